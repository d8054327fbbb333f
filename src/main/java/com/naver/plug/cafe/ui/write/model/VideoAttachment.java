package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/** A video of an article: its id at the cafe (or the lounge) and its thumbnail; the lounge's rows know it by the thumbnail's URI. */
public class VideoAttachment extends Attachment {
    public final String vid;
    private final String logoImage;
    public final Uri videoUri;

    public VideoAttachment(String vid, String logoImage) {
        this.vid = vid;
        this.logoImage = logoImage;
        // A null thumbnail gives Uri.EMPTY, never null, so rows can key on videoUri directly.
        this.videoUri = logoImage == null ? Uri.EMPTY : Uri.parse(logoImage);
    }

    public String getArticlelogoImage() {
        return logoImage;
    }
}
