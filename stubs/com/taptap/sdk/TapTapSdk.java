// Stand-in for the TapTap SDK (com.taptap.sdk), which no registry serves.
// openTapTapForum() opens the game's TapTap forum page in the browser. See README "Stand-ins".
package com.taptap.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class TapTapSdk {
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    public static class Config {
        public String appid;
        public int orientation;
        public Uri uri;
        public Locale locale;
        public String site;
    }

    public static void openTapTapForum(Activity activity, Config config) {
        String host = "cn".equals(config.site) ? "www.taptap.cn" : "www.taptap.io";
        Uri forum = config.uri != null ? config.uri : Uri.parse("https://" + host + "/app/" + config.appid + "/topic")
                .buildUpon().appendQueryParameter("locale", config.locale.toLanguageTag()).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, forum);
        intent.putExtra("orientation", config.orientation);
        activity.startActivity(intent);
    }
}
