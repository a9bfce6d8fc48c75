/*
 * Holds one lazily created shared instance and picks the app's display language, preferring a
 * saved choice over the device locale.
 */
package com.game.injoy.common;

import com.game.injoy.Global;
import com.game.injoy.common.enums.LocalLanguage;

import java.util.Locale;

public class InjoyUtil {

    private static InjoyUtil injoyUtil;

    private InjoyUtil() {
    }

    /**
     * Synchronized so that threads calling at once still get a single instance; the first call
     * creates it.
     */
    public static synchronized InjoyUtil getInstace() {
        if (injoyUtil == null) {
            injoyUtil = new InjoyUtil();
        }
        return injoyUtil;
    }

    /**
     * Sets Global.LANGUAGE from the name saved under Global.LANGUAGE_KEY, or else from the
     * device's locale.
     */
    public void loadLanguage() {
        String language = Global.getPreferences().getString(Global.LANGUAGE_KEY, null);
        if (language != null) {
            // A saved name must equal a LocalLanguage constant exactly, such as "Chinese"; any
            // other text makes valueOf throw IllegalArgumentException.
            Global.LANGUAGE = LocalLanguage.valueOf(language);
        } else if ("zh".equals(Locale.getDefault().getLanguage())) {
            Global.LANGUAGE = LocalLanguage.Chinese;
        } else {
            Global.LANGUAGE = LocalLanguage.English;
        }
    }
}
