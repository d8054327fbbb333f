/*
 * Board-selection listener that passes the chosen Board to BoardSearchView.onBoardSelected. create
 * returns it typed as MenuBoardDialog.OnBoardSelectedListener, so callers see only that interface.
 */
package com.naver.plug.ui.search.board;

import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.articles.MenuBoardDialog;

final class BoardSelectCallback implements MenuBoardDialog.OnBoardSelectedListener {
    private final BoardSearchView outer;

    private BoardSelectCallback(BoardSearchView outer) {
        this.outer = outer;
    }

    public static MenuBoardDialog.OnBoardSelectedListener create(BoardSearchView outer) {
        return new BoardSelectCallback(outer);
    }

    @Override
    public void onBoardSelected(Board menu) {
        BoardSearchView.onBoardSelected(outer, menu);
    }
}
