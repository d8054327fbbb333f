/*
 * Wraps android.util.Log in static methods that drop null or empty messages before logging.
 * Single-argument methods log under the fixed tag LogUtil, while two-argument ones take the
 * caller's tag and some prefix a fixed head. The *_out and d_permission methods also require the
 * shared isOutLog flag. They stay silent until a caller sets it to true.
 */
package com.soldevel.passport.xdsdk.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    /**
     * Public mutable switch read on every *_out and d_permission call; false by default.
     */
    public static boolean isOutLog = false;
    private static final String TAG = "LogUtil";
    private static final String logHead = "XDG----: ";
    private static final String logHeadPermission = "XDG----permission: ";

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private LogUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) {
        // TextUtils.isEmpty treats null and the empty string alike, so both are ignored.
        if (!TextUtils.isEmpty(msg))
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (!TextUtils.isEmpty(msg))
            Log.e(TAG, msg);
    }

    public static void e(String msg) {
        if (!TextUtils.isEmpty(msg))
            Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (!TextUtils.isEmpty(msg))
            Log.v(TAG, msg);
    }

    public static void i(String tag,String msg) {
        if (!TextUtils.isEmpty(msg))
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        // Unlike i and e with a tag, d and v prepend logHead to the message.
        if (!TextUtils.isEmpty(msg))
            Log.d(tag, logHead + msg);
    }

    public static void v(String tag, String msg) {
        if (!TextUtils.isEmpty(msg))
            Log.v( tag, logHead + msg);
    }

    public static void e(String tag, String msg) {
        if (!TextUtils.isEmpty(msg))
            Log.e(tag, msg);
    }

    public static void c(String tag, String msg){
        if(TextUtils.isEmpty(msg))
            return;
        // Error level is chosen only when the device model string matches exactly; equals is
        // case-sensitive, so every other model logs at debug.
        if(Build.MODEL.equals("Nexus 5")){
            Log.e(tag, msg);
        }else {
            Log.d(tag, msg);
        }
    }

    public static void d_permission(String tag, String msg) {
        // Both conditions must hold; with isOutLog false the message is discarded without being
        // built.
        if (isOutLog && !TextUtils.isEmpty(msg)) {
            // A separate head lets these lines be told apart from logHead output.
            Log.d(tag, logHeadPermission + msg);
        }
    }

    public static void d_out(String tag, String msg) {
        if (isOutLog && !TextUtils.isEmpty(msg)) {
            Log.d(tag, logHead + msg);
        }
    }

    public static void v_out(String tag, String msg) {
        if (isOutLog && !TextUtils.isEmpty(msg)) {
            Log.v(tag, logHead + msg);
        }
    }

    public static void e_out(String tag, String msg) {
        if (isOutLog && !TextUtils.isEmpty(msg)) {
            Log.e(tag, logHead + msg);
        }
    }
}
