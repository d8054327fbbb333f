/*
 * Error callback for search requests; it passes the error to the adapter's notifyResult with no
 * response, which clears the in-flight request.
 */
package com.naver.plug.moot.ui.articles;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

final class SearchErrorListener implements ErrorListener {
    private final MootArticlesAdapter adapter;

    private SearchErrorListener(MootArticlesAdapter adapter) {
        this.adapter = adapter;
    }

    public static ErrorListener create(MootArticlesAdapter adapter) {
        return new SearchErrorListener(adapter);
    }

    @Override
    public void onError(PlugError error) {
        // Search failures leave the rows unchanged, as board request failures do.
        adapter.notifyResult(null, error);
    }
}
