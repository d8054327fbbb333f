/*
 * Handles a failed profile posts request by clearing the presenter's in-flight request, so a later
 * scroll or refresh can load again, and stopping the progress overlay and swipe spinner. Paging
 * state is left as it was, so a retry asks for the same page.
 */
package com.naver.plug.ui.article.profile.moot;

import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

final class ProfileArticlesErrorListener implements ErrorListener {
    private final ProfileArticlesPresenter presenter;

    private ProfileArticlesErrorListener(ProfileArticlesPresenter presenter) {
        this.presenter = presenter;
    }

    public static ErrorListener create(ProfileArticlesPresenter presenter) {
        return new ProfileArticlesErrorListener(presenter);
    }

    @Override
    public void onError(PlugError error) {
        presenter.postsRequest = null;

        TabNavigator.hideProgress();
        presenter.swipeRefresh.setRefreshing(false);
    }
}
