/*
 * Supplies the lounge pages for the media pager: each item of the MediaList becomes a video or
 * image page, bound with where the viewer was opened. While the viewer is shown, bus events toggle
 * the controls or dismiss it.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.R;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.adapter.MediaList;
import com.naver.plug.moot.ui.viewer.ImageItemView;
import com.naver.plug.moot.ui.viewer.MediaItemView;
import com.naver.plug.moot.ui.viewer.VideoItemPresenter;
import com.squareup.otto.Subscribe;

/** The lounge's media viewer: a post's pictures and videos. */
public class MootMediaViewerDialog extends MediaPagerView<MediaItemView> {

    /** Where the viewer was opened. */
    public enum From { POST, BANNER }

    /** Shows (View.VISIBLE), hides (View.GONE) or toggles (-1) the viewer's controls. */
    public static class ControlsVisibilityEvent {
        public final int visibility;

        public ControlsVisibilityEvent(int visibility) {
            this.visibility = visibility;
        }
    }

    public static class DismissEvent {
    }

    private final From from;
    private final MediaList media;

    private MootMediaViewerDialog(Context context, From from, MediaList media, int current) {
        // The page count is the list's size at creation.
        super(context, media.size(), current);
        this.from = from;
        this.media = media;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static MootMediaViewerDialog newInstance(Context context, From from, MediaList media, int current) {
        return new MootMediaViewerDialog(context, from, media, current);
    }

    @Subscribe
    public void onControlsVisibility(ControlsVisibilityEvent event) {
        setControlsVisibility(event.visibility);
    }

    @Subscribe
    public void onDismiss(DismissEvent event) {
        // Dismissal goes through close, so it goes back only while this viewer is on top.
        close();
    }

    @Override
    MediaItemView createPage(ViewGroup container, int position) {
        MootResponses.MootMediaResponse.Data data = media.getItem(position);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // An item with a postVideo becomes a video page; any other item becomes an image page.
        MediaItemView page = data.postVideo != null
                ? new VideoItemPresenter(inflater.inflate(R.layout.viewer_video_page, container, false))
                : new ImageItemView(inflater.inflate(R.layout.viewer_image_page, container, false));
        container.addView(page.getView());
        // true binds the page as the shown one; hide rebinds the same item with false.
        page.bind(container.getContext(), from, data, true);
        return page;
    }

    @Override
    View viewOf(MediaItemView page) {
        return page.getView();
    }

    @Override
    void hide(MediaItemView page, int position) {
        // Unlike the cafe viewer, hiding here is only a rebind with false, with no separate hidden
        // call.
        page.bind(getContext(), from, media.getItem(position), false);
    }

    @Override
    void release(MediaItemView page) {
        page.release();
    }
}
