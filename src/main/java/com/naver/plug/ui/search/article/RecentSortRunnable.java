/*
 * Sort-menu action that sets the button label from R.string.search_recent, switches the search
 * view's sortBy to NEWEST and reloads articles for the current query.
 */
package com.naver.plug.ui.search.article;

import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;

final class RecentSortRunnable implements Runnable {
    private final SortMenuClickListener outer;
    private final TextView view;

    private RecentSortRunnable(SortMenuClickListener outer, TextView view) {
        this.outer = outer;
        this.view = view;
    }

    public static Runnable create(SortMenuClickListener outer, TextView view) {
        return new RecentSortRunnable(outer, view);
    }

    @Override
    public void run() {
        view.setText(outer.outer.navigator.getString(R.string.search_recent));
        // Same order as CorrectSortRunnable: the field is set first, then its value is passed to
        // reloadArticles.
        outer.outer.sortBy = ArticlesAdapter.SORT_BY.NEWEST;
        ArticleSearchView.reloadArticles(outer.outer, outer.outer.query, outer.outer.sortBy);
    }
}
