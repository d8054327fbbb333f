/*
 * Load listener for board posts that passes the MootBoardPostsResponse and PlugError unchanged to
 * BoardSearchView.onBoardPostsLoaded. Unlike the article callback, it gets no request id.
 */
package com.naver.plug.ui.search.board;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.articles.MootArticlesAdapter;

final class BoardPostsCallback implements MootArticlesAdapter.ArticlesLoadListener {
    private final BoardSearchView outer;

    private BoardPostsCallback(BoardSearchView outer) {
        this.outer = outer;
    }

    public static MootArticlesAdapter.ArticlesLoadListener create(BoardSearchView outer) {
        return new BoardPostsCallback(outer);
    }

    @Override
    public void onLoaded(MootResponses.MootBoardPostsResponse response, PlugError e) {
        // Nothing is checked here, so a null response or error reaches the view as is.
        BoardSearchView.onBoardPostsLoaded(outer, response, e);
    }
}
