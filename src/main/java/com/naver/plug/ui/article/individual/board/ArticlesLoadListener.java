/*
 * Carries the adapter's load results back to the presenter. An error is passed to the fragment. On
 * success the loading indicator is hidden, the list hidden by loadMenuSetting is shown and any
 * swipe refresh spinner stops. Only page 1 rebinds the menu header and makes it visible, so later
 * pages leave it as it is.
 */
package com.naver.plug.ui.article.individual.board;

import android.view.View;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.core.api.PlugError;

final class ArticlesLoadListener implements ArticlesAdapter.LoadListener {
    private final ArticlesBoardPresenter presenter;

    private ArticlesLoadListener(ArticlesBoardPresenter presenter) {
        this.presenter = presenter;
    }

    public static ArticlesAdapter.LoadListener create(ArticlesBoardPresenter presenter) {
        return new ArticlesLoadListener(presenter);
    }

    @Override
    public void onLoaded(int page, Responses.ArticlesResponse response, PlugError error) {
        // On error the list, header and refresh spinner are left in their current state.
        if (error != null) {
            presenter.fragmentView.showError(error);
        } else {
            presenter.fragmentView.hideLoading();
            if (page == 1) {
                presenter.bindMenuHeader(presenter.headerView, response);
                presenter.headerView.setVisibility(View.VISIBLE);
            }
            presenter.fragmentView.getListView().setVisibility(View.VISIBLE);
            presenter.swipeRefresh.setRefreshing(false);
        }
    }
}
