/*
 * Handles swipe-to-refresh by clearing the list's checked state and reloading the presenter's
 * current menu through the adapter. It passes false, where loadMenuSetting passes true, and it
 * neither refetches cafe info nor hides the header and list.
 */
package com.naver.plug.ui.article.individual.board;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ArticlesBoardPresenter presenter;

    private RefreshListener(ArticlesBoardPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ArticlesBoardPresenter presenter) {
        return new RefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.fragmentView.getListView().clearChoices();
        // The spinner started by the swipe is stopped by ArticlesLoadListener after a successful
        // load.
        presenter.adapter.loadMenu(presenter.menuId, false);
    }
}
