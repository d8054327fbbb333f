package com.naver.plug.moot.model.comment;

/** The size of a post's photo or video. */
public class PhotoMetadata {
    int width;
    int height;

    /**
     * Fixed at construction. No setter changes width or height afterwards.
     */
    public PhotoMetadata(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
