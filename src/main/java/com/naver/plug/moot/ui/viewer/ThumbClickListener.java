/*
 * Tapping the video thumbnail sends a fullscreen-true notice through the holder, which the current
 * fullscreen listener turns into the data check or a video load.
 */
package com.naver.plug.moot.ui.viewer;

import android.view.View;

final class ThumbClickListener implements View.OnClickListener {

    private final VideoViewHolder owner;

    private ThumbClickListener(VideoViewHolder owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(VideoViewHolder owner) {
        return new ThumbClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.notifyFullscreen(true);
    }
}
