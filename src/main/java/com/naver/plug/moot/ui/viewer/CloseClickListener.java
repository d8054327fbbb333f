/*
 * Handles the video close button. In the banner viewer it asks the dialog to dismiss through the
 * event bus. Elsewhere it stops the video, shows the thumbnail again and posts an event that makes
 * the dialog controls visible.
 */
package com.naver.plug.moot.ui.viewer;

import android.view.View;

import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

final class CloseClickListener implements View.OnClickListener {

    private final VideoItemPresenter presenter;
    private final MootMediaViewerDialog.From from;

    private CloseClickListener(VideoItemPresenter presenter, MootMediaViewerDialog.From from) {
        this.presenter = presenter;
        this.from = from;
    }

    public static View.OnClickListener create(VideoItemPresenter presenter, MootMediaViewerDialog.From from) {
        return new CloseClickListener(presenter, from);
    }

    @Override
    public void onClick(View v) {
        // Only BANNER dismisses; any other From value, null included, takes the stop-and-restore
        // path.
        if (from == MootMediaViewerDialog.From.BANNER) {
            presenter.postDismiss();
        } else {
            // 비디오를 멈추고
            presenter.videoHolder.videoView.stopVideo();
            presenter.videoHolder.showThumb();
            EventBus.post(new MootMediaViewerDialog.ControlsVisibilityEvent(View.VISIBLE));
        }
    }
}
