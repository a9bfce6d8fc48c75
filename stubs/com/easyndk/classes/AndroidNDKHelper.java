package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the bridge between the native Cocos2d-x game and Java. The native game is not part
 * of this project: what Java sends it is logged, and its calls into Java go through
 * CallRecieverMethod.
 */
public class AndroidNDKHelper {

    public static final String TAG = "AndroidNDKHelper";

    private static Object reciever = null;

    public static void SetNDKReciever(Object reciever) {
        AndroidNDKHelper.reciever = reciever;
    }

    /** Hands a message to the native game; with none here, it is logged as "name json". */
    public static void SendMessageWithParameters(String methodName, JSONObject parameters) {
        Log.i(TAG, methodName + " " + parameters);
    }

    /** The native game's call: runs the receiver's public method of that name with the parameters. */
    public static void CallRecieverMethod(String methodName, JSONObject parameters) throws Exception {
        reciever.getClass().getMethod(methodName, JSONObject.class).invoke(reciever, parameters);
    }
}
