/*
 * Handles a media player error by leaving fullscreen on the video view and showing the
 * unable-to-load message in the holder's error view.
 */
package com.naver.plug.moot.ui.viewer;

import android.content.Context;
import android.media.MediaPlayer;

import com.naver.glink.android.sdk.R;

final class ErrorListener implements MediaPlayer.OnErrorListener {

    private final VideoViewHolder owner;
    private final Context context;

    private ErrorListener(VideoViewHolder owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public static MediaPlayer.OnErrorListener create(VideoViewHolder owner, Context context) {
        return new ErrorListener(owner, context);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.videoView.setFullscreen(false);
        owner.showError(context.getString(R.string.unable_load_videos));
        // Returning false reports the error as unhandled, which under the MediaPlayer contract
        // also lets the completion listener run.
        return false;
    }
}
