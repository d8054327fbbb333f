/*
 * Shows the popular strip only when its load returned at least one article. A null response, as on
 * error, or an empty list hides it, overriding what loadArticles set from the cafe info flag.
 */
package com.naver.plug.ui.article.main.articles;

import android.view.View;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.articles.PopularArticlesAdapter;
import com.naver.plug.core.api.PlugError;

final class PopularLoadCallback implements PopularArticlesAdapter.LoadListener {
    private final ArticlesMainPresenter presenter;

    private PopularLoadCallback(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static PopularArticlesAdapter.LoadListener create(ArticlesMainPresenter presenter) {
        return new PopularLoadCallback(presenter);
    }

    @Override
    public void onLoaded(Responses.ArticlesResponse response, PlugError plugError) {
        if(response != null && !response.articles.isEmpty()){
            presenter.popularList.setVisibility(View.VISIBLE);
        } else {
            presenter.popularList.setVisibility(View.GONE);
        }
    }
}
