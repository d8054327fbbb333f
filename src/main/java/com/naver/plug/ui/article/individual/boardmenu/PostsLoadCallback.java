/*
 * Handles the result of each posts load started by the adapter's reload. On success it hides the
 * loading state, sets up the header the first time, shows the list and stops the pull-to-refresh
 * spinner.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import android.view.View;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.articles.MootArticlesAdapter;

final class PostsLoadCallback implements MootArticlesAdapter.ArticlesLoadListener {

    private final IndividualArticlesBoardPresenter presenter;

    private PostsLoadCallback(IndividualArticlesBoardPresenter presenter) {
        this.presenter = presenter;
    }

    public static MootArticlesAdapter.ArticlesLoadListener of(IndividualArticlesBoardPresenter presenter) {
        return new PostsLoadCallback(presenter);
    }

    @Override
    public void onLoaded(MootResponses.MootBoardPostsResponse response, PlugError error) {
        // On error only the error is shown; the steps below, including making the list visible,
        // run only after a successful load.
        if (error != null) {
            presenter.view.showError(error);
            return;
        }

        presenter.view.hideLoading();

        // The header is set up only once, after the first successful load
        if (!presenter.headerShown) {
            presenter.setupMenuButton(presenter.menuHeader);
            presenter.menuHeader.setVisibility(View.VISIBLE);
            presenter.headerShown = true;
        }

        // Shows the list again after loadMenuSetting hid it, and ends the spinner started by a
        // pull-to-refresh.
        presenter.view.getListView().setVisibility(View.VISIBLE);
        presenter.swipeRefresh.setRefreshing(false);
    }

}
