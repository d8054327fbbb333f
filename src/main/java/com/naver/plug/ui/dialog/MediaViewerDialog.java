package com.naver.plug.ui.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.viewer.model.MediaSource;
import com.naver.plug.cafe.ui.viewer.page.ImagePage;
import com.naver.plug.cafe.ui.viewer.page.VideoViewerPage;
import com.naver.plug.cafe.ui.viewer.page.ViewerPage;
import com.naver.plug.ui.base.PlugFragmentView;
import com.squareup.otto.Subscribe;

/**
 * The full-screen viewer of pictures and videos, a page each (the player swipes between them), with Close and the
 * page's number; it stands on the plug's stack, so back closes it too. Its pages' events come on the bus.
 */
public class MediaViewerDialog extends PlugFragmentView {

    /** Where the viewer was opened. */
    public enum From { PROFILE, ARTICLE, BANNER }

    /** Shows (View.VISIBLE), hides (View.GONE) or toggles (-1) the viewer's controls. */
    public static class ControlsVisibilityEvent {
        public final int visibility;

        public ControlsVisibilityEvent(int visibility) {
            this.visibility = visibility;
        }
    }

    public static class CloseEvent {
    }

    private final From from;
    private final MediaSource source;
    private final SparseArray<ViewerPage> pages = new SparseArray<>();
    private final ViewPager pager;
    private final View controls;
    private final TextView counter;

    private MediaViewerDialog(Context context, From from, MediaSource source, int current) {
        super(context);
        this.from = from;
        this.source = source;
        LayoutInflater.from(context).inflate(R.layout.fragment_media_viewer, this, true);
        controls = findViewById(R.id.media_controls);
        counter = findViewById(R.id.media_counter);
        findViewById(R.id.media_close).setOnClickListener(v -> TabNavigator.goBack());
        pager = findViewById(R.id.media_pager);
        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pages.size(); i++) {
                    if (pages.keyAt(i) == position) continue;
                    pages.valueAt(i).show(getContext(), MediaViewerDialog.this.from, source.getMedia(pages.keyAt(i)), false);
                    pages.valueAt(i).onHidden();
                }
                showCounter(position);
            }
        });
        pager.setCurrentItem(current, false);
        showCounter(current);
    }

    public static MediaViewerDialog newInstance(Context context, From from, MediaSource source, int current) {
        return new MediaViewerDialog(context, from, source, current);
    }

    public void show(String tag) {
        PlugFragmentManager.getInstance().beginTransaction().add(this, tag).addToBackStack(tag).commit();
    }

    private void showCounter(int position) {
        counter.setText(getContext().getString(R.string.media_counter, position + 1, source.getCount()));
    }

    @Subscribe
    public void onControlsVisibility(ControlsVisibilityEvent event) {
        int visibility = event.visibility == -1 ? (controls.getVisibility() == VISIBLE ? GONE : VISIBLE) : event.visibility;
        controls.setVisibility(visibility);
    }

    @Subscribe
    public void onClose(CloseEvent event) {
        if (TabNavigator.getManager().top() == this) TabNavigator.goBack();
    }

    @Override
    public void onShow() {
        EventBus.register(this);
    }

    @Override
    public void onHide() {
        EventBus.unregister(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (int i = 0; i < pages.size(); i++) pages.valueAt(i).release();
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return source.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ArticleMedia media = source.getMedia(position);
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            ViewerPage page = media.isVideo()
                    ? new VideoViewerPage(inflater.inflate(R.layout.viewer_video_page, container, false))
                    : new ImagePage(inflater.inflate(R.layout.viewer_image_page, container, false));
            container.addView(page.getView());
            pages.put(position, page);
            page.show(container.getContext(), from, media, true);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewerPage page = (ViewerPage) object;
            page.release();
            container.removeView(page.getView());
            pages.remove(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((ViewerPage) object).getView() == view;
        }
    }
}
