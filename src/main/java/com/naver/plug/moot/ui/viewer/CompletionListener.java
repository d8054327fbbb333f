/*
 * Reacts to the end of playback: when the viewer was opened from a banner, finished playback posts
 * a dismiss event through the presenter, and for any other origin nothing happens.
 */
package com.naver.plug.moot.ui.viewer;

import android.media.MediaPlayer;

import com.naver.plug.ui.dialog.MootMediaViewerDialog;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

    private final VideoItemPresenter presenter;
    private final MootMediaViewerDialog.From from;

    private CompletionListener(VideoItemPresenter presenter, MootMediaViewerDialog.From from) {
        this.presenter = presenter;
        this.from = from;
    }

    public static MediaPlayer.OnCompletionListener create(VideoItemPresenter presenter, MootMediaViewerDialog.From from) {
        return new CompletionListener(presenter, from);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Other origins ignore completion, so the video stays in the viewer.
        if (from == MootMediaViewerDialog.From.BANNER) {
            presenter.postDismiss();
        }
    }
}
