/*
 * Click handler for a video in a post's detail view; it readies the detail screen's media viewer
 * and then opens it for the article at the video's URL.
 */
package com.naver.plug.moot.ui.article.detail.view;

import android.view.View;

import com.naver.plug.moot.ui.articledetail.ArticleDetailModel;
import com.naver.plug.moot.ui.viewer.MediaViewer;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

final class VideoClickListener implements View.OnClickListener {
    private final MootArticleDetailFragmentView view;
    private final ArticleDetailModel item;
    private final String url;

    private VideoClickListener(MootArticleDetailFragmentView view, ArticleDetailModel item, String url) {
        this.view = view;
        this.item = item;
        this.url = url;
    }

    /**
     * The article and URL are fixed when the listener is created.
     */
    public static View.OnClickListener create(MootArticleDetailFragmentView view, ArticleDetailModel item, String url) {
        return new VideoClickListener(view, item, url);
    }

    @Override
    public void onClick(View v) {
        // The screen is prepared before the viewer opens, in the same order as for photos.
        view.prepareMediaViewer();
        MediaViewer.open(item, url);
    }
}
