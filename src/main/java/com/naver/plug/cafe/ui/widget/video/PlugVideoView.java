/*
 * Stacks a VideoView under two buttons, close at the top left and full screen at the top right,
 * and passes the player callbacks through. The prepared callback is wrapped so that the outside
 * listener runs first and autoplay second. A click on the frame toggles the buttons only after
 * setControlsToggleEnabled(true). The full-screen button follows that toggle unless
 * setFullButtonVisibility(GONE) has tagged it. setFullscreen changes only the system UI flags.
 */
package com.naver.plug.cafe.ui.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.naver.glink.android.sdk.R;

/**
 * The plug's video player: Android's VideoView with a close and a full-screen button (a tap shows or hides them once
 * the controls are enabled); a video asked to autoplay starts as soon as it is prepared.
 */
public class PlugVideoView extends FrameLayout {

    public interface OnFullScreenListener {
        void onFullScreen();
    }

    private final VideoView video;
    private final Button closeButton;
    private final Button fullButton;
    private MediaPlayer.OnPreparedListener preparedListener;
    private boolean shouldAutoplay;
    private boolean controlsToggleEnabled;

    public PlugVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        closeButton = new Button(context);
        closeButton.setText(R.string.video_close);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        fullButton = new Button(context);
        fullButton.setText(R.string.video_full_screen);
        addView(fullButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The stored listener is read at prepare time, so setOnPreparedListener works whether it
        // is called before or after the URI is set.
        video.setOnPreparedListener(mp -> {
            if (preparedListener != null) preparedListener.onPrepared(mp);
            if (shouldAutoplay) video.start();
        });
        setOnClickListener(v -> {
            if (!controlsToggleEnabled) return;
            // The close button's state decides the toggle: if it is visible both buttons go GONE,
            // otherwise both become VISIBLE.
            int shown = closeButton.getVisibility() == VISIBLE ? GONE : VISIBLE;
            closeButton.setVisibility(shown);
            // A non-null tag, set only by setFullButtonVisibility(GONE), keeps the toggle from
            // showing this button again.
            if (fullButton.getTag() == null) fullButton.setVisibility(shown);
        });
    }

    /** Hidden for good (GONE), or shown with the controls. */
    public void setFullButtonVisibility(int visibility) {
        fullButton.setVisibility(visibility);
        // Any other visibility clears the tag, e.g. passing VISIBLE after GONE lets the toggle
        // manage the button again.
        fullButton.setTag(visibility == GONE ? Boolean.TRUE : null);
    }

    /** Full screen hides the system bars around the video. */
    public void setFullscreen(boolean fullscreen) {
        // Passing false clears all system UI flags on this view at once, not only the two set
        // here.
        setSystemUiVisibility(fullscreen ? SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION : SYSTEM_UI_FLAG_VISIBLE);
    }

    public void setShouldAutoplay(boolean shouldAutoplay) {
        this.shouldAutoplay = shouldAutoplay;
    }

    public void setControlsToggleEnabled(boolean enabled) {
        controlsToggleEnabled = enabled;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        // Error and completion listeners go straight to the inner VideoView, unlike the prepared
        // listener, which is wrapped.
        video.setOnErrorListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        video.setOnCompletionListener(listener);
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        // Each call replaces the button's previous click handler.
        fullButton.setOnClickListener(v -> listener.onFullScreen());
    }

    public void setOnVideoCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setVideoURI(Uri uri) {
        video.setVideoURI(uri);
    }

    public void stopVideo() {
        video.stopPlayback();
    }

    public void pauseVideo() {
        video.pause();
    }

    public boolean isVideoPlaying() {
        return video.isPlaying();
    }
}
