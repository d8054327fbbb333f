/*
 * Runnable that calls BoardSearchView.showBoardKeyboard for a given EditText, so the keyboard
 * request can be scheduled through any API that takes a Runnable.
 */
package com.naver.plug.ui.search.board;

import android.widget.EditText;

final class ShowBoardKeyboardRunnable implements Runnable {
    private final BoardSearchView outer;
    private final EditText editText;

    private ShowBoardKeyboardRunnable(BoardSearchView outer, EditText editText) {
        this.outer = outer;
        this.editText = editText;
    }

    public static Runnable create(BoardSearchView outer, EditText editText) {
        return new ShowBoardKeyboardRunnable(outer, editText);
    }

    @Override
    public void run() {
        BoardSearchView.showBoardKeyboard(outer, editText);
    }
}
