/*
 * Static helpers around one private SharedPreferences file named by FILE_NAME, which every method
 * opens from the given context. A null context is tolerated everywhere: writers do nothing, and
 * readers return a fixed fallback instead of the caller's default. putX and remove write
 * synchronously with commit, while clear uses apply.
 */
package com.soldevel.passport.xdsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SP {

    /**
     * Every method reads and writes this single file name.
     */
    private static String FILE_NAME = "file_name";// 核心文件名

    /**
     * 获取sharepreferences
     */
    public static SharedPreferences getSharedPreference(Context context) {
        // Returns null for a null context; each caller checks for null before using the result.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            return sp;
        }
        return null;
    }

    /**
     * The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences sp = getSharedPreference(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            // commit blocks until the write finishes; its success result is ignored.
            editor.commit();
        }
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = getSharedPreference(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static void putFloat(Context context, String key, float value) {
        SharedPreferences sp = getSharedPreference(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = getSharedPreference(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * putString
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = getSharedPreference(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * getString
     */
    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = getSharedPreference(context);
        if (sp != null) {
            return sp.getString(key, defValue);
        }
        // With a null context this returns "", not defValue.
        return "";
    }

    /**
     * getInt
     */
    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = getSharedPreference(context);
        if (sp != null) {
            return sp.getInt(key, defValue);
        }
        // With a null context this returns -1, which cannot be told apart from a stored -1.
        return -1;
    }

    /**
     * getFloat
     */
    public static float getFloat(Context context, String key, Float defValue) {
        // defValue is unboxed when the file is available, so a null default throws
        // NullPointerException.
        SharedPreferences sp = getSharedPreference(context);
        if (sp != null) {
            return sp.getFloat(key, defValue);
        }
        return -1;
    }

    /**
     * getBoolean
     */
    public static boolean getBoolean(Context context, String key, Boolean defValue) {
        SharedPreferences sp = getSharedPreference(context);
        if (sp != null) {
            return sp.getBoolean(key, defValue);
        }
        // With a null context this returns false, whatever defValue is.
        return false;
    }

    /**
     * getLong
     */
    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sp = getSharedPreference(context);
        if (sp != null) {
            return sp.getLong(key, defValue);
        }
        // With a null context this returns -1, not defValue.
        return -1;
    }

    /**
     * remove
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = getSharedPreference(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            // remove is committed synchronously, like the put methods.
            editor.remove(key).commit();
        }
    }

    /**
     * clear
     */
    public static void clear(Context context) {
        SharedPreferences sp = getSharedPreference(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            // apply clears the in-memory values at once and writes to disk in the background,
            // unlike commit elsewhere in this class.
            editor.clear().apply();
        }
    }
}
