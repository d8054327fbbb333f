/*
 * Bridges the swipe-to-refresh gesture to the profile articles presenter: on each pull it clears
 * the list's checked rows, then asks the presenter to reload articles starting again from the
 * first page.
 */
package com.naver.plug.ui.article.profile.articles;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class ArticleRefreshListener implements
        SwipeRefreshLayout.OnRefreshListener {
    private final ProfileArticlesPresenter presenter;

    private ArticleRefreshListener(ProfileArticlesPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ProfileArticlesPresenter presenter) {
        return new ArticleRefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.fragmentView.getListView().clearChoices();
        presenter.refresh();
    }
}
