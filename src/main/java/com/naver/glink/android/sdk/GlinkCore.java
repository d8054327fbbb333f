package com.naver.glink.android.sdk;

import android.content.Context;

import com.naver.glink.android.sdk.api.requests.Requests;
import com.naver.glink.android.sdk.api.requests.UserRequest;

/** The plug's core state for its realtime sessions: the Kaleido settings, the mode and who is signed in. */
public final class GlinkCore {
    private GlinkCore() {
    }

    /** The Kaleido workspaces and NeoID service of the game, settings read by name like the others. */
    public static class Config {
        /**
         * Each getConfig reads the settings anew; a missing string gives "".
         */
        public final String kaleidoLocalWorkspaceKey = setting("naver_kaleido_local_workspace");
        public final String kaleidoGlobalWorkspaceKey = setting("naver_kaleido_global_workspace");
        public final String kaleidoNeoIdServiceId = setting("naver_kaleido_neoid_service_id");
        public final String kaleidoNeoIdServiceKey = setting("naver_kaleido_neoid_service_key");
    }

    public enum Mode { CAFE, LOUNGE }

    public static class State {
        /**
         * Needs SdkConfig.init first; getState builds a new State each call, so the mode follows
         * the current config.
         */
        public final Mode mode = SdkConfig.isPlugSdk() ? Mode.LOUNGE : Mode.CAFE;
        public final NeoId neoId = new NeoId();
    }

    /** The signed-in user's NeoID key: their user id, once fetched. */
    public static class NeoId {
        public final String userKey;

        NeoId() {
            UserRequest.UserResponse user = Requests.userRequest.getCachedResponse();
            // Null until UserRequest has succeeded once.
            userKey = user == null ? null : user.userId;
        }
    }

    public static Config getConfig() {
        return new Config();
    }

    public static State getState() {
        return new State();
    }

    public static Context getContext() {
        return SdkConfig.getContext();
    }

    /** The cafe is the local (Korean) plug; the lounge the global one. */
    public static boolean isLocal() {
        return SdkConfig.isCafeSdk();
    }

    public static boolean isDevEnvironment() {
        // True only for "true" in any letter case; a missing setting gives false.
        return Boolean.parseBoolean(setting("naver_dev_environment"));
    }

    private static String setting(String name) {
        Context context = getContext();
        // Looks in the host app's own package; 0 means the string is not defined there.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
