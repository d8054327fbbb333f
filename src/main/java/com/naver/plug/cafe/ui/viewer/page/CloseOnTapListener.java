/*
 * Reacts to a tap on the photo view by posting a ControlsVisibilityEvent with -1 on the event bus,
 * leaving its handling to whatever subscribes.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.view.View;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewListeners.OnViewTapListener;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.ui.dialog.MediaViewerDialog;

final class CloseOnTapListener implements OnViewTapListener {

    /**
     * Holds no state, so one shared instance serves every ImagePage.
     */
    private static final CloseOnTapListener INSTANCE = new CloseOnTapListener();

    private CloseOnTapListener() {
    }

    public static OnViewTapListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        EventBus.post(new MediaViewerDialog.ControlsVisibilityEvent(-1));
    }

}
