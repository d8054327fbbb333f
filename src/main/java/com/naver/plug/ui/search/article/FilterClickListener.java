/*
 * Click listener that hands the clicked view, along with the search view it was created for, to
 * ArticleSearchView.onFilterClick. It keeps no state of its own.
 */
package com.naver.plug.ui.search.article;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {
    private final ArticleSearchView outer;

    private FilterClickListener(ArticleSearchView outer) {
        this.outer = outer;
    }

    public static View.OnClickListener create(ArticleSearchView outer) {
        return new FilterClickListener(outer);
    }

    @Override
    public void onClick(View v) {
        ArticleSearchView.onFilterClick(outer, v);
    }
}
