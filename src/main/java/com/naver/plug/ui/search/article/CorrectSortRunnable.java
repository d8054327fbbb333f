/*
 * Sort-menu action that sets the button label from R.string.search_correct, switches the search
 * view's sortBy to ACC and reloads articles for the current query.
 */
package com.naver.plug.ui.search.article;

import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;

final class CorrectSortRunnable implements Runnable {
    private final SortMenuClickListener outer;
    private final TextView view;

    private CorrectSortRunnable(SortMenuClickListener outer, TextView view) {
        this.outer = outer;
        this.view = view;
    }

    public static Runnable create(SortMenuClickListener outer, TextView view) {
        return new CorrectSortRunnable(outer, view);
    }

    @Override
    public void run() {
        view.setText(outer.outer.navigator.getString(R.string.search_correct));
        // The field is set before the reload, and that stored value is what reloadArticles
        // receives.
        outer.outer.sortBy = ArticlesAdapter.SORT_BY.ACC;
        ArticleSearchView.reloadArticles(outer.outer, outer.outer.query, outer.outer.sortBy);
    }
}
