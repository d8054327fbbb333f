/*
 * Decides what a video state change means given the network: offline shows an alert and does
 * nothing else, a request to load over a non-Wi-Fi link raises the page's data-usage alert, and
 * every other case loads the video by its vid.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.content.Context;
import android.view.View;

import com.naver.glink.android.sdk.R;
import com.naver.plug.core.network.NetworkUtils;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

final class NetworkCheckCallback implements VideoPage.VideoCallback {

    private final VideoPage page;
    private final Context context;
    private final String vid;

    private NetworkCheckCallback(VideoPage page, Context context, String vid) {
        this.page = page;
        this.context = context;
        this.vid = vid;
    }

    public static VideoPage.VideoCallback create(VideoPage page, Context context, String vid) {
        return new NetworkCheckCallback(page, context, vid);
    }

    @Override
    public void onStateChanged(boolean needLoad) {
        // The connectivity check runs first, so even a confirmed load (needLoad false) stops here
        // when offline.
        if (!NetworkUtils.isConnected(context)) {
            AlertDialogFragmentView.alert(context,
                context.getString(R.string.internet_not_connected_error)).show();
            return;
        }
        // ask before streaming over a non-Wi-Fi connection
        if (needLoad && !NetworkUtils.isWifiConnected(context)) {
            page.dataAlertLayout.setVisibility(View.VISIBLE);
        } else {
            page.loadVideo(context, vid);
        }
    }

}
