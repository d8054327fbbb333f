/*
 * Turns on control toggling once the player is prepared; VideoViewHolder.bind disables it, so
 * controls can only be toggled after a video has loaded.
 */
package com.naver.plug.moot.ui.viewer;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

    private final VideoViewHolder owner;

    private PreparedListener(VideoViewHolder owner) {
        this.owner = owner;
    }

    public static MediaPlayer.OnPreparedListener create(VideoViewHolder owner) {
        return new PreparedListener(owner);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        owner.videoView.setControlsToggleEnabled(true);
    }
}
