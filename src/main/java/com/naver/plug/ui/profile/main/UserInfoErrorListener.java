/*
 * Turns a failed user info request into a screen state according to the kind of error. A pending
 * join shows a waiting message, and a needed join or terms agreement shows the join view. A login
 * error logs out and shows the cafe info view, and any other error shows the server's message.
 */
package com.naver.plug.ui.profile.main;

import android.view.View;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

final class UserInfoErrorListener implements ErrorListener {
    private final ProfileMainPresenterImpl presenter;

    private UserInfoErrorListener(ProfileMainPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static ErrorListener create(ProfileMainPresenterImpl presenter) {
        return new UserInfoErrorListener(presenter);
    }

    @Override
    public void onError(PlugError plugError) {
        // The checks run in this order, so an error that matches several kinds is handled by the
        // first match.
        if (plugError.isPendingJoinError()) {
            TabNavigator.reset();
            presenter.fragment.showMessage(presenter.fragment.getString(R.string.waiting_join_apply_message));
        } else if (plugError.isNeedJoinError() || plugError.isAgreeTermsError()) {
            TabNavigator.reset();
            // The profile content is hidden before the join view is added to the container.
            presenter.swipeRefreshLayout.setVisibility(View.GONE);
            presenter.showCafeJoin(plugError);
        } else if (plugError.isLoginError()) {
            LoginHelper.getInstance().logout(presenter.fragment.getContext());
            TabNavigator.reset();
            presenter.swipeRefreshLayout.setVisibility(View.GONE);
            presenter.showCafeInfo();
        } else {
            presenter.fragment.showMessage(plugError.errorMessage);
        }
    }
}
