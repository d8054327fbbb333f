/*
 * Turns a post's parts into the list MootMediaViewerDialog shows, and picks where the viewer
 * starts. Video parts become postVideo entries and image parts postImage entries, in post order;
 * parts with neither are skipped. The given url is compared with what each part's row shows to
 * find the start index.
 */
package com.naver.plug.moot.ui.viewer;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.articledetail.ArticleDetailModel;
import com.naver.plug.moot.ui.adapter.MediaListAdapter;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.moot.util.MootImageUrl;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

import java.util.ArrayList;
import java.util.List;

/** Opens the lounge's media viewer on a post's pictures and videos, in their order, at the one a row shows (a video's picture, or a photo in the row's size). */
public final class MediaViewer {
    private MediaViewer() {
    }

    public static void open(ArticleDetailModel article, String url) {
        List<MootResponses.MootMediaResponse.Data> media = new ArrayList<>();
        int current = 0;
        for (Post.Part part : article.getPost().getContents()) {
            MootResponses.MootMediaResponse.Content content = new MootResponses.MootMediaResponse.Content();
            MootResponses.MootMediaResponse.Data data = new MootResponses.MootMediaResponse.Data();
            String shown;
            if (part.getVideo() != null) {
                content.videoId = part.getVideo().getVideoId();
                shown = content.imageUrl = part.getVideo().getImageUrl();
                data.postVideo = new MootResponses.MootMediaResponse.PostVideo();
                data.postVideo.content = content;
            } else if (part.getContent() != null) {
                content.imageUrl = part.getContent().getImageUrl();
                // A photo row is compared by its sized URL, the imageUrl with "?type=w720" added
                // by MootImageUrl, while the entry itself keeps the unsized URL; a video is
                // compared by its image URL as given.
                shown = MootImageUrl.build(content.imageUrl, MootAccount.ARTICLE_CONTENT);
                data.postImage = new MootResponses.MootMediaResponse.PostImage();
                data.postImage.content = content;
            } else {
                continue;
            }
            // The index counts kept entries only: for parts [photo, a part with neither, video]
            // and the video's image URL, current is 1. With no match the viewer starts at 0, and
            // if several match the last one wins.
            if (url.equals(shown)) current = media.size();
            media.add(data);
        }
        MootMediaViewerDialog.newInstance(SdkConfig.getContext(), MootMediaViewerDialog.From.POST, new MediaListAdapter(media), current)
                .show("com.naver.glink.image-viewer");
    }
}
