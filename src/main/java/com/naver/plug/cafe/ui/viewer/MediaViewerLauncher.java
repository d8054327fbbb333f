/*
 * Opens the media viewer dialog from three kinds of input: a prepared media list with a start
 * index, a single image URL, or an attachment picked inside an article. Each path wraps its list
 * in a MediaListSource and ends in show, which builds the dialog with the SDK context and shows it
 * under a fixed tag.
 */
package com.naver.plug.cafe.ui.viewer;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.article.ArticleAttachmentHolder;
import com.naver.plug.cafe.ui.viewer.model.MediaListSource;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.ui.dialog.MediaViewerDialog;

import java.util.Collections;
import java.util.List;

public class MediaViewerLauncher {
    public static void show(MediaViewerDialog.From from, List<ArticleMedia> imageList, int current) {
        MediaListSource source = new MediaListSource(imageList);
        MediaViewerDialog dialog = MediaViewerDialog.newInstance(SdkConfig.getContext(), from, source, current);
        showInDialog(dialog);
    }

    /**
     * A single URL becomes a one-item list, so index 0 is the only valid start.
     */
    public static void showImageUrl(String url) {
        List<ArticleMedia> images = ArticleMedia.fromUrls(Collections.singletonList(url));
        show(MediaViewerDialog.From.PROFILE, images, 0);
    }

    public static void showInDialog(MediaViewerDialog dialog) {
        dialog.show("com.naver.glink.image-viewer");
    }

    public static void showAttachment(ArticleAttachmentHolder holder, Attachment attachment) {
        List<Attachment> attachmentList = holder.getAttachments();
        List<ArticleMedia> imageList = ArticleMedia.fromAttachments(attachmentList);
        if (imageList.isEmpty()) {
            return;
        }
        MediaViewerDialog.From from = MediaViewerDialog.From.ARTICLE;
        // indexOf matches by equals; an attachment not in the list gives -1, which falls back to
        // the first item.
        int current = attachmentList.indexOf(attachment);
        if (current == -1) {
            current = 0;
        }
        show(from, imageList, current);
    }
}
