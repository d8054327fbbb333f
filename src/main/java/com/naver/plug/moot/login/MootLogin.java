package com.naver.plug.moot.login;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.login.LoginPreferences;

/** The signed-in lounge member. */
public final class MootLogin {
    private MootLogin() {
    }

    /** The member's number that the login kept (0: none). */
    public static long getUserId() {
        // Asks LoginPreferences on every call. Nothing is cached here.
        return LoginPreferences.getUserId(SdkConfig.getContext());
    }
}
