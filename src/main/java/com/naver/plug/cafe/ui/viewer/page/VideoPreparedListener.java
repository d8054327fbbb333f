/*
 * Once the player is prepared, turns back on the controls toggle that VideoPage.show switches off,
 * so controls cannot be toggled before the video is ready.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final VideoPage page;

    private VideoPreparedListener(VideoPage page) {
        this.page = page;
    }

    public static MediaPlayer.OnPreparedListener create(VideoPage page) {
        return new VideoPreparedListener(page);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        page.videoView.setControlsToggleEnabled(true);
    }

}
