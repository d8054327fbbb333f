/*
 * Displays one image page of the media viewer in a zoomable PhotoView, loading it with Glide when
 * bound visible and stopping any GIF when bound hidden. Taps go to a shared listener that posts a
 * controls event. When the root view is a DragView, scale changes are forwarded to it as its
 * ScaleListener. A retry button rebinds the same data, and release tears down the GIF, the Glide
 * request, the bitmap and the scale wiring.
 */
package com.naver.plug.moot.ui.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.ui.widget.photoview.PhotoView;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.util.MootImageUrl;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

public class ImageItemView implements MediaItemView {

    private static final String TAG = "b";

    private final View rootView;
    private final View errorView;
    final PhotoView photoView;
    private final View retryButton;

    /**
     * Set only when the root view is a DragView; read by ScaleChangeListener and cleared in
     * release so later scale callbacks do nothing.
     */
    ScaleListener scaleListener;

    public ImageItemView(View rootView) {
        this.rootView = rootView;
        this.errorView = rootView.findViewById(R.id.viewer_error_view);
        this.retryButton = rootView.findViewById(R.id.retry);
        SdkConfig.getTheme().applyPrimaryColor(retryButton);
        this.photoView = (PhotoView) rootView.findViewById(R.id.full_image);
        photoView.setOnViewTapListener(TapListener.getInstance());
        if (rootView instanceof DragView) {
            scaleListener = (DragView) rootView;
            photoView.setOnScaleChangeListener(ScaleChangeListener.create(this));
        }
    }

    /**
     * Frees the bitmap behind a BitmapDrawable and clears its callback; other drawable types are
     * only removed from the view. Errors are logged rather than thrown.
     */
    private static void recycleImage(ImageView img) {

        if (img == null) {
            return;
        }

        try {
            final Drawable drawable = img.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                final BitmapDrawable bTemp = (BitmapDrawable) drawable;
                final Bitmap bitmap = bTemp.getBitmap();

                if (bitmap != null) {
                    bitmap.recycle();
                }

                drawable.setCallback(null);
            }
            img.setImageDrawable(null);
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
    }


    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bind(Context context, final MootMediaViewerDialog.From from, MootResponses.MootMediaResponse.Data data, boolean visible) {
        if (visible) {
            // Data without image content gets no load, but the retry button is still wired.
            if (data.postImage != null && data.postImage.content != null) {
                loadImage(context, data);
            }
            retryButton.setOnClickListener(ImageClickListener.create(this, context, from, data));
        } else {
            // 보이지 않을때는 GIF 정지시킨다.
            stopGif();
        }
    }

    private void loadImage(Context context, MootResponses.MootMediaResponse.Data data) {
        errorView.setVisibility(View.GONE);
        // The URL is built with the viewer image type. DATA caching keeps the fetched original
        // bytes on disk, and dontTransform keeps Glide's fit or crop transforms off so PhotoView
        // handles scaling.
        String url = MootImageUrl.build(data.postImage.content.imageUrl, MootAccount.VIEWER_IMAGE);
        Glide.with(context).load(url)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontTransform()
                .into(photoView);
    }

    private void stopGif() {
        if (photoView.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) photoView.getDrawable()).stop();
        }
    }

    @Override
    public void release() {
        // The GIF is stopped and the Glide request cleared before recycleImage runs on whatever
        // drawable remains.
        stopGif();
        Glide.with(photoView).clear(photoView);
        recycleImage(photoView);
        photoView.setOnScaleChangeListener(null);
        scaleListener = null;
    }

    @Override
    public void pause() {
        // nop
    }

    public interface ScaleListener {
        void onScaleChanged(float scale);
    }
}
