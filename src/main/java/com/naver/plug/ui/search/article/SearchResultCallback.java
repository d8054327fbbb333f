/*
 * Load listener for article requests that passes the request id, response and PlugError unchanged
 * to ArticleSearchView.onArticlesLoaded. All success and failure handling is left to the view.
 */
package com.naver.plug.ui.search.article;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.core.api.PlugError;

final class SearchResultCallback implements ArticlesAdapter.LoadListener {
    private final ArticleSearchView outer;

    private SearchResultCallback(ArticleSearchView outer) {
        this.outer = outer;
    }

    public static ArticlesAdapter.LoadListener create(ArticleSearchView outer) {
        return new SearchResultCallback(outer);
    }

    @Override
    public void onLoaded(int requestId, Responses.ArticlesResponse response, PlugError e) {
        // Nothing is checked here, so a null response or error reaches the view as is.
        ArticleSearchView.onArticlesLoaded(outer, requestId, response, e);
    }
}
