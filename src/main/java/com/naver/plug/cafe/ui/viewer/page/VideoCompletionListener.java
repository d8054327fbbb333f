/*
 * Turns a MediaPlayer completion callback into a call on a VideoViewerPage. create() binds a page
 * and the dialog's From value, and each finished playback passes that same From to
 * page.onVideoCompleted.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.media.MediaPlayer;

import com.naver.plug.ui.dialog.MediaViewerDialog;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private final VideoViewerPage page;
    private final MediaViewerDialog.From from;

    private VideoCompletionListener(VideoViewerPage page, MediaViewerDialog.From from) {
        this.page = page;
        this.from = from;
    }

    public static MediaPlayer.OnCompletionListener create(VideoViewerPage page, MediaViewerDialog.From from) {
        return new VideoCompletionListener(page, from);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        page.onVideoCompleted(from);
    }
}
