package com.naver.plug.moot.util;

/** The URL of a lounge picture in the size for where it shows. */
public final class MootImageUrl {
    private MootImageUrl() {
    }

    public static String build(String url, MootAccount account) {
        // Null gives null. For example, "p.jpg" with VIEWER_IMAGE gives "p.jpg?type=w1280".
        return url == null ? null : url + "?type=" + account.type;
    }
}
