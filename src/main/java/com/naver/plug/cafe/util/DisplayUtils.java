/*
 * View helpers that change a view's layout params in place and set them back so the view lays out
 * again, plus a dp-to-pixel conversion by the system's density.
 */
package com.naver.plug.cafe.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** A view's size in pixels (or a LayoutParams constant). */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        // Setting the params again is what asks for a new layout; changing their fields alone does
        // not.
        view.setLayoutParams(params);
    }

    /** A view's margins in pixels; -1 keeps that margin. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // The cast needs a parent whose params carry margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left < 0 ? params.leftMargin : left, top < 0 ? params.topMargin : top,
                right < 0 ? params.rightMargin : right, bottom < 0 ? params.bottomMargin : bottom);
        view.setLayoutParams(params);
    }

    public static int dpToPx(float dp) {
        // Example: 10 dp at density 2.625 is 26.25, rounded to 26 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
