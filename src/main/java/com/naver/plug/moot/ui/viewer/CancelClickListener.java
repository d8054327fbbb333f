/*
 * Click handler that hides the owning video holder's mobile-data alert without starting playback.
 */
package com.naver.plug.moot.ui.viewer;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private final VideoViewHolder owner;

    private CancelClickListener(VideoViewHolder owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(VideoViewHolder owner) {
        return new CancelClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.dataAlertLayout.setVisibility(View.GONE);
    }
}
