/*
 * Editor-action listener for the search field that delegates to ArticleSearchView.onEditorAction
 * with the same arguments.
 */
package com.naver.plug.ui.search.article;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final ArticleSearchView outer;

    private SearchEditorActionListener(ArticleSearchView outer) {
        this.outer = outer;
    }

    public static TextView.OnEditorActionListener create(ArticleSearchView outer) {
        return new SearchEditorActionListener(outer);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returned unchanged; under Android's contract, true consumes the action and skips the
        // default handling.
        return ArticleSearchView.onEditorAction(outer, v, actionId, event);
    }
}
