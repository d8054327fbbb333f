/*
 * Bridges PhotoView zoom events to the ImagePage's ScaleListener, sending the PhotoView's absolute
 * scale rather than the incremental factor and focus point it receives.
 */
package com.naver.plug.cafe.ui.viewer.page;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewListeners.OnScaleChangeListener;

final class ScaleChangeForwarder implements OnScaleChangeListener {

    private final ImagePage imagePage;

    private ScaleChangeForwarder(ImagePage imagePage) {
        this.imagePage = imagePage;
    }

    public static OnScaleChangeListener create(ImagePage imagePage) {
        return new ScaleChangeForwarder(imagePage);
    }

    @Override
    public void onScaleChange(float scaleFactor, float focusX, float focusY) {
        // scaleListener is null when the root is not a DragView or after release.
        if (imagePage.scaleListener != null) {
            imagePage.scaleListener.onScaleChanged(imagePage.photoView.getScale());
        }
    }

}
