/*
 * Pages media through a ViewPager whose adapter asks the subclass to create, hide and release each
 * page. pages holds the live pages by position, and hidden marks those that were told to hide.
 * Selecting a page hides all the others; when scrolling settles on a hidden page, the adapter
 * reports it as changed so it is rebuilt and shown. The viewer listens on the bus only between
 * onShow and onHide.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.ui.base.PlugFragmentView;

/**
 * A full-screen viewer of pictures and videos, a page each (the player swipes between them), with Close and the
 * page's number; it stands on the plug's stack, so back closes it too. Its pages' events come on the bus.
 */
abstract class MediaPagerView<P> extends PlugFragmentView {
    private final SparseArray<P> pages = new SparseArray<>();
    /**
     * Positions whose page was hidden and not rebuilt since; getItemPosition uses it to pick the
     * one page to recreate.
     */
    private final SparseBooleanArray hidden = new SparseBooleanArray();
    private final int count;
    private final View controls;
    private final TextView counter;

    MediaPagerView(Context context, int count, int current) {
        super(context);
        this.count = count;
        LayoutInflater.from(context).inflate(R.layout.fragment_media_viewer, this, true);
        controls = findViewById(R.id.media_controls);
        counter = findViewById(R.id.media_counter);
        findViewById(R.id.media_close).setOnClickListener(v -> TabNavigator.goBack());
        ViewPager pager = findViewById(R.id.media_pager);
        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: with pages 1, 2 and 3 live and the player moving to 3, pages 1 and 2
                // are hidden and marked in hidden.
                for (int i = 0; i < pages.size(); i++) {
                    if (pages.keyAt(i) != position) {
                        hide(pages.valueAt(i), pages.keyAt(i));
                        hidden.put(pages.keyAt(i), true);
                    }
                }
                showCounter(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // a page swiped away from is made (and shown) again once the player settles back on it
                if (state == ViewPager.SCROLL_STATE_IDLE && hidden.get(pager.getCurrentItem())) {
                    // Makes getItemPosition return POSITION_NONE for the current page. ViewPager
                    // then destroys that page, which clears its hidden mark, and instantiates it
                    // again as the current, shown page.
                    pager.getAdapter().notifyDataSetChanged();
                }
            }
        });
        // Jumps without animation so the opening page is selected directly; the counter is set
        // explicitly here as well.
        pager.setCurrentItem(current, false);
        showCounter(current);
    }

    /** Makes the page of that position and shows (loads) it. */
    abstract P createPage(ViewGroup container, int position);

    abstract View viewOf(P page);

    /** The player swiped away from the page. */
    abstract void hide(P page, int position);

    abstract void release(P page);

    public void show(String tag) {
        PlugFragmentManager.getInstance().beginTransaction().add(this, tag).addToBackStack(tag).commit();
    }

    private void showCounter(int position) {
        // position is zero-based: position 2 of 5 passes 3 and 5 to the format.
        counter.setText(getContext().getString(R.string.media_counter, position + 1, count));
    }

    /** Shows (View.VISIBLE), hides (View.GONE) or toggles (-1) the controls. */
    void setControlsVisibility(int visibility) {
        // For -1, VISIBLE becomes GONE and any other state becomes VISIBLE.
        controls.setVisibility(visibility == -1 ? (controls.getVisibility() == VISIBLE ? GONE : VISIBLE) : visibility);
    }

    void close() {
        // goBack runs only while this viewer is the top screen, so a close event cannot pop a
        // screen opened above it.
        if (TabNavigator.getManager().top() == this) TabNavigator.goBack();
    }

    @Override
    public void onShow() {
        // The subclasses' subscriptions receive bus events only while the viewer is shown.
        EventBus.register(this);
    }

    @Override
    public void onHide() {
        EventBus.unregister(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (int i = 0; i < pages.size(); i++) release(pages.valueAt(i));
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            P page = createPage(container, position);
            pages.put(position, page);
            // Neighbours created ahead of time are hidden at once and marked, so only the current
            // page is shown.
            if (position != ((ViewPager) container).getCurrentItem()) {
                hide(page, position);
                hidden.put(position, true);
            }
            return page;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void destroyItem(ViewGroup container, int position, Object object) {
            release((P) object);
            container.removeView(viewOf((P) object));
            pages.remove(position);
            // Clearing both maps lets this position be instantiated fresh, and unhidden if it is
            // the current one.
            hidden.delete(position);
        }

        @Override
        @SuppressWarnings("unchecked")
        public int getItemPosition(Object object) {
            int i = pages.indexOfValue((P) object);
            int current = ((ViewPager) findViewById(R.id.media_pager)).getCurrentItem();
            // Only the current page, and only while it is hidden, reports POSITION_NONE; any other
            // page, or one no longer in pages, stays unchanged.
            return i >= 0 && pages.keyAt(i) == current && hidden.get(current) ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean isViewFromObject(View view, Object object) {
            return viewOf((P) object) == view;
        }
    }
}
