package com.soldevel.passport;

import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/** A WebView whose background color becomes its background drawable, as on a device (Robolectric's only records it). */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {
    @RealObject
    private WebView real;

    @Implementation
    @Override
    protected void setBackgroundColor(int color) {
        // super keeps Robolectric's recorded color; the drawable is what a device would also have.
        super.setBackgroundColor(color);
        real.setBackground(new ColorDrawable(color));
    }
}
