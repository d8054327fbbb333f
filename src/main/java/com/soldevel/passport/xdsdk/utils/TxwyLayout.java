/*
 * Scales 1080p design sizes to this screen. init must run first; before that both factors are 1
 * and sizes pass through unchanged.
 */
package com.soldevel.passport.xdsdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 按 1080P 设计稿（横屏 1920x1080，竖屏 1080x1920）换算当前屏幕的像素
 */
public class TxwyLayout {

    private static float scaleW = 1f;
    private static float scaleH = 1f;

    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A square screen counts as landscape. For example, 2400x1080 gives scaleW 1.25 and scaleH
        // 1.0, so w(40) is 50 and getFontSize(40) is 40.
        boolean landscape = dm.widthPixels >= dm.heightPixels;
        scaleW = dm.widthPixels / (landscape ? 1920f : 1080f);
        scaleH = dm.heightPixels / (landscape ? 1080f : 1920f);
    }

    public static class L1080P {

        public static int w(int px) {
            return Math.round(px * scaleW);
        }

        public static float w(float px) {
            return px * scaleW;
        }

        public static int h(int px) {
            return Math.round(px * scaleH);
        }

        public static float getFontSize(float px) {
            return px * Math.min(scaleW, scaleH);
        }
    }
}
