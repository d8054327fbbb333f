/*
 * Runnable that calls ArticleSearchView.showKeyboard for a given EditText. This lets the keyboard
 * request be scheduled through any API that takes a Runnable instead of running at once.
 */
package com.naver.plug.ui.search.article;

import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {
    private final ArticleSearchView outer;
    private final EditText editText;

    private ShowKeyboardRunnable(ArticleSearchView outer, EditText editText) {
        this.outer = outer;
        this.editText = editText;
    }

    public static Runnable create(ArticleSearchView outer, EditText editText) {
        return new ShowKeyboardRunnable(outer, editText);
    }

    @Override
    public void run() {
        ArticleSearchView.showKeyboard(outer, editText);
    }
}
