package com.naver.plug.cafe.util;

import android.net.Uri;

import com.naver.glink.android.sdk.SdkConfig;

/** The address of a media file the server names: absolute, or on the API host. */
public final class MediaUrlUtils {
    private MediaUrlUtils() {
    }

    public static Uri toUri(String url) {
        Uri uri = Uri.parse(url);
        // Exactly one slash is put between host and a relative path: "a.png" and "/a.png" give the
        // same URI.
        return uri.getScheme() != null ? uri : Uri.parse(SdkConfig.getApiHost() + (url.startsWith("/") ? "" : "/") + url);
    }
}
