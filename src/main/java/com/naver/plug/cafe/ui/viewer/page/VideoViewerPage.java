/*
 * Puts a VideoPage into the media viewer as a ViewerPage and listens on the event bus while
 * loaded. Loading shows the video slot, wraps its fresh NetworkCheckCallback in a
 * VideoCallbackForwarder and attaches origin-dependent close and completion listeners; leaving
 * pauses playback and unsubscribes. A DragView drag sets skipStateChange, which the forwarder
 * reads to drop the next state change.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.content.Context;
import android.view.View;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.ui.dialog.MediaViewerDialog;
import com.squareup.otto.Subscribe;

public class VideoViewerPage implements ViewerPage {

    final VideoPage videoPage;

    /**
     * Set by a DRAGGING event and cleared by VideoCallbackForwarder when it swallows the next
     * state change.
     */
    boolean skipStateChange;

    private final View view;
    private boolean busRegistered;
    /**
     * One-shot: consumed by the next load, which starts the video as if the thumbnail were tapped.
     */
    private boolean autoPlay;

    public VideoViewerPage(View view) {
        this.view = view;
        videoPage = new VideoPage(view, true);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void show(Context context,
                     MediaViewerDialog.From from,
                     ArticleMedia media,
                     boolean shouldLoad) {
        if (shouldLoad) {
            // Media with an error shows only the error view without rewiring listeners, yet the
            // bus is still registered.
            if (media.hasError(true)) {
                videoPage.showError(media.getErrorMessage(true));
            } else {
                videoPage.show(context, media.vid, media.logoImage);

                // Read after videoPage.show, because show installs the new NetworkCheckCallback
                // that the forwarder must wrap.
                VideoPage.VideoCallback callback = videoPage.getCallback();
                videoPage.setCallback(VideoCallbackForwarder.create(this, callback));
                videoPage.videoView.setOnVideoCloseClickListener(
                    VideoCloseClickListener.create(this, from));
                videoPage.videoView.setOnCompletionListener(VideoCompletionListener.create(this, from));

                if (autoPlay) {
                    autoPlay = false;
                    // needLoad true keeps the Wi-Fi and data-usage checks in force for autoplay.
                    videoPage.notifyCallback(true);
                }
            }
            registerBus();
        } else {
            videoPage.pauseIfPlaying();
            unregisterBus();
        }
    }

    void onVideoCompleted(MediaViewerDialog.From from) {
        if (from == MediaViewerDialog.From.BANNER) {
            postStopEvent();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    final void postStopEvent() {
        EventBus.post(new MediaViewerDialog.CloseEvent());
    }

    /**
     * The flag keeps the bus from registering or unregistering this page twice.
     */
    private void registerBus() {
        if (!busRegistered) {
            busRegistered = true;
            EventBus.register(this);
        }
    }

    private void unregisterBus() {
        if (busRegistered) {
            busRegistered = false;
            EventBus.unregister(this);
        }
    }

    @Subscribe
    public void onDragStateChanged(DragView.DragStateEvent e) {
        if (e.state == DragView.DragState.DRAGGING) {
            skipStateChange = true;
        }
    }

    @Override
    public void release() {
        unregisterBus();
    }

    @Override
    public void onHidden() {
    }

}
