/*
 * Single shared tap handler for image pages: every tap on a PhotoView posts a controls-visibility
 * event carrying -1, distinct from the View.VISIBLE and View.GONE values posted by the video
 * listeners.
 */
package com.naver.plug.moot.ui.viewer;

import android.view.View;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewListeners;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

final class TapListener implements PhotoViewListeners.OnViewTapListener {

    private static final TapListener INSTANCE = new TapListener();

    private TapListener() {
    }

    public static PhotoViewListeners.OnViewTapListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        EventBus.post(new MootMediaViewerDialog.ControlsVisibilityEvent(-1));
    }
}
