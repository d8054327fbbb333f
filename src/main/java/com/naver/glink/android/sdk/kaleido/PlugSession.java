/*
 * Session used outside local mode. It authenticates anonymously through Neoid when no access token
 * is stored, and otherwise with the configured service id and key plus the user key from state. It
 * uses the global workspace key and a "plug:" session key. Login events refetch the user and pass
 * it to PlugSessionListener.
 */
package com.naver.glink.android.sdk.kaleido;

import android.text.TextUtils;

import com.naver.glink.android.sdk.GlinkCore;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.kaleido.Authentication;
import com.naver.kaleido.Neoid;
import com.squareup.otto.Subscribe;

final class PlugSession extends KaleidoSession {

    @Override
    Authentication createAuthentication() {
        String accessToken = LoginHelper.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return Neoid.Anonymous();
        }

        String serviceId = GlinkCore.getConfig().kaleidoNeoIdServiceId;
        String serviceKey = GlinkCore.getConfig().kaleidoNeoIdServiceKey;
        // Read on each authentication, so a reconnect picks up the current user key.
        String userKey = GlinkCore.getState().neoId.userKey;

        return new Neoid(serviceId, serviceKey, userKey, accessToken, null);
    }

    @Override
    String getWorkspaceKey() {
        return GlinkCore.getConfig().kaleidoGlobalWorkspaceKey;
    }

    @Override
    String buildKey(String userId) {
        String mode = GlinkCore.getState().mode.name() + ":";
        // Same layout as the glink key, so the two sessions never share a key.
        return "plug:" + mode + userId + ":" + GlinkCore.getContext().getPackageName();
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

        KaleidoSessionHelper.fetchUser(GlinkCore.getContext(), new PlugSessionListener(this));
    }
}
