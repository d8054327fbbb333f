/*
 * Decides what a request to play a video leads to, based on connectivity. With no network it shows
 * an error dialog. On a non-Wi-Fi connection with fullscreen true it shows the data alert, and
 * otherwise it starts loading the video.
 */
package com.naver.plug.moot.ui.viewer;

import android.content.Context;
import android.view.View;

import com.naver.glink.android.sdk.R;
import com.naver.plug.core.network.NetworkUtils;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

final class DataAlertListener implements VideoViewHolder.FullscreenListener {

    private final VideoViewHolder owner;
    private final Context context;
    private final String videoId;

    private DataAlertListener(VideoViewHolder owner, Context context, String videoId) {
        this.owner = owner;
        this.context = context;
        this.videoId = videoId;
    }

    public static VideoViewHolder.FullscreenListener create(VideoViewHolder owner, Context context, String videoId) {
        return new DataAlertListener(owner, context, videoId);
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        if (!NetworkUtils.isConnected(context)) {
            AlertDialogFragmentView.alert(context, context.getString(R.string.internet_not_connected_error)).show();
        } else {
            // 아무튼 비디오 정보를 요청해서 비디오 링크를 구한다.
            // 링크를 구할 수 없으면 (인코딩 중이라던가..) 인코딩 중이라는 UI를 보여준다.
            // fullscreen 인데 3g, lte 이면 컨펌
            if (fullscreen && !NetworkUtils.isWifiConnected(context)) {
                owner.dataAlertLayout.setVisibility(View.VISIBLE);
            } else {
                owner.loadVideo(context, videoId);
            }
        }
    }
}
