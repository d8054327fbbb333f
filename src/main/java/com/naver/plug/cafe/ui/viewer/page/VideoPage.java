/*
 * Drives one video slot: a thumbnail with a play icon, a data-usage alert, an encoding notice, an
 * error view and the PlugVideoView. show resets these views, loads the thumbnail, wires click and
 * player listeners and installs a NetworkCheckCallback that replaces any earlier callback, so
 * wrappers must be set after show. A thumbnail tap or alert confirm goes through notifyCallback;
 * once approved, loadVideo hides the thumbnail and asks the server for video info, then plays the
 * URL if encoding is done or shows the encoding notice.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleListRequests;
import com.naver.plug.cafe.api.requests.VideoPlayRequests;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.cafe.util.MediaUrlUtils;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;

class VideoPage {

    private static final String TAG = "f";

    /**
     * Package-visible so the listener classes can drive playback and full screen directly.
     */
    PlugVideoView videoView;

    private View errorView;
    private View encodingLayout;

    private ImageView thumb;
    private ImageView thumbPlay;

    /**
     * Package-visible; shown by NetworkCheckCallback and hidden by the alert's buttons and by a
     * successful load.
     */
    View dataAlertLayout;
    private View confirmButton;
    private View cancelButton;

    /**
     * Receives thumbnail taps (needLoad true) and alert confirms (needLoad false); may be a
     * wrapper around the NetworkCheckCallback.
     */
    private VideoCallback callback;

    VideoPage(View view, boolean supportFullscreen) {
        videoView = view.findViewById(R.id.video_view);
        errorView = view.findViewById(R.id.video_error_view);
        encodingLayout = view.findViewById(R.id.video_encoding_layout);

        thumb = view.findViewById(R.id.video_thumb);
        thumbPlay = view.findViewById(R.id.video_thumb_play);

        dataAlertLayout = view.findViewById(R.id.video_data_alert_layout);
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton = view.findViewById(R.id.cancel);

        // When supportFullscreen is true, the view's own full-screen button is hidden.
        if (supportFullscreen) {
            videoView.setFullButtonVisibility(View.GONE);
        }
    }

    public void show(final Context context, final String vid, String thumbUrl) {
        // A missing context or video view leaves the page untouched.
        if (context == null || videoView == null) {
            return;
        }

        // Every show starts from the thumbnail state: overlays hidden, playback stopped, autoplay
        // and the controls toggle off until the player is prepared.
        dataAlertLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        encodingLayout.setVisibility(View.GONE);

        thumb.setVisibility(View.VISIBLE);
        thumbPlay.setVisibility(View.VISIBLE);
        videoView.stopVideo();
        videoView.setShouldAutoplay(false);
        videoView.setControlsToggleEnabled(false);

        videoView.setOnPreparedListener(VideoPreparedListener.create(this));
        videoView.setOnFullScreenListener(VideoFullScreenListener.create(this));
        videoView.setOnErrorListener(VideoErrorListener.create(this, context));

        // The tag holds the URL of a thumbnail request still in flight; a repeat show with the
        // same URL before it finishes skips a second request, and both outcomes clear the tag, so
        // a later show with that URL loads again.
        if (!TextUtils.equals(thumbUrl, (String) thumb.getTag(R.id.glide_image_url_tag))) {
            thumb.setTag(R.id.glide_image_url_tag, thumbUrl);
            Glide
                .with(context)
                .load(thumbUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        // The video view is made visible only once a thumbnail has loaded; a
                        // failed thumbnail leaves its visibility as it was.
                        videoView.setVisibility(View.VISIBLE);
                        thumb.setTag(R.id.glide_image_url_tag, null);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        thumb.setTag(R.id.glide_image_url_tag, null);
                        return false;
                    }
                })
                .dontAnimate()
                .into(thumb);
        }

        thumb.setOnClickListener(ThumbClickListener.create(this));
        confirmButton.setOnClickListener(ConfirmDataClickListener.create(this));
        cancelButton.setOnClickListener(CancelDataClickListener.create(this));

        // Installed last, so callers that wrap the callback must read it back after show returns.
        setCallback(NetworkCheckCallback.create(this, context, vid));
    }

    void notifyCallback(boolean needLoad) {
        if (callback != null) {
            callback.onStateChanged(needLoad);
        }
    }

    void showThumb() {
        thumb.setVisibility(View.VISIBLE);
        thumbPlay.setVisibility(View.VISIBLE);
    }

    void showError(String message) {
        ((TextView) errorView.findViewById(R.id.message)).setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * An empty vid or missing context returns before the thumbnail is hidden, so the page stays as
     * it was.
     */
    final void loadVideo(final Context context, final String vid) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        thumb.setVisibility(View.GONE);
        thumbPlay.setVisibility(View.GONE);
        ArticleListRequests.getVideoInfo(vid).execute(context, new com.naver.plug.core.api.request.RequestListener() {
            @Override
            public void onSuccess(Response response) {
                handleVideoInfo((Responses.VideoInfo) response);
            }

            public void handleVideoInfo(Responses.VideoInfo videoInfo) {
                // Playback needs both a finished encode and a play URL; otherwise only the
                // encoding notice appears, with the thumbnail already hidden.
                if (videoInfo.isEncodingComplete && !TextUtils.isEmpty(videoInfo.playUrl)) {
                    Uri r = MediaUrlUtils.toUri(videoInfo.playUrl);
                    // A failure setting the URI is logged, and the play request below is still
                    // sent.
                    try {
                        videoView.setVideoURI(r);
                        videoView.setShouldAutoplay(true);
                        dataAlertLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.d(TAG, "", e);
                    }
                    fetchVideo(context, vid);
                } else {
                    encodingLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void fetchVideo(Context context, String vid) {
        // create may return null, in which case nothing is sent; the request runs without a
        // listener, so its result is not used here.
        Request<VideoPlayRequests.Result> r = VideoPlayRequests.create(vid);
        if (r != null) {
            r.execute(context);
        }
    }

    void pauseIfPlaying() {
        if (videoView.isVideoPlaying()) {
            videoView.pauseVideo();
        }
    }

    VideoCallback getCallback() {
        return callback;
    }

    void setCallback(VideoCallback callback) {
        this.callback = callback;
    }

    public interface VideoCallback {
        void onStateChanged(boolean needLoad);
    }

}
