/*
 * Click listener for the sort button that opens a menu titled "Sort" with two entries, the
 * R.string.search_recent label first and the R.string.search_correct label second. Each entry is
 * bound to a runnable that relabels view and reloads.
 */
package com.naver.plug.ui.search.article;

import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

class SortMenuClickListener extends ViewClickListener {
    final ArticleSearchView outer;
    final TextView view;

    SortMenuClickListener(ArticleSearchView outer, TextView view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void onViewClick(View v) {
        // Fresh runnables are made on every click, and each holds this listener and the same
        // TextView.
        List<Pair<String, Runnable>> items = new ArrayList<>();
        items.add(new Pair<>(outer.navigator.getString(R.string.search_recent), RecentSortRunnable.create(this, view)));
        items.add(new Pair<>(outer.navigator.getString(R.string.search_correct), CorrectSortRunnable.create(this, view)));
        outer.navigator.showMenu("Sort", items);
    }
}
