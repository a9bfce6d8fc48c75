/*
 * Holds process-wide settings (platform, language, preferences file name, scan packages and the
 * game Activity) and builds the ad and billing implementations at run time. It does this by
 * listing class names under a package with ClazzUtil, loading each class and reflectively calling
 * its static getInstance. getPreferences, getAllAds and getBilling all read GAME_ACTIVITY, so it
 * must be assigned first. Injoy's static fields call getAllAds and getBilling when that class
 * loads, so the Activity and BILLING_BASE64KEY must be set before Injoy is first touched.
 */
package com.game.injoy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.game.injoy.common.ads.IAds;
import com.game.injoy.common.billing.IBilling;
import com.game.injoy.common.enums.LocalLanguage;
import com.game.injoy.common.enums.RunPlatform;
import com.game.injoy.common.utils.ClazzUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局配置类，部分静态属性需要手动设置
 */
public class Global {

    public static final String LANGUAGE_KEY = "language_key";
    public static final String TAG = "injoy_log";

    public static final String GOOGLE_URL = "http://market.android.com/details?id=";
    public static final String SOCIALIZE_PREFERENCE_NAME = "Cocos2dxPrefsFile";

    public static RunPlatform runPlatform = RunPlatform.Android;
    public static LocalLanguage LANGUAGE = LocalLanguage.English;


    //广告实现
    public static String ADS_IMPL_SCAN_PACKAGE = "com.game.injoy.common.ads.impl";
    //内购实现
    public static String BILLING_IMPL_SCAN_PACKAGE = "com.game.injoy.common.billing.impl";

    public static Activity GAME_ACTIVITY = null;

    /**
     * Opens the private preferences file named by SOCIALIZE_PREFERENCE_NAME; dereferencing
     * GAME_ACTIVITY throws NullPointerException if it is still null.
     */
    public static SharedPreferences getPreferences() {
        return GAME_ACTIVITY.getSharedPreferences(SOCIALIZE_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Each class found under ADS_IMPL_SCAN_PACKAGE must have a public static no-argument
     * getInstance returning an IAds. Any exception, such as a missing method or a failed cast,
     * ends the whole scan, and the map keeps only the entries added before it.
     */
    public static Map<String, IAds> getAllAds() {
        Map<String, IAds> map = new HashMap<>();
        try {
            for (String className : ClazzUtil.getClazzName(GAME_ACTIVITY, ADS_IMPL_SCAN_PACKAGE)) {
                String key = className.substring(className.lastIndexOf(".") + 1);
                // Keys are the simple class name with a lowercased first letter, e.g.
                // "com.game.injoy.common.ads.impl.AdmobUtil" becomes "AdmobUtil" and then
                // "admobUtil".
                key = String.valueOf(key.charAt(0)).toLowerCase() + key.substring(1);
                Class clazz = Class.forName(className);
                if (clazz != null) {
                    Method method = clazz.getMethod("getInstance");
                    Log.i(Global.TAG, "method:" + method);
                    // invoke with a null receiver works only because getInstance is static.
                    map.put(key, (IAds) method.invoke(null));
                }
                Log.i(Global.TAG, key + ":" + className);
            }
        } catch (Exception e) {
            Log.e(Global.TAG, "message:" + e.getStackTrace());
        }
        return map;
    }


    /**
     * Must be non-null before getBilling runs; otherwise getBilling returns null without scanning.
     */
    public static String BILLING_BASE64KEY = null;

    /**
     * Returns the first billing class the scan yields, so the order from ClazzUtil decides which
     * one wins. Returns null when the key is unset, when no class is found or on any exception.
     */
    public static IBilling getBilling() {
        if (BILLING_BASE64KEY == null) {
            return null;
        }
        try {
            for (String className : ClazzUtil.getClazzName(GAME_ACTIVITY, BILLING_IMPL_SCAN_PACKAGE)) {
                // Here key is only used for the log line below.
                String key = className.substring(className.lastIndexOf(".") + 1);
                key = String.valueOf(key.charAt(0)).toLowerCase() + key.substring(1);
                Class clazz = Class.forName(className);
                if (clazz != null) {
                    Method method = clazz.getMethod("getInstance");
                    Log.i(Global.TAG, "method:" + method);
                    return (IBilling) method.invoke(null);
                }
                Log.i(Global.TAG, key + ":" + className);
            }
        } catch (Exception e) {
            Log.e(Global.TAG, "message:" + e.getStackTrace());
        }
        return null;
    }


}
