/*
 * Connects the swipe-to-refresh gesture to the presenter's refresh, which reloads cafe info and
 * the profile 300 ms later. onProfileLoaded or a generic failure stops the spinner.
 */
package com.naver.plug.ui.profile.presenter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ProfileMainPresenter presenter;

    private RefreshListener(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ProfileMainPresenter presenter) {
        return new RefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }
}
