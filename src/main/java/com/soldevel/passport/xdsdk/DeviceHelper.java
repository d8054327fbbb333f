/*
 * Reads the platform's ANDROID_ID setting and returns an empty string instead of null when none is
 * set.
 */
package com.soldevel.passport.xdsdk;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备ID：ANDROID_ID
 */
public class DeviceHelper {

    public static String getDeviceID(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
