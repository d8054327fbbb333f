/*
 * Connects the video view's fullscreen button to FullscreenVideo, handing it the holder's video
 * view to open fullscreen. The holder built by VideoItemPresenter hides that button.
 */
package com.naver.plug.moot.ui.viewer;

import com.naver.plug.cafe.ui.fullscreen.FullscreenVideo;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;

final class FullScreenListener implements PlugVideoView.OnFullScreenListener {

    private final VideoViewHolder owner;

    private FullScreenListener(VideoViewHolder owner) {
        this.owner = owner;
    }

    public static PlugVideoView.OnFullScreenListener create(VideoViewHolder owner) {
        return new FullScreenListener(owner);
    }

    @Override
    public void onFullScreen() {
        FullscreenVideo.open(owner.videoView);
    }
}
