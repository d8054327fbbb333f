package com.naver.glink.android.sdk.api.requests;

/** The plug's requests whose answers are kept. */
public final class Requests {
    /**
     * One shared instance, so the answer it keeps is what GlinkCore.NeoId reads.
     */
    public static final UserRequest userRequest = new UserRequest();

    private Requests() {
    }
}
