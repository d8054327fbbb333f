/*
 * Handles a swipe-to-refresh gesture by clearing the list's checked items and asking the presenter
 * to reload its posts from the first page.
 */
package com.naver.plug.ui.article.profile.moot;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ProfileArticlesPresenter presenter;

    private ProfileRefreshListener(ProfileArticlesPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ProfileArticlesPresenter presenter) {
        return new ProfileRefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        // Checked items are cleared before the posts are removed.
        presenter.view.getListView().clearChoices();
        presenter.refresh();
    }
}
