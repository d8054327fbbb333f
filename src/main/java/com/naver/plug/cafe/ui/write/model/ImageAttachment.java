package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/** A picture of an article: its URL (the row and the viewer show the same file), its size, and whether it is a GIF. */
public class ImageAttachment extends Attachment {
    private final Uri uri;
    private final int width;
    private final int height;
    private final boolean gif;

    public ImageAttachment(Uri uri, int width, int height, boolean gif) {
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.gif = gif;
    }

    /**
     * Both getters return the same URI, so the row and the viewer always load one file.
     */
    public Uri getArticleImageUri() {
        return uri;
    }

    public Uri getViewerImageUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isGif() {
        return gif;
    }
}
