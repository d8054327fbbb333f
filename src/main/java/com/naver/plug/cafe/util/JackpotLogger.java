package com.naver.plug.cafe.util;

import android.util.Log;

/** Logs the plug's statistics events (JackpotEvent) with the scene they happened in. */
public final class JackpotLogger {
    private static final String TAG = "Jackpot";

    private JackpotLogger() {
    }

    /** An event about one item (an article). */
    public static void log(Enum<?> event, int id) {
        Log.i(TAG, event.getDeclaringClass().getSimpleName() + "." + event.name() + " " + id);
    }

    public static void log(Enum<?> event) {
        Log.i(TAG, event.getDeclaringClass().getSimpleName() + "." + event.name());
    }
}
