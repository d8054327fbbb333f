/*
 * Click listener that forwards filter clicks, with the clicked view, to
 * BoardSearchView.onBoardFilterClick for its board search view.
 */
package com.naver.plug.ui.search.board;

import android.view.View;

final class BoardFilterClickListener implements View.OnClickListener {
    private final BoardSearchView outer;

    private BoardFilterClickListener(BoardSearchView outer) {
        this.outer = outer;
    }

    public static View.OnClickListener create(BoardSearchView outer) {
        return new BoardFilterClickListener(outer);
    }

    @Override
    public void onClick(View v) {
        BoardSearchView.onBoardFilterClick(outer, v);
    }
}
