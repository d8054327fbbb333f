package com.naver.plug.cafe.util;

import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.glink.android.sdk.login.LoginHelper;

/** Tells the plug (its realtime sessions, its lists) on the bus that the player logged out. */
public final class LogoutNotifier {
    private LogoutNotifier() {
    }

    public static void notifyLogout() {
        // Logout goes out as a LoginHelper.LoginEvent, heard by that event's subscribers.
        EventBus.post(new LoginHelper.LoginEvent());
    }
}
