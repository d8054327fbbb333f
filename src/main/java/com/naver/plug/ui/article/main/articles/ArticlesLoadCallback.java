/*
 * Finishes an article-list load for the presenter. It shows either the server's error message, the
 * error view, or the list. It then stops the pull-to-refresh spinner and applies any scroll
 * position that a menu switch saved.
 */
package com.naver.plug.ui.article.main.articles;

import android.view.View;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.core.api.PlugError;

final class ArticlesLoadCallback implements ArticlesAdapter.LoadListener {

    private final ArticlesMainPresenter presenter;

    private ArticlesLoadCallback(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static ArticlesAdapter.LoadListener create(ArticlesMainPresenter presenter) {
        return new ArticlesLoadCallback(presenter);
    }

    @Override
    public void onLoaded(int menuId, Responses.ArticlesResponse response, PlugError plugError) {
        TabNavigator.hideProgress();
        // An error inside the response is checked before the PlugError. In that case the adapter
        // is emptied and shows the message itself, and the list view's visibility is left as it
        // was.
        if (response != null && response.getError() != null) {
            presenter.articlesAdapter.clear();
            presenter.articlesAdapter.showMessage(response.getError().errorMessage);
        } else if (plugError != null) {
            presenter.fragmentView.getListView().setVisibility(View.GONE);
            presenter.fragmentView.showError(plugError);
        } else {
            presenter.fragmentView.showContent();
            presenter.fragmentView.getListView().setVisibility(View.VISIBLE);
        }

        presenter.refreshLayout.setRefreshing(false);
        // MenuCheckedChangeListener sets these fields before the load. A nonzero top puts the
        // header back at that pixel offset. A top of 0 instead glides to position 1, 48 dp below
        // the top, over 70 ms.
        if (presenter.restoreScroll) {
            if (presenter.savedScrollTop != 0) {
                presenter.fragmentView.getListView().setSelectionFromTop(0, presenter.savedScrollTop);
            } else {
                presenter.fragmentView.getListView().smoothScrollToPositionFromTop(1, DisplayUtils.dpToPx(48.0F), 70);
            }
        }
        // Both fields are reset after every load, so a later refresh or failure does not reuse an
        // old position.
        presenter.restoreScroll = false;
        presenter.savedScrollTop = 0;
    }
}
