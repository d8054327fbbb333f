package com.naver.plug.cafe.ui.widget.photoview;

import android.view.View;

/** What a PhotoView tells: a tap, and each change of its pinch zoom. */
public final class PhotoViewListeners {
    private PhotoViewListeners() {
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnScaleChangeListener {
        /**
         * scaleFactor is the pinch step since the last call, not the total zoom.
         */
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }
}
