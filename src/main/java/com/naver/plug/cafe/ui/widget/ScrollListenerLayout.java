package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Holds a list and, pinned over its top, a view that the list's header gave up while it is scrolled away. */
public class ScrollListenerLayout extends FrameLayout {
    private View pinned;

    public ScrollListenerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows or hides what is pinned. */
    public void setEnable(boolean enable) {
        // Has no effect while nothing is pinned.
        if (pinned != null) pinned.setVisibility(enable ? VISIBLE : GONE);
    }

    public boolean isHeaderPinned() {
        return pinned != null;
    }

    public void attachPinnedView(View view) {
        // Only one view is pinned at a time. A second attach is ignored until the first is
        // detached.
        if (view == null || pinned != null) return;
        pinned = view;
        // Added last, so it draws over the list.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void detachPinnedView(View view) {
        // Only the pinned view itself is removed. Any other view passed in is ignored.
        if (view != null && view == pinned) {
            removeView(view);
            pinned = null;
        }
    }

    /** Lays the pinned view out again over the list. */
    public void refreshPinned() {
        if (pinned != null) pinned.bringToFront();
        requestLayout();
    }
}
