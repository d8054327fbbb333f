/*
 * An image view that handles its own touches: each event goes to a pinch detector and a tap
 * detector, and the view always claims the touch. Each pinch step multiplies the current scale by
 * the step's factor, clamps the result through setScale and reports the raw factor and focus
 * point. A confirmed single tap reports its position.
 */
package com.naver.plug.cafe.ui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An image the player zooms with two fingers (1x to 3x) and taps. */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector pinch;
    private final GestureDetector taps;
    private PhotoViewListeners.OnViewTapListener tapListener;
    private PhotoViewListeners.OnScaleChangeListener scaleListener;
    private float scale = 1f;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamping happens in setScale, e.g. 2.5 times a 1.5 factor gives 3, not 3.75, yet
                // the listener below still receives 1.5.
                setScale(scale * detector.getScaleFactor());
                if (scaleListener != null) scaleListener.onScaleChange(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) tapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinch.onTouchEvent(event);
        taps.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here even when neither detector used
        // the event.
        return true;
    }

    public void setOnViewTapListener(PhotoViewListeners.OnViewTapListener listener) {
        tapListener = listener;
    }

    public void setOnScaleChangeListener(PhotoViewListeners.OnScaleChangeListener listener) {
        scaleListener = listener;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        // The scale is applied to the view itself, around its pivot (by default its center), not
        // to the image's matrix.
        this.scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(this.scale);
        setScaleY(this.scale);
    }
}
