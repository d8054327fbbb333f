/*
 * Delayed task that logs the user out, resets tab navigation, hides the profile content and shows
 * the cafe info view in its place.
 */
package com.naver.plug.ui.profile.main;

import android.view.View;

import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.ui.tabs.TabNavigator;

final class LogoutRunnable implements Runnable {
    private final ProfileMainPresenterImpl presenter;

    private LogoutRunnable(ProfileMainPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ProfileMainPresenterImpl presenter) {
        return new LogoutRunnable(presenter);
    }

    @Override
    public void run() {
        LoginHelper.getInstance().logout(presenter.fragment.getContext());
        TabNavigator.reset();
        // The profile content is hidden before showCafeInfo adds the cafe info view to the
        // container.
        presenter.swipeRefreshLayout.setVisibility(View.GONE);
        presenter.showCafeInfo();
    }
}
