package com.naver.plug.cafe.ui.fullscreen;

import com.naver.plug.cafe.ui.widget.video.PlugVideoView;

/** Plays a video on the whole screen. */
public final class FullscreenVideo {
    private FullscreenVideo() {
    }

    /**
     * This only turns full-screen mode on. Nothing here turns it off.
     */
    public static void open(PlugVideoView videoView) {
        videoView.setFullscreen(true);
    }
}
