/*
 * A container that lets one finger drag its page downward while the zoom it is told about is at
 * most 1. onInterceptTouchEvent records where the touch began and takes over the gesture once a
 * single-pointer move goes past a twentieth of the height. onTouchEvent then moves the view with
 * the finger and posts DRAGGING on the first move. On release or cancel it snaps back, posts IDLE
 * and, past a quarter of the height, also posts a close event for the media viewer.
 */
package com.naver.plug.cafe.ui.widget.dragviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.cafe.ui.viewer.page.ImagePage;
import com.naver.plug.moot.ui.viewer.ImageItemView;
import com.naver.plug.ui.dialog.MediaViewerDialog;

/** A viewer page the player drags down to close it, while its image is not zoomed; it tells the bus when a drag starts and ends. */
public class DragView extends FrameLayout implements ImagePage.ScaleListener, ImageItemView.ScaleListener {

    public enum DragState { IDLE, DRAGGING }

    public static class DragStateEvent {
        public final DragState state;

        DragStateEvent(DragState state) {
            this.state = state;
        }
    }

    private float scale = 1f;
    private float downY;
    private boolean dragging;

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScaleChanged(float scale) {
        this.scale = scale;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        // On a 1000px view the drag takes over after 50px of downward movement.
        return scale <= 1f && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && event.getY() - downY > getHeight() / 20f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamped at 0, so moving upward never shifts the view above its place.
        float dy = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    EventBus.post(new DragStateEvent(DragState.DRAGGING));
                }
                setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setTranslationY(0);
                EventBus.post(new DragStateEvent(DragState.IDLE));
                // Example: on a 1000px view, releasing 300px below the start closes the viewer,
                // while 200px only snaps back.
                if (dy > getHeight() / 4f) EventBus.post(new MediaViewerDialog.CloseEvent());
                return true;
            default:
                return true;
        }
    }
}
