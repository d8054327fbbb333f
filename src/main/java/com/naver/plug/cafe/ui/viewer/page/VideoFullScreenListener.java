/*
 * Forwards a full-screen request from the page's PlugVideoView to FullscreenVideo.open, passing
 * that same view instance rather than a new one.
 */
package com.naver.plug.cafe.ui.viewer.page;

import com.naver.plug.cafe.ui.fullscreen.FullscreenVideo;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;

final class VideoFullScreenListener implements PlugVideoView.OnFullScreenListener {

    private final VideoPage page;

    private VideoFullScreenListener(VideoPage page) {
        this.page = page;
    }

    public static PlugVideoView.OnFullScreenListener create(VideoPage page) {
        return new VideoFullScreenListener(page);
    }

    @Override
    public void onFullScreen() {
        FullscreenVideo.open(page.videoView);
    }

}
