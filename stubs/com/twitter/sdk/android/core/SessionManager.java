// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves.
// Keeps the signed-in session; see README "Stand-ins".
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    /**
     * Held in memory only, unlike Twitter Kit, which persists the session.
     */
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }
}
