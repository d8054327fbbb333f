/*
 * Click handler for the static image of an image attachment. It keeps the article view, attachment
 * holder and attachment it was built with. On click it calls onMediaClicked on the article view,
 * then passes the holder and attachment to MediaViewerLauncher.showAttachment.
 */
package com.naver.plug.cafe.ui.media;

import android.view.View;

import com.naver.plug.cafe.ui.article.ArticleAttachmentHolder;
import com.naver.plug.cafe.ui.viewer.MediaViewerLauncher;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

final class ImageViewClickListener implements View.OnClickListener {

    private final ArticleDetailFragmentView articleView;
    private final ArticleAttachmentHolder mediaListener;
    private final ImageAttachment attachment;

    private ImageViewClickListener(ArticleDetailFragmentView articleView,
                                   ArticleAttachmentHolder mediaListener,
                                   ImageAttachment attachment) {
        this.articleView = articleView;
        this.mediaListener = mediaListener;
        this.attachment = attachment;
    }

    /**
     * ImageMediaHolder.bind creates one on each completed bind, so the listener follows the
     * attachment bound last to that row.
     */
    public static View.OnClickListener create(ArticleDetailFragmentView articleView,
                                              ArticleAttachmentHolder mediaListener,
                                              ImageAttachment attachment) {
        return new ImageViewClickListener(articleView, mediaListener, attachment);
    }

    @Override
    public void onClick(View v) {
        articleView.onMediaClicked();
        MediaViewerLauncher.showAttachment(mediaListener, attachment);
    }
}
