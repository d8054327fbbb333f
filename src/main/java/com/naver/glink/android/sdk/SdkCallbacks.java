package com.naver.glink.android.sdk;

import com.naver.glink.android.sdk.bus.EventBus;

/** What the plug tells the game, on the bus. */
public final class SdkCallbacks {
    /** The player joined the cafe or lounge. */
    public static class CafeJoinedEvent {
    }

    private SdkCallbacks() {
    }

    public static void onCafeJoined() {
        // Subscribers get a new event object on each call.
        EventBus.post(new CafeJoinedEvent());
    }
}
