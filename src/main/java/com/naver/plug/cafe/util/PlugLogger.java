/*
 * Wraps Android's Log under one tag per instance; debug and warn run String.format on every call,
 * and error passes the throwable on so its stack trace is logged.
 */
package com.naver.plug.cafe.util;

import android.util.Log;

/** A tagged log of the plug: messages formatted with their arguments. */
public final class PlugLogger {
    private final String tag;

    private PlugLogger(String tag) {
        this.tag = tag;
    }

    public static PlugLogger getLogger(String tag) {
        return new PlugLogger(tag);
    }

    public void debug(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public void warn(String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }

    public void error(Throwable error, String message) {
        Log.e(tag, message, error);
    }
}
