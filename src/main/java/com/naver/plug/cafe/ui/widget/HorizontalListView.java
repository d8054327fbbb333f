/*
 * Lays an adapter's rows side by side in one horizontal LinearLayout inside a scroll view.
 * setAdapter registers a data observer, and each change or invalidation rebuilds the whole row
 * through fill(). fill() asks the adapter for a view per position, spaces the views by the divider
 * width and wires each one to the item click listener. onTouchEvent reports each touch to the
 * optional touch and scroll-state listeners before the normal scrolling runs.
 */
package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** A list laid out horizontally: the adapter's rows side by side, scrolled sideways. */
public class HorizontalListView extends HorizontalScrollView {

    public interface OnScrollStateChangedListener {
        enum ScrollState { SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL }

        void onScrollStateChanged(ScrollState scrollState);
    }

    public interface OnCustomTouchEventListener {
        void onCustomTouch();
    }

    /**
     * HorizontalScrollView takes a single child, so the items are added to this row rather than to
     * the view itself.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private int dividerWidth;
    private AdapterView.OnItemClickListener itemClickListener;
    private OnScrollStateChangedListener scrollStateListener;
    private OnCustomTouchEventListener touchListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter first keeps its later changes from rebuilding this
        // row.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        // The adapter must be non-null, since it is registered at once.
        adapter.registerDataSetObserver(observer);
        fill();
    }

    /**
     * Only fill() reads this, so a new width shows after the next data change or setAdapter call.
     */
    public void setDividerWidth(int width) {
        dividerWidth = width;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }

    public void setOnCustomTouchEvent(OnCustomTouchEventListener listener) {
        touchListener = listener;
    }

    public Object getItemAtPosition(int position) {
        // With no adapter or an out-of-range position this returns null instead of throwing.
        return adapter == null || position < 0 || position >= adapter.getCount() ? null : adapter.getItem(position);
    }

    private void fill() {
        row.removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            // Passing null as convertView means every rebuild creates new item views.
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(v -> {
                // The listener is read on each click, so one set after fill() still receives
                // clicks; the position is captured per item.
                if (itemClickListener != null) itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The divider is a left margin on every item but the first, e.g. width 8 with three
            // items gives margins 0, 8 and 8.
            params.leftMargin = i == 0 ? 0 : dividerWidth;
            row.addView(item, params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) touchListener.onCustomTouch();
        if (scrollStateListener != null) {
            // Up or cancel counts as idle; every other action, including down, is reported as
            // touch scroll.
            boolean idle = ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL;
            scrollStateListener.onScrollStateChanged(idle ? OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE
                    : OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        }
        return super.onTouchEvent(ev);
    }
}
