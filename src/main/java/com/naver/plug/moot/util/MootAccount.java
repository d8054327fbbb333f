package com.naver.plug.moot.util;

/** The sizes the lounge's image server makes of a picture, by where it shows. */
public enum MootAccount {
    USER_PROFILE("f150_150"),
    ARTICLE_CONTENT("w720"),
    VIEWER_IMAGE("w1280"),
    VIEWER_VIDEO_LANDSCAPE("w1280"),
    VIEWER_VIDEO_PORTRAIT("w720");

    /**
     * Sent as the URL's type parameter, for example "?type=w720".
     */
    final String type;

    MootAccount(String type) {
        this.type = type;
    }
}
