/*
 * Session used in local mode: authenticates with a Naver OAuth token, or anonymously when no token
 * is stored, and connects to the local workspace. A login event refetches the user and passes it
 * to GlinkSessionListener, which reconnects only if the built key changed.
 */
package com.naver.glink.android.sdk.kaleido;

import android.text.TextUtils;

import com.naver.glink.android.sdk.GlinkCore;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.kaleido.Authentication;
import com.naver.kaleido.NaverOauth;
import com.squareup.otto.Subscribe;

final class GlinkSession extends KaleidoSession {

    @Override
    Authentication createAuthentication() {
        String accessToken = LoginHelper.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return NaverOauth.Anonymous();
        }
        return new NaverOauth(accessToken, null);
    }

    @Override
    String getWorkspaceKey() {
        return GlinkCore.getConfig().kaleidoLocalWorkspaceKey;
    }

    @Override
    String buildKey(String userId) {
        String mode = GlinkCore.getState().mode.name() + ":";
        // Example: mode name M and user 42 give "glink:M:42:" followed by the package name; a null
        // user id becomes the text "null".
        return "glink:" + mode + userId + ":" + GlinkCore.getContext().getPackageName();
    }

    @Subscribe
    @Override
    public void onLogin(LoginHelper.LoginEvent event) {
        if (null == event) {
            return;
        }
        if (null == getClient()) {
            return;
        }

        KaleidoSessionHelper.fetchUser(GlinkCore.getContext(), new GlinkSessionListener(this));
    }

}
