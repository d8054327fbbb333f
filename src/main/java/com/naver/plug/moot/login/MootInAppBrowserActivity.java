package com.naver.plug.moot.login;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** The plug's in-app browser: the page of the intent's "url" extra (none: an empty page). */
public class MootInAppBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code with no layout, so the WebView runs on its default settings.
        WebView web = new WebView(this);
        setContentView(web);
        // Nothing is restored from savedInstanceState, so a recreated activity loads the url from
        // the start.
        String url = getIntent().getStringExtra("url");
        if (url != null) web.loadUrl(url);
    }
}
