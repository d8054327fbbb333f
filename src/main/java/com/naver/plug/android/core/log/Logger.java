/*
 * Thin static wrappers over android.util.Log.
 */
package com.naver.plug.android.core.log;

import android.util.Log;

/** The plug's log. */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(Throwable error) {
        // Always logged under the tag Plug; String.valueOf writes a null message as "null".
        Log.e("Plug", String.valueOf(error.getMessage()), error);
    }
}
