/*
 * Supplies the cafe pages for the media pager: each position of the MediaSource becomes a video or
 * image page, told where the viewer was opened. While the viewer is shown, bus events from the
 * pages toggle the controls or close it.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.viewer.model.MediaSource;
import com.naver.plug.cafe.ui.viewer.page.ImagePage;
import com.naver.plug.cafe.ui.viewer.page.VideoViewerPage;
import com.naver.plug.cafe.ui.viewer.page.ViewerPage;
import com.squareup.otto.Subscribe;

/** The cafe's media viewer: an article's pictures and videos, or a profile picture. */
public class MediaViewerDialog extends MediaPagerView<ViewerPage> {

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

    private MediaViewerDialog(Context context, From from, MediaSource source, int current) {
        // The page count comes from the source and is read once, here.
        super(context, source.getCount(), current);
        this.from = from;
        this.source = source;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static MediaViewerDialog newInstance(Context context, From from, MediaSource source, int current) {
        return new MediaViewerDialog(context, from, source, current);
    }

    @Subscribe
    public void onControlsVisibility(ControlsVisibilityEvent event) {
        setControlsVisibility(event.visibility);
    }

    @Subscribe
    public void onClose(CloseEvent event) {
        // Closes only if the viewer is on top; see close in the base class.
        close();
    }

    @Override
    ViewerPage createPage(ViewGroup container, int position) {
        ArticleMedia media = source.getMedia(position);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // isVideo picks the page type; each page inflates its own layout without attaching it, and
        // is added to the container before show is called.
        ViewerPage page = media.isVideo()
                ? new VideoViewerPage(inflater.inflate(R.layout.viewer_video_page, container, false))
                : new ImagePage(inflater.inflate(R.layout.viewer_image_page, container, false));
        container.addView(page.getView());
        // true shows the page as the visible one; hide calls show again with false for the same
        // media, then onHidden.
        page.show(container.getContext(), from, media, true);
        return page;
    }

    @Override
    View viewOf(ViewerPage page) {
        return page.getView();
    }

    @Override
    void hide(ViewerPage page, int position) {
        page.show(getContext(), from, source.getMedia(position), false);
        page.onHidden();
    }

    @Override
    void release(ViewerPage page) {
        page.release();
    }
}
