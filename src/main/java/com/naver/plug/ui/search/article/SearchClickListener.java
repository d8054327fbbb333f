/*
 * Click listener that forwards the clicked view to ArticleSearchView.onSearchClick for the search
 * view it was created with. It holds no other state.
 */
package com.naver.plug.ui.search.article;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    private final ArticleSearchView outer;

    private SearchClickListener(ArticleSearchView outer) {
        this.outer = outer;
    }

    public static View.OnClickListener create(ArticleSearchView outer) {
        return new SearchClickListener(outer);
    }

    @Override
    public void onClick(View v) {
        ArticleSearchView.onSearchClick(outer, v);
    }
}
