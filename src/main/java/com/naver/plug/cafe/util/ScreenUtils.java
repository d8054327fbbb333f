/*
 * Reads the status bar height from the platform's own dimension resource, by name.
 */
package com.naver.plug.cafe.util;

import android.app.Activity;

/** The device screen's parts. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the resource wasn't found, and the height is then reported as 0.
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }
}
