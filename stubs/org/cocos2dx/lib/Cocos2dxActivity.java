package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity, which runs the native game. The engine is not
 * part of this project: this is a plain Activity that draws nothing.
 */
public class Cocos2dxActivity extends Activity {
}
