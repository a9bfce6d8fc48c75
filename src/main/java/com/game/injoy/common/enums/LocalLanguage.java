/*
 * The two languages loadLanguage picks between; saved names must match exactly.
 */
package com.game.injoy.common.enums;

public enum LocalLanguage {
    English, Chinese
}
