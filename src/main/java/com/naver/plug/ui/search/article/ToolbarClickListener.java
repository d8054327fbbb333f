/*
 * Click listener that forwards toolbar clicks, with the clicked view, to
 * ArticleSearchView.onToolbarClick for the search view it was created with.
 */
package com.naver.plug.ui.search.article;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
    private final ArticleSearchView outer;

    private ToolbarClickListener(ArticleSearchView outer) {
        this.outer = outer;
    }

    public static View.OnClickListener create(ArticleSearchView outer) {
        return new ToolbarClickListener(outer);
    }

    @Override
    public void onClick(View v) {
        ArticleSearchView.onToolbarClick(outer, v);
    }
}
