/*
 * Click listener that forwards board clicks, with the clicked view, to the static
 * BoardSearchView.onBoardClick for its board search view.
 */
package com.naver.plug.ui.search.board;

import android.view.View;

final class BoardClickListener implements View.OnClickListener {
    private final BoardSearchView outer;

    private BoardClickListener(BoardSearchView outer) {
        this.outer = outer;
    }

    public static View.OnClickListener create(BoardSearchView outer) {
        return new BoardClickListener(outer);
    }

    @Override
    public void onClick(View v) {
        BoardSearchView.onBoardClick(outer, v);
    }
}
