package com.naver.plug.cafe.ui.write.model;

/** A video of an article: its id at the cafe and its thumbnail. */
public class VideoAttachment extends Attachment {
    public final String vid;
    private final String logoImage;

    public VideoAttachment(String vid, String logoImage) {
        this.vid = vid;
        this.logoImage = logoImage;
    }

    public String getArticlelogoImage() {
        return logoImage;
    }
}
