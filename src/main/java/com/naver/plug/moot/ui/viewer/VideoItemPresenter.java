/*
 * Presents one video page of the media viewer. When bound visible it binds the holder to the
 * video, wraps the holder's data-check listener so a drag can suppress one notice, wires close and
 * completion handling for the viewer's origin, replays a pending fullscreen request and registers
 * on the event bus. When bound hidden it pauses playback and unregisters. The registered flag
 * keeps bus registration balanced across repeated binds and release.
 */
package com.naver.plug.moot.ui.viewer;

import android.content.Context;
import android.view.View;

import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;
import com.squareup.otto.Subscribe;

public class VideoItemPresenter implements MediaItemView {

    private final View view;
    final VideoViewHolder videoHolder;

    private boolean registered;
    /**
     * Set from outside before binding; consumed on the next visible bind, which starts the same
     * path as a thumbnail tap.
     */
    private boolean pendingFullscreen;
    boolean skipClose;

    public VideoItemPresenter(View view) {
        this.view = view;
        this.videoHolder = new VideoViewHolder(view, true);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void bind(final Context context, MootMediaViewerDialog.From from, MootResponses.MootMediaResponse.Data data, boolean visible) {
        if (visible) {
            videoHolder.bind(context, data.postVideo.content.videoId, data.postVideo.content.imageUrl);
            // Wrapping must follow videoHolder.bind, which installs a fresh DataAlertListener;
            // wrapping before it would be overwritten.
            VideoViewHolder.FullscreenListener listener = videoHolder.getListener();
            videoHolder.setListener(PresenterFullscreenListener.create(this, listener));
            videoHolder.videoView.setOnVideoCloseClickListener(CloseClickListener.create(this, from));
            videoHolder.videoView.setOnCompletionListener(CompletionListener.create(this, from));
            if (pendingFullscreen) {
                pendingFullscreen = false;
                videoHolder.notifyFullscreen(true);
            }
            registerBus();
        } else {
            videoHolder.stopIfPlaying();
            unregisterBus();
        }
    }

    @Override
    public void pause() {
        // nop
    }

    public void setPendingFullscreen(boolean pendingFullscreen) {
        this.pendingFullscreen = pendingFullscreen;
    }

    final void postDismiss() {
        EventBus.post(new MootMediaViewerDialog.DismissEvent());
    }

    private void registerBus() {
        if (!registered) {
            registered = true;
            EventBus.register(this);
        }
    }

    private void unregisterBus() {
        if (registered) {
            registered = false;
            EventBus.unregister(this);
        }
    }

    @Subscribe
    public void onDragStateChanged(DragView.DragStateEvent event) {
        // Only DRAGGING sets the flag; other drag states leave it as is, and
        // PresenterFullscreenListener clears it.
        if (event.state == DragView.DragState.DRAGGING) {
            skipClose = true;
        }
    }

    @Override
    public void release() {
        unregisterBus();
    }
}
