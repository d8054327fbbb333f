/*
 * Starts a full reload through presenter.loadArticles when the user pulls to refresh.
 * ArticlesLoadCallback stops the spinner once the article load reports back.
 */
package com.naver.plug.ui.article.main.articles;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ArticlesMainPresenter presenter;

    private RefreshListener(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ArticlesMainPresenter presenter) {
        return new RefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.loadArticles();
    }
}
