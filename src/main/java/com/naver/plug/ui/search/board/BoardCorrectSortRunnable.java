/*
 * Board sort-menu action that sets the button label from R.string.search_correct and reloads board
 * posts for the current query.
 */
package com.naver.plug.ui.search.board;

import android.widget.TextView;

import com.naver.glink.android.sdk.R;

final class BoardCorrectSortRunnable implements Runnable {
    private final BoardSortMenuClickListener outer;
    private final TextView view;

    private BoardCorrectSortRunnable(BoardSortMenuClickListener outer, TextView view) {
        this.outer = outer;
        this.view = view;
    }

    public static Runnable create(BoardSortMenuClickListener outer, TextView view) {
        return new BoardCorrectSortRunnable(outer, view);
    }

    @Override
    public void run() {
        view.setText(outer.outer.navigator.getString(R.string.search_correct));
        // No sort value is set or passed, so this reload call is the same as the one in
        // BoardRecentSortRunnable.
        BoardSearchView.reloadBoardPosts(outer.outer, outer.outer.query);
    }
}
