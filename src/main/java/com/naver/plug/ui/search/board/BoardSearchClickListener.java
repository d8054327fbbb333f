/*
 * Click listener that forwards search-button clicks, with the clicked view, to
 * BoardSearchView.onBoardSearchClick for its board search view.
 */
package com.naver.plug.ui.search.board;

import android.view.View;

final class BoardSearchClickListener implements View.OnClickListener {
    private final BoardSearchView outer;

    private BoardSearchClickListener(BoardSearchView outer) {
        this.outer = outer;
    }

    public static View.OnClickListener create(BoardSearchView outer) {
        return new BoardSearchClickListener(outer);
    }

    @Override
    public void onClick(View v) {
        BoardSearchView.onBoardSearchClick(outer, v);
    }
}
