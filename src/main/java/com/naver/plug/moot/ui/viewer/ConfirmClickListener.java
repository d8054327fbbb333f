/*
 * Confirm button of the mobile-data alert: hides the alert and sends a fullscreen notice of false
 * through the holder, so the data check in DataAlertListener is passed and the video loads when
 * connected.
 */
package com.naver.plug.moot.ui.viewer;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    private final VideoViewHolder owner;

    private ConfirmClickListener(VideoViewHolder owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(VideoViewHolder owner) {
        return new ConfirmClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.dataAlertLayout.setVisibility(View.GONE);
        owner.notifyFullscreen(false);
    }
}
