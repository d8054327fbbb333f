/*
 * Wraps the holder's fullscreen listener for the presenter. A fullscreen notice that arrives after
 * a drag has started is dropped once and the flag is cleared. Otherwise the notice goes to the
 * wrapped listener and an event hides the dialog controls.
 */
package com.naver.plug.moot.ui.viewer;

import android.view.View;

import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

final class PresenterFullscreenListener implements VideoViewHolder.FullscreenListener {

    private final VideoItemPresenter presenter;
    private final VideoViewHolder.FullscreenListener listener;

    private PresenterFullscreenListener(VideoItemPresenter presenter, VideoViewHolder.FullscreenListener listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    public static VideoViewHolder.FullscreenListener create(VideoItemPresenter presenter, VideoViewHolder.FullscreenListener listener) {
        return new PresenterFullscreenListener(presenter, listener);
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        // skipClose is set by the presenter on DRAGGING, so exactly one following notice is
        // dropped.
        if (presenter.skipClose) {
            presenter.skipClose = false;
            return;
        }
        listener.onFullscreenChanged(fullscreen);
        EventBus.post(new MootMediaViewerDialog.ControlsVisibilityEvent(View.GONE));
    }
}
