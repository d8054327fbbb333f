package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/** A picture of an article. */
public class ImageAttachment extends Attachment {
    private final Uri viewerImageUri;

    public ImageAttachment(Uri viewerImageUri) {
        this.viewerImageUri = viewerImageUri;
    }

    /** The picture in the size the viewer shows. */
    public Uri getViewerImageUri() {
        return viewerImageUri;
    }
}
