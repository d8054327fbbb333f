/*
 * Editor-action listener for the board search field that delegates to
 * BoardSearchView.onBoardEditorAction and returns its boolean unchanged. That method therefore
 * decides whether the action is consumed.
 */
package com.naver.plug.ui.search.board;

import android.view.KeyEvent;
import android.widget.TextView;

final class BoardEditorActionListener implements TextView.OnEditorActionListener {
    private final BoardSearchView outer;

    private BoardEditorActionListener(BoardSearchView outer) {
        this.outer = outer;
    }

    public static TextView.OnEditorActionListener create(BoardSearchView outer) {
        return new BoardEditorActionListener(outer);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return BoardSearchView.onBoardEditorAction(outer, v, actionId, event);
    }
}
