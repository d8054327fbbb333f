/*
 * Mirrors a WebView's load progress on an optional progress bar. The bar is hidden at 100 and
 * shown again when a new load reports less.
 */
package com.soldevel.passport.xdsdk.wight;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页加载进度显示在进度条上，加载完成后隐藏
 */
public class MyWebChromeClient extends WebChromeClient {

    private final ProgressBar mProgressBar;

    public MyWebChromeClient(ProgressBar progressBar) {
        this.mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A null bar is allowed and simply skips the update.
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
            mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
