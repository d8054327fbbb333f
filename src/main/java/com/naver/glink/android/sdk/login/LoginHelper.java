package com.naver.glink.android.sdk.login;

import android.content.Context;

import com.naver.glink.android.sdk.SdkConfig;

/** The player's Naver login: its access token, kept by the login. */
public final class LoginHelper {
    private static final LoginHelper instance = new LoginHelper();

    /** Posted on the bus when the player signs in or out. */
    public static class LoginEvent {
    }

    public static LoginHelper getInstance() {
        return instance;
    }

    public String getAccessToken() {
        return SdkConfig.getContext().getSharedPreferences("naver_login", Context.MODE_PRIVATE).getString("access_token", "");
    }

    public boolean isLogin(Context context) {
        return !getAccessToken().isEmpty();
    }
}
