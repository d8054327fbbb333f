/*
 * Holds the views of one video page and runs its playback flow. bind resets every overlay, shows
 * the thumbnail, reinstalls player listeners and installs a DataAlertListener; a thumbnail tap
 * then goes through the fullscreen listener, which shows a data alert or calls loadVideo.
 * loadVideo hides the thumbnail and asks for a play key, after which PlayKeyListener sets the
 * source, and errors from the request or the player land in showError. Apart from the views, the
 * only mutable state is the current fullscreen listener, which callers may replace after bind.
 */
package com.naver.plug.moot.ui.viewer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.SdkContext;
import com.naver.plug.cafe.api.requests.VideoPlayRequests;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.moot.api.request.BoardPostsRequest;
import com.naver.plug.moot.util.MootImageUrl;
import com.naver.plug.moot.util.MootAccount;

class VideoViewHolder {

    PlugVideoView videoView;
    private View errorView;
    View encodingLayout;
    private ImageView thumbView;
    private ImageView thumbPlayButton;
    View dataAlertLayout;
    private View confirmButton;
    private View cancelButton;

    /**
     * Replaced on each bind; VideoItemPresenter wraps it after bind, so read it with getListener
     * before replacing it.
     */
    private FullscreenListener listener;

    VideoViewHolder(View view, boolean isBanner) {
        videoView = (PlugVideoView) view.findViewById(R.id.video_view);
        errorView = view.findViewById(R.id.video_error_view);
        encodingLayout = view.findViewById(R.id.video_encoding_layout);
        thumbView = (ImageView) view.findViewById(R.id.video_thumb);
        thumbPlayButton = (ImageView) view.findViewById(R.id.video_thumb_play);
        dataAlertLayout = view.findViewById(R.id.video_data_alert_layout);
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton = view.findViewById(R.id.cancel);

        // When isBanner is true the fullscreen button is hidden, so it cannot be tapped.
        if (isBanner) {
            videoView.setFullButtonVisibility(View.GONE);
        }
    }

    public void bind(Context context, String videoId, String imageUrl) {
        // A null context or missing video view leaves the previous state and listeners in place.
        if (context == null || videoView == null) {
            return;
        }

        dataAlertLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        encodingLayout.setVisibility(View.GONE);
        thumbView.setVisibility(View.VISIBLE);
        thumbPlayButton.setVisibility(View.VISIBLE);

        // Stopping and turning off autoplay and control toggling puts a reused holder back to the
        // idle thumbnail state; PreparedListener turns toggling back on.
        videoView.stopVideo();
        videoView.setShouldAutoplay(false);
        videoView.setControlsToggleEnabled(false);
        videoView.setOnPreparedListener(PreparedListener.create(this));
        videoView.setOnFullScreenListener(FullScreenListener.create(this));
        videoView.setOnErrorListener(ErrorListener.create(this, context));

        // thumb 세팅
        if (!TextUtils.equals(imageUrl, (String) thumbView.getTag(R.id.glide_image_url_tag))) {
            thumbView.setTag(R.id.glide_image_url_tag, imageUrl);
            // The image type depends on orientation at bind time; for example, a landscape device
            // builds the URL with VIEWER_VIDEO_LANDSCAPE.
            String url = MootImageUrl.build(imageUrl,
                    SdkContext.isLandscape() ? MootAccount.VIEWER_VIDEO_LANDSCAPE : MootAccount.VIEWER_VIDEO_PORTRAIT);
            Glide.with(context).load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            videoView.setVisibility(View.VISIBLE);
                            thumbView.setTag(R.id.glide_image_url_tag, null);
                            // Returning false lets Glide still put the drawable into the thumbnail
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            thumbView.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }
                    })
                    .dontAnimate().into(thumbView);
        }

        thumbView.setOnClickListener(ThumbClickListener.create(this));

        confirmButton.setOnClickListener(ConfirmClickListener.create(this));
        cancelButton.setOnClickListener(CancelClickListener.create(this));
        // Installs the data-check listener last, replacing whatever the presenter wrapped around
        // the previous one.
        setListener(DataAlertListener.create(this, context, videoId));
    }

    void showThumb() {
        thumbView.setVisibility(View.VISIBLE);
        thumbPlayButton.setVisibility(View.VISIBLE);
    }

    void showError(String message) {
        ((TextView) errorView.findViewById(R.id.message)).setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    final void loadVideo(Context context, String videoId) {
        // Nothing happens for an empty id, so the thumbnail stays visible.
        if (context == null || TextUtils.isEmpty(videoId)) {
            return;
        }

        thumbView.setVisibility(View.GONE);
        thumbPlayButton.setVisibility(View.GONE);

        BoardPostsRequest.requestVideoPlayKey(videoId, PlayKeyListener.create(this, videoId, context), RequestErrorListener.create(this, context));
    }

    /**
     * Called by PlayKeyListener after the source is set; the request's result is not observed
     * here.
     */
    void requestPlayKey(Context context, String videoId) {
        Request<VideoPlayRequests.Result> request = VideoPlayRequests.create(videoId);
        if (request != null) {
            request.execute(context);
        }
    }

    void stopIfPlaying() {
        // Only a playing video is paused; a stopped or idle one is left as is.
        if (videoView.isVideoPlaying()) {
            videoView.pauseVideo();
        }
    }

    void notifyFullscreen(boolean fullscreen) {
        // Copies the field so the null check and the call use the same listener.
        FullscreenListener listener = this.listener;
        if (listener != null) {
            listener.onFullscreenChanged(fullscreen);
        }
    }

    FullscreenListener getListener() {
        return listener;
    }

    void setListener(FullscreenListener listener) {
        this.listener = listener;
    }

    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }
}
