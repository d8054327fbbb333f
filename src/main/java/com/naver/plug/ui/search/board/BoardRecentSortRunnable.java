/*
 * Board sort-menu action that sets the button label from R.string.search_recent and reloads board
 * posts for the current query.
 */
package com.naver.plug.ui.search.board;

import android.widget.TextView;

import com.naver.glink.android.sdk.R;

final class BoardRecentSortRunnable implements Runnable {
    private final BoardSortMenuClickListener outer;
    private final TextView view;

    private BoardRecentSortRunnable(BoardSortMenuClickListener outer, TextView view) {
        this.outer = outer;
        this.view = view;
    }

    public static Runnable create(BoardSortMenuClickListener outer, TextView view) {
        return new BoardRecentSortRunnable(outer, view);
    }

    @Override
    public void run() {
        view.setText(outer.outer.navigator.getString(R.string.search_recent));
        // As in BoardCorrectSortRunnable, only the query is passed, so here the sort choice
        // changes the label alone.
        BoardSearchView.reloadBoardPosts(outer.outer, outer.outer.query);
    }
}
