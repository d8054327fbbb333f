/*
 * Wraps one shared Otto bus in static register, unregister and post calls that log any
 * RuntimeException at debug level and swallow it, so bus errors never reach callers.
 */
package com.naver.glink.android.sdk.bus;

import android.util.Log;

import com.squareup.otto.Bus;

public final class EventBus {

    /**
     * One instance for the whole process, shared by every caller of these statics.
     */
    private static final Bus bus = new Bus();
    private static final String TAG = "b";

    public static void register(Object object) {
        try {
            bus.register(object);
        } catch (RuntimeException e) {
            Log.d(TAG, "", e);
        }
    }

    public static void unregister(Object object) {
        try {
            bus.unregister(object);
        } catch (RuntimeException e) {
            Log.d(TAG, "", e);
        }
    }

    public static void post(Object object) {
        try {
            bus.post(object);
        } catch (RuntimeException e) {
            Log.d(TAG, "", e);
        }
    }
}
