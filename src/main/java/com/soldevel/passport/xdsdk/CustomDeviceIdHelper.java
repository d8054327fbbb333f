/*
 * Creates a random UUID device id once and stores it in preferences under CUSTOM_DEVICE_ID; later
 * calls find it non-empty and keep it.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

import java.util.UUID;

/**
 * 自定义设备ID（请求参数 guid）：首次生成后保存，之后一直使用同一个
 */
public class CustomDeviceIdHelper {

    private static final String TAG = "CustomDeviceIdHelper";

    public static void saveCustomDeviceId(Activity ctx) {
        String customDeviceId = SP.getString(ctx, Constants.CUSTOM_DEVICE_ID, "");
        // A missing entry and an empty one both count as absent, since the lookup defaults to an
        // empty string.
        if (TextUtils.isEmpty(customDeviceId)) {
            customDeviceId = UUID.randomUUID().toString();
            SP.putString(ctx, Constants.CUSTOM_DEVICE_ID, customDeviceId);
            LogUtil.d(TAG, "saveCustomDeviceId: " + customDeviceId);
        }
    }
}
