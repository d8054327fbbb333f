/*
 * Static helpers over the app context that SdkConfig holds, so each call needs SdkConfig.init to
 * have run first. They check a granted permission, landscape orientation and the default display's
 * size.
 */
package com.naver.glink.android.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.view.Display;

/** The app the plug runs in: its context, its permissions and its screen. */
public final class SdkContext {
    private SdkContext() {
    }

    public static Context getContext() {
        return SdkConfig.getContext();
    }

    public static boolean hasPermission(String permission) {
        // True only when this app holds the permission right now.
        return getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static Screen getScreen() {
        return new Screen();
    }

    /** The device's screen. */
    public static class Screen {
        /** Its size in pixels. */
        public Point getResolution() {
            Display display = ((DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
            Point size = new Point();
            // getRealSize gives the display's full pixel size, including areas used by system
            // bars.
            display.getRealSize(size);
            return size;
        }
    }
}
