// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves.
// See README "Stand-ins".
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
