/*
 * Wraps a VideoPage callback so that a state change arriving after a drag began is swallowed once,
 * and every change that does pass through is followed by a ControlsVisibilityEvent with View.GONE.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.view.View;

import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.ui.dialog.MediaViewerDialog;

final class VideoCallbackForwarder implements VideoPage.VideoCallback {

    private final VideoViewerPage viewerPage;
    private final VideoPage.VideoCallback callback;

    private VideoCallbackForwarder(VideoViewerPage viewerPage, VideoPage.VideoCallback callback) {
        this.viewerPage = viewerPage;
        this.callback = callback;
    }

    public static VideoPage.VideoCallback create(VideoViewerPage viewerPage,
                                                 VideoPage.VideoCallback callback) {
        return new VideoCallbackForwarder(viewerPage, callback);
    }

    @Override
    public void onStateChanged(boolean needLoad) {
        // The flag is one-shot: a drag starts, the next thumbnail click is ignored and clears it,
        // and the click after that goes through.
        if (viewerPage.skipStateChange) {
            viewerPage.skipStateChange = false;
            return;
        }
        callback.onStateChanged(needLoad);
        EventBus.post(new MediaViewerDialog.ControlsVisibilityEvent(View.GONE));
    }

}
