// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves.
// A signed-in Twitter user; see README "Stand-ins".
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final long userId;
    private final String userName;

    public TwitterSession(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getId() {
        return userId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
