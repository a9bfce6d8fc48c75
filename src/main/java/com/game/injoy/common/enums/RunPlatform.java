/*
 * Two run platforms: plain Android and the Cocos2dx game engine.
 */
package com.game.injoy.common.enums;

public enum RunPlatform {
    Android, Cocos2dx
}
