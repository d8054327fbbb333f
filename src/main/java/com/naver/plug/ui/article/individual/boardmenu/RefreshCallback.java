/*
 * Handles pull-to-refresh by reloading posts for the current menuId straight from the adapter. It
 * skips the cafe-info request and the hiding of list and header that loadMenuSetting does, and
 * PostsLoadCallback stops the spinner after a successful load.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class RefreshCallback implements SwipeRefreshLayout.OnRefreshListener {

    private final IndividualArticlesBoardPresenter presenter;

    private RefreshCallback(IndividualArticlesBoardPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener of(IndividualArticlesBoardPresenter presenter) {
        return new RefreshCallback(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.view.getListView().clearChoices();
        presenter.postsAdapter.reload(presenter.menuId);
    }
}
