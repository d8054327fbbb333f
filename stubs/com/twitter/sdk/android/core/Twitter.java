// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves.
// Only the members the SDK calls; see README "Stand-ins".
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    static boolean initialized;

    /**
     * Only sets a flag here; Twitter Kit's initialize sets up the instance TwitterCore needs.
     */
    public static void initialize(Context context) {
        initialized = true;
    }
}
