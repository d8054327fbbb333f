package com.naver.glink.android.sdk;

import android.app.Activity;

import com.naver.plug.cafe.ui.tabs.TabNavigator;

/** The plug SDK's facade for the game. */
public final class Glink {
    /** The end of the player's Naver login: signed in, or not (cancelled, refused). */
    public interface OnLoggedInListener {
        /**
         * False covers both a cancelled and a refused login.
         */
        void onLoggedIn(boolean success);
    }

    private Glink() {
    }

    /** Opens the plug home over the game's activity. */
    public static void start(Activity activity) {
        // Settings are read again on every start, and before anything else in the plug reads
        // SdkConfig.
        SdkConfig.init(activity);
        TabNavigator.start(activity);
    }
}
