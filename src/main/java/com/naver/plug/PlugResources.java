package com.naver.plug;

import com.naver.glink.android.sdk.R;

/** The plug's own art, loaded like a URL (Glide takes the resource). */
public final class PlugResources {
    /**
     * Ids from the R that aapt generates; both drawables must exist in some res directory.
     */
    public static final int COPYRIGHT_IMAGE = R.drawable.plug_copyright_image;
    public static final int COPYRIGHT_LOGO = R.drawable.plug_copyright_logo;

    private PlugResources() {
    }
}
