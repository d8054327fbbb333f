/*
 * On a MediaPlayer error, leaves full screen and shows the page's error view with the
 * unable-to-load-videos message.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.content.Context;
import android.media.MediaPlayer;

import com.naver.glink.android.sdk.R;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {

    private final VideoPage page;
    private final Context context;

    private VideoErrorListener(VideoPage page, Context context) {
        this.page = page;
        this.context = context;
    }

    public static MediaPlayer.OnErrorListener create(VideoPage page, Context context) {
        return new VideoErrorListener(page, context);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        page.videoView.setFullscreen(false);
        page.showError(context.getString(R.string.unable_load_videos));
        // Under the MediaPlayer.OnErrorListener contract, false marks the error as unhandled,
        // which leads the player to call its completion listener.
        return false;
    }

}
