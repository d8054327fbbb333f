/*
 * Shows one image of the media viewer in a PhotoView, loading it through Glide and switching
 * between progress, error and retry views. show with shouldLoad true starts a load and binds a
 * retry button that repeats the same call; show with false stops any GIF and puts back the zoom
 * recorded when the last load finished. When the root view is a DragView, zoom changes are
 * forwarded to it. release undoes the load, frees the bitmap and drops the listeners.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.ui.widget.photoview.PhotoView;
import com.naver.plug.cafe.ui.widget.progress.PlugProgressbar;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.ui.dialog.MediaViewerDialog;

public class ImagePage implements ViewerPage {

    private static final String TAG = "b";

    private final View view;
    private final PlugProgressbar progressBar;
    private final View errorView;
    private final View retryView;

    /**
     * Package-visible so ScaleChangeForwarder can read the current zoom.
     */
    final PhotoView photoView;

    /**
     * Zoom the PhotoView had when the last image finished loading; set only when a load succeeds.
     */
    private float savedScale;
    /**
     * Receives absolute zoom values; set only when the root view is a DragView and cleared by
     * release, so readers must check for null.
     */
    ScaleListener scaleListener;

    public interface ScaleListener {
        void onScaleChanged(float scale);
    }

    public ImagePage(View view) {
        this.view = view;

        progressBar = view.findViewById(R.id.full_image_progress);
        errorView = view.findViewById(R.id.viewer_error_view);
        retryView = view.findViewById(R.id.retry);

        SdkConfig.getTheme().applyPrimaryColor(retryView);

        photoView = view.findViewById(R.id.full_image);
        photoView.setOnViewTapListener(CloseOnTapListener.getInstance());

        // Zoom forwarding is wired only for a DragView root; other layouts leave scaleListener
        // null and get no scale callback.
        if (view instanceof DragView) {
            scaleListener = (DragView) view;

            photoView.setOnScaleChangeListener(ScaleChangeForwarder.create(this));
        }
    }

    /**
     * Frees the bitmap behind a BitmapDrawable and detaches it from the view; any exception is
     * logged and swallowed so release can go on.
     */
    private static void recycleImage(ImageView img) {
        if (img == null) {
            return;
        }
        try {
            Drawable drawable = img.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // Clearing the callback stops the drawable from holding a reference back to the
                // view.
                drawable.setCallback(null);
            }
            img.setImageDrawable(null);
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void show(Context context,
                     MediaViewerDialog.From from,
                     ArticleMedia media,
                     boolean shouldLoad) {
        if (shouldLoad) {
            loadImage(context, media);
            // A fresh retry listener captures the current arguments, so a retry repeats exactly
            // this load.
            retryView.setOnClickListener(RetryClickListener.create(this, context, from, media));
        } else {
            stopGif();
            // restore scale
            if (savedScale != photoView.getScale()) {
                photoView.setScale(savedScale);
            }
        }
    }

    private void loadImage(final Context context, ArticleMedia media) {
        // Media already flagged with an error shows its message with the retry button hidden; only
        // a failed network load below shows the retry button.
        if (media.hasError(true)) {
            showError(media.getErrorMessage(true), false);
        } else {
            errorView.setVisibility(View.GONE);
            Glide
                .with(context)
                .load(media.getImageUrl())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontTransform()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        showError(context.getString(R.string.network_error), true);
                        // Returning false lets Glide go on with its normal failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // save the pinch zoom ratio
                        savedScale = photoView.getScale();
                        // Returning false lets Glide still set the drawable on the PhotoView.
                        return false;
                    }
                })
                .into(photoView);
        }
    }

    private void showError(String msg, boolean enableRetry) {
        errorView.setVisibility(View.VISIBLE);
        ((TextView) errorView.findViewById(R.id.message)).setText(msg);
        retryView.setVisibility(enableRetry ? View.VISIBLE : View.GONE);

        // Posts a ControlsVisibilityEvent with 0 whenever an error is shown, leaving its effect to
        // the event's subscriber.
        EventBus.post(new MediaViewerDialog.ControlsVisibilityEvent(0));
    }

    private void stopGif() {
        if (photoView.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) photoView.getDrawable()).stop();
        }
    }

    @Override
    public void release() {
        // Stops any GIF, clears Glide's request on the view, recycles whatever drawable remains,
        // then drops the scale wiring so no late zoom callback reaches the DragView.
        stopGif();
        Glide.with(photoView.getContext()).clear(photoView);
        recycleImage(photoView);

        photoView.setOnScaleChangeListener(null);
        scaleListener = null;
    }

    @Override
    public void onHidden() {
    }

}
