package com.naver.plug.moot.ui.d.viewer;

import android.view.View;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewAttacher;
import com.naver.plug.cafe.util.event.LifecycleRegistry;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

final class TapListener implements PhotoViewAttacher.OnViewTapListener {

    private static final TapListener INSTANCE = new TapListener();

    private TapListener() {
    }

    public static PhotoViewAttacher.OnViewTapListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        LifecycleRegistry.post(new MootMediaViewerDialog.ControlsVisibilityEvent(-1));
    }
}
