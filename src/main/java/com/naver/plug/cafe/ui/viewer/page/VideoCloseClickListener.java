/*
 * Handles the video view's close button by the viewer's origin: a banner origin closes the whole
 * viewer through a CloseEvent, while any other origin stops playback, brings back the thumbnail
 * and play icon, and posts a ControlsVisibilityEvent with View.VISIBLE.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.view.View;

import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.ui.dialog.MediaViewerDialog;

final class VideoCloseClickListener implements View.OnClickListener {

    private final VideoViewerPage viewerPage;
    private final MediaViewerDialog.From from;

    private VideoCloseClickListener(VideoViewerPage viewerPage, MediaViewerDialog.From from) {
        this.viewerPage = viewerPage;
        this.from = from;
    }

    public static View.OnClickListener create(VideoViewerPage viewerPage,
                                              MediaViewerDialog.From from) {
        return new VideoCloseClickListener(viewerPage, from);
    }

    @Override
    public void onClick(View v) {
        if (from == MediaViewerDialog.From.BANNER) {
            viewerPage.postStopEvent();
        } else {
            viewerPage.videoPage.videoView.stopVideo();
            viewerPage.videoPage.showThumb();
            EventBus.post(new MediaViewerDialog.ControlsVisibilityEvent(View.VISIBLE));
        }
    }

}
