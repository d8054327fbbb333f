package com.naver.plug.cafe.util;

import android.util.Log;

/** Logs the plug's statistics events (JackpotEvent) with the scene they happened in. */
public final class JackpotLogger {
    private static final String TAG = "Jackpot";

    private JackpotLogger() {
    }

    /** An event about one item (an article), or an item of another (a post's comment). */
    public static void log(Enum<?> event, int... ids) {
        // The enum's type and constant, then the ids in order: constant CLICK of enum Scene with
        // ids 12, 3 logs "Scene.CLICK 12 3".
        StringBuilder line = new StringBuilder(event.getDeclaringClass().getSimpleName() + "." + event.name());
        for (int id : ids) line.append(' ').append(id);
        Log.i(TAG, line.toString());
    }
}
