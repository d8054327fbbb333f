package com.naver.plug.cafe.api.response;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;

import java.util.ArrayList;
import java.util.List;

/** A picture (its URL) or a video (its id and thumbnail) as the media viewer shows it. */
public class ArticleMedia {
    public final String vid;
    public final String logoImage;
    private final String imageUrl;

    /**
     * The factories set exactly one of imageUrl and vid; isVideo goes by vid alone.
     */
    private ArticleMedia(String imageUrl, String vid, String logoImage) {
        this.imageUrl = imageUrl;
        this.vid = vid;
        this.logoImage = logoImage;
    }

    public static List<ArticleMedia> fromUrls(List<String> urls) {
        List<ArticleMedia> media = new ArrayList<>();
        // Each URL becomes a picture; a null or empty URL gives one that hasError reports.
        for (String url : urls) media.add(new ArticleMedia(url, null, null));
        return media;
    }

    /** The pictures and videos among an article's attachments. */
    public static List<ArticleMedia> fromAttachments(List<Attachment> attachments) {
        List<ArticleMedia> media = new ArrayList<>();
        // Attachments that are neither pictures nor videos are skipped, so indexes here can differ
        // from indexes in the attachment list.
        for (Attachment attachment : attachments) {
            if (attachment instanceof ImageAttachment) {
                media.add(new ArticleMedia(((ImageAttachment) attachment).getViewerImageUri().toString(), null, null));
            } else if (attachment instanceof VideoAttachment) {
                VideoAttachment video = (VideoAttachment) attachment;
                // A video has no image URL; its logo image stands in as its thumbnail.
                media.add(new ArticleMedia(null, video.vid, video.getArticlelogoImage()));
            }
        }
        return media;
    }

    public boolean isVideo() {
        return vid != null;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** A picture without its URL or a video without its id can't be shown (in the viewer as in a row). */
    public boolean hasError(boolean inViewer) {
        return getErrorMessage(inViewer) != null;
    }

    public String getErrorMessage(boolean inViewer) {
        // A video with an empty id, or a picture with a null or empty URL, counts as missing.
        boolean missing = isVideo() ? vid.isEmpty() : imageUrl == null || imageUrl.isEmpty();
        // The message is read through SdkConfig's context, so that context must be set before this
        // runs.
        return missing ? SdkConfig.getContext().getString(R.string.media_unavailable) : null;
    }
}
