/*
 * Click listener for the board sort button that opens a menu titled "Sort" with the
 * R.string.search_recent entry first and the R.string.search_correct entry second. Each entry is
 * bound to a runnable that relabels view and reloads posts.
 */
package com.naver.plug.ui.search.board;

import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

class BoardSortMenuClickListener extends ViewClickListener {
    final BoardSearchView outer;
    final TextView view;

    BoardSortMenuClickListener(BoardSearchView outer, TextView view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void onViewClick(View v) {
        // New runnables are built on every click, each holding this listener so it can reach
        // outer.query and outer.navigator.
        List<Pair<String, Runnable>> items = new ArrayList<>();
        items.add(new Pair<>(outer.navigator.getString(R.string.search_recent), BoardRecentSortRunnable.create(this, view)));
        items.add(new Pair<>(outer.navigator.getString(R.string.search_correct), BoardCorrectSortRunnable.create(this, view)));
        outer.navigator.showMenu("Sort", items);
    }
}
