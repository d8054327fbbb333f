/*
 * Connects the pull-to-refresh gesture to the presenter's refresh, which requests the user info
 * again; showUserProfile stops the spinner when a successful response arrives.
 */
package com.naver.plug.ui.profile.main;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ProfileMainPresenterImpl presenter;

    private RefreshListener(ProfileMainPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ProfileMainPresenterImpl presenter) {
        return new RefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }
}
