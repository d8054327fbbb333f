/*
 * Error callback for board post requests; it passes the error to the adapter's notifyResult with
 * no response, which clears the in-flight request so paging can retry.
 */
package com.naver.plug.moot.ui.articles;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

final class PostsErrorListener implements ErrorListener {
    private final MootArticlesAdapter adapter;

    private PostsErrorListener(MootArticlesAdapter adapter) {
        this.adapter = adapter;
    }

    public static ErrorListener create(MootArticlesAdapter adapter) {
        return new PostsErrorListener(adapter);
    }

    @Override
    public void onError(PlugError error) {
        // The rows stay as they are; only the listener and the request marker are affected.
        adapter.notifyResult(null, error);
    }
}
