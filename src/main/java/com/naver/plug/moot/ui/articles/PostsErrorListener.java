package com.naver.plug.moot.ui.articles;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.MootErrorListener;

final class PostsErrorListener implements MootErrorListener {
    private final MootArticlesAdapter adapter;

    private PostsErrorListener(MootArticlesAdapter adapter) {
        this.adapter = adapter;
    }

    public static MootErrorListener create(MootArticlesAdapter adapter) {
        return new PostsErrorListener(adapter);
    }

    @Override
    public void onError(PlugError error) {
        adapter.notifyResult(null, error);
    }
}
