// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves.
// Holds the session manager; see README "Stand-ins".
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore instance = new TwitterCore();
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();

    /**
     * Works before Twitter.initialize here, unlike Twitter Kit, which throws
     * IllegalStateException.
     */
    public static TwitterCore getInstance() {
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
