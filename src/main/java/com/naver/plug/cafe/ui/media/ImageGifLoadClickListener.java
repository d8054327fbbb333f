/*
 * Click handler for the GIF play button. It captures the holder, the article view, the attachment
 * and the display size that bind computed. On click it calls onMediaClicked on the article view,
 * then asks the holder to load the animated GIF at that size.
 */
package com.naver.plug.cafe.ui.media;

import android.view.View;

import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

final class ImageGifLoadClickListener implements View.OnClickListener {

    private final ImageMediaHolder holder;
    private final ArticleDetailFragmentView articleView;
    private final ImageAttachment attachment;
    /**
     * Width and height come from ImageMediaHolder's display-size logic, so the GIF is loaded at
     * the same size as the static image it replaces.
     */
    private final int width;
    private final int height;

    private ImageGifLoadClickListener(ImageMediaHolder holder,
                                      ArticleDetailFragmentView articleView,
                                      ImageAttachment attachment,
                                      int width,
                                      int height) {
        this.holder = holder;
        this.articleView = articleView;
        this.attachment = attachment;
        this.width = width;
        this.height = height;
    }

    public static View.OnClickListener create(ImageMediaHolder holder,
                                              ArticleDetailFragmentView articleView,
                                              ImageAttachment attachment,
                                              int width,
                                              int height) {
        return new ImageGifLoadClickListener(holder, articleView, attachment, width, height);
    }

    @Override
    public void onClick(View v) {
        articleView.onMediaClicked();
        holder.loadGif(articleView, attachment, width, height);
    }
}
