/*
 * Handles the first lounge user request from requestUserInfo. A response without a user name is
 * treated as signed out, while a complete one records the nickname and passes the response to the
 * presenter for display.
 */
package com.naver.plug.ui.profile.main;

import android.view.View;

import com.android.volley.Response;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.moot.api.response.MootResponses;

final class UserInfoResponseListener implements Response.Listener {
    private final ProfileMainPresenterImpl presenter;

    private UserInfoResponseListener(ProfileMainPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Response.Listener create(ProfileMainPresenterImpl presenter) {
        return new UserInfoResponseListener(presenter);
    }

    @Override
    public void onResponse(Object object) {
        // Any of the three null cases takes the signed-out branch, so on this path showUserProfile
        // never receives a response without data.
        MootResponses.MootLoungeUserResponse userResponse = (MootResponses.MootLoungeUserResponse) object;

        if (userResponse == null || userResponse.data == null || userResponse.data.currentUserName == null) {
            // 사용자 정보가 없으면 로그아웃 후 카페 정보를 표시한다.
            LoginHelper.getInstance().logout(presenter.fragment.getContext());
            TabNavigator.reset();
            presenter.swipeRefreshLayout.setVisibility(View.GONE);
            presenter.showCafeInfo();

        } else {
            // The nickname is stored because the nickname dialog opens with it as the current
            // value.
            presenter.nickname = userResponse.data.currentUserName;
            presenter.showUserProfile(userResponse);
        }
    }
}
