/*
 * Reads and writes the login's access token and member number in the private "naver_login"
 * preferences file. The getters fall back to an empty token and to 0 when nothing was stored.
 */
package com.naver.plug.cafe.login;

import android.content.Context;
import android.content.SharedPreferences;

/** What the player's Naver login keeps: its access token and, in the lounge, the member's number (0: none). */
public final class LoginPreferences {
    private LoginPreferences() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("naver_login", Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return preferences(context).getString("access_token", "");
    }

    public static void setToken(Context context, String token) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a getToken right after sees the new token.
        preferences(context).edit().putString("access_token", token).apply();
    }

    public static int getUserId(Context context) {
        return preferences(context).getInt("user_no", 0);
    }

    public static void setUserId(Context context, int userNo) {
        // Same file as the token, so both values live and are cleared together with that file.
        preferences(context).edit().putInt("user_no", userNo).apply();
    }
}
