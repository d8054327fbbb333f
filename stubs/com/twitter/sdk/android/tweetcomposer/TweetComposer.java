// Stand-in for Twitter Kit's tweet composer (com.twitter.sdk.android:tweet-composer), which no registry serves.
// show() hands the tweet to the Twitter app by ACTION_SEND. See README "Stand-ins".
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {

    public static class Builder {
        private final Context context;
        private String text = "";
        private URL url;
        private Uri imageUri;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public void show() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // In this stub the send always targets the Twitter app, so startActivity throws when
            // that app is missing; Twitter Kit instead falls back to its tweet web page.
            intent.setPackage("com.twitter.android");
            intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
            if (imageUri != null) {
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            context.startActivity(intent);
        }
    }
}
