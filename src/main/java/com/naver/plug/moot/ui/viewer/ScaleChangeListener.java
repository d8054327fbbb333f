/*
 * Forwards PhotoView zoom changes to the image view's ScaleListener, reporting the view's current
 * absolute scale rather than the incremental factor passed in.
 */
package com.naver.plug.moot.ui.viewer;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewListeners;

final class ScaleChangeListener implements PhotoViewListeners.OnScaleChangeListener {

    private final ImageItemView owner;

    private ScaleChangeListener(ImageItemView owner) {
        this.owner = owner;
    }

    public static PhotoViewListeners.OnScaleChangeListener create(ImageItemView owner) {
        return new ScaleChangeListener(owner);
    }

    @Override
    public void onScaleChange(float scaleFactor, float focusX, float focusY) {
        // The field is read once, so the null check and the call use the same value even if
        // release clears it.
        ImageItemView.ScaleListener listener = owner.scaleListener;
        if (listener != null) {
            listener.onScaleChanged(owner.photoView.getScale());
        }
    }
}
