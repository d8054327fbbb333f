/*
 * Both static entry points have empty bodies, so every call returns at once with no effect; the
 * two static fields are declared but not read here.
 */
package com.soldevel.passport.xdsdk.share.kakao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

public class KakaoHelper {
    private static final String TAG = "KakaoHelper";

    private static Activity activity;

    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    public static void requestPostPhoto(Activity act, Bitmap bitmap, String desription) {

    }
}
