/*
 * Binds one image attachment into a list row and manages its switch between a still picture and an
 * animated GIF. bind sizes both image views from the attachment's dimensions and the screen width,
 * loads a still bitmap with Glide and shows a play button once that bitmap arrives for a GIF.
 * Tapping play calls loadGif, which first resets every other holder tagged on the list's child
 * rows, then loads the animation into the second view and swaps it in when ready. The isGif flag
 * set by bind is read later by the listeners and by reset to decide whether the play button shows.
 */
package com.naver.plug.cafe.ui.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.ui.article.ArticleAttachmentHolder;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

public class ImageMediaHolder {

    /**
     * Attachment widths at or below the chosen limit are scaled to a share of the row width; the
     * limit is picked by SdkConfig.isLargeLayout().
     */
    private static final int LARGE_WIDTH_LIMIT = 540;
    private static final int SMALL_WIDTH_LIMIT = 360;

    /**
     * Kept across calls because the bitmap listener and reset read it long after bind returns.
     */
    private boolean isGif;
    private ImageView imageView;
    private ImageView gifImageView;
    private ImageView gifPlayButton;
    private ProgressBar gifProgressBar;

    /**
     * The view must contain all four ids, since every later method uses these fields without null
     * checks.
     */
    public ImageMediaHolder(View view) {
        imageView = (ImageView) view.findViewById(R.id.image_view);
        gifImageView = (ImageView) view.findViewById(R.id.gif_image_view);
        gifPlayButton = (ImageView) view.findViewById(R.id.gif_play);
        gifProgressBar = (ProgressBar) view.findViewById(R.id.gif_progress_bar);
    }

    /**
     * Leaves the row untouched when articleView is null or either attachment side is zero or
     * negative; the second check also keeps computeDisplaySize from dividing by zero.
     */
    public void bind(final ArticleDetailFragmentView articleView,
                     ImageAttachment attachment,
                     ArticleAttachmentHolder mediaListener) {
        if (articleView == null) {
            return;
        }
        final Context context = articleView.getContext();
        if (attachment.getWidth() <= 0 || attachment.getHeight() <= 0) {
            return;
        }

        isGif = attachment.isGif();

        Pair<Integer, Integer> displaySize = computeDisplaySize(context, attachment);
        int width = displaySize.first;
        int height = displaySize.second;

        applySize(imageView, width, height);
        applySize(gifImageView, width, height);

        gifPlayButton.setVisibility(View.GONE);
        // The listener gets the computed size so the GIF is decoded at the same size as the still
        // image.
        gifPlayButton.setOnClickListener(ImageGifLoadClickListener.create(this, articleView, attachment, width, height));

        final String imageUrl = attachment.getArticleImageUri().toString();
        // The tag marks a still-image load already in flight for this URL, so a repeated bind with
        // the same URL does not restart it.
        if (!TextUtils.equals(imageUrl, (String) imageView.getTag(R.id.glide_image_url_tag))) {
            imageView.setTag(R.id.glide_image_url_tag, imageUrl);

            Glide.with(articleView.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .override(width, height)
                    .centerCrop()
                    .dontAnimate()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // Clearing the tag on success or failure lets a later bind with the
                            // same URL load again; the play button appears only after the still
                            // bitmap is shown.
                            imageView.setTag(R.id.glide_image_url_tag, null);
                            gifPlayButton.setVisibility(isGif ? View.VISIBLE : View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                    boolean isFirstResource) {
                            imageView.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }
                    })
                    .into(imageView);
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(ImageViewClickListener.create(articleView, mediaListener, attachment));

        // Drops any GIF from an earlier loadGif so a new bind always starts in the still-image
        // state.
        Glide.with(gifImageView.getContext()).clear(gifImageView);
        gifImageView.setVisibility(View.GONE);
        gifImageView.setOnClickListener(GifViewClickListener.create(articleView, mediaListener, attachment));

        gifProgressBar.setVisibility(View.GONE);
    }

    /**
     * Only one animation plays at a time: other rows are reset before this load begins.
     */
    final void loadGif(final ArticleDetailFragmentView articleView, ImageAttachment attachment, int width, int height) {
        pauseOtherGifs(articleView.getListView());

        // The still image stays visible under the progress bar until the GIF is ready, so the row
        // is never blank.
        imageView.setVisibility(View.VISIBLE);
        gifImageView.setVisibility(View.GONE);
        gifPlayButton.setVisibility(View.GONE);
        gifProgressBar.setVisibility(View.VISIBLE);

        // Skipping the memory cache with DiskCacheStrategy.DATA keeps decoded animations out of
        // memory while caching the source bytes on disk for the next play.
        Glide.with(articleView.getContext())
                .asGif()
                .load(attachment.getViewerImageUri())
                .dontAnimate()
                .dontTransform()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(width, height)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource,
                                                   Object model,
                                                   Target<GifDrawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Swaps views only after the animation is ready; the bitmap view is hidden
                        // rather than cleared, so reset can show it again.
                        imageView.setVisibility(View.GONE);
                        gifImageView.setVisibility(View.VISIBLE);
                        gifPlayButton.setVisibility(View.GONE);
                        gifProgressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model,
                                                Target<GifDrawable> target,
                                                boolean isFirstResource) {
                        // Glide refuses a clear from inside its own callback
                        gifImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                reset();
                            }
                        });
                        return false;
                    }
                })
                .into(gifImageView);
    }

    /**
     * Only rows whose tag is an ImageMediaHolder are reset, and this holder is skipped so its own
     * load is not undone.
     */
    private void pauseOtherGifs(ListView listView) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View childView = listView.getChildAt(i);
            if (childView == null || !(childView.getTag() instanceof ImageMediaHolder)) {
                continue;
            }
            ImageMediaHolder holder = (ImageMediaHolder) childView.getTag();
            if (this != holder) {
                holder.reset();
            }
        }
    }

    /**
     * Returns the holder to the bind state: the GIF request is cleared, the still image is shown,
     * and the play button reappears only for GIFs.
     */
    public void reset() {
        Glide.with(gifImageView.getContext()).clear(gifImageView);
        imageView.setVisibility(View.VISIBLE);
        gifImageView.setVisibility(View.GONE);
        gifPlayButton.setVisibility(isGif ? View.VISIBLE : View.GONE);
        gifProgressBar.setVisibility(View.GONE);
    }

    /**
     * Needs the view to already have layout params from its parent.
     */
    private void applySize(View v, int width, int height) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = width;
        params.height = height;
        v.setLayoutParams(params);
    }

    private Pair<Integer, Integer> computeDisplaySize(Context context, ImageAttachment attachment) {
        int widthLimit = SdkConfig.isLargeLayout() ? LARGE_WIDTH_LIMIT : SMALL_WIDTH_LIMIT;

        // Example: a 16px margin gives 32px total, so a 1080px screen yields a 1048px row width.
        float guide = context.getResources().getDimension(R.dimen.article_media_item_margin);
        int margin = (int) (guide * 2);
        int listViewWidth = SdkConfig.getScreenSize().getWidth() - margin;

        int width = listViewWidth;
        // With the 360 limit, a 180x90 attachment gets width 1048*180/360 = 524 and height
        // 524*90/180 = 262, while an 800x600 one keeps width 1048 and gets height 786.
        if (attachment.getWidth() <= widthLimit) {
            width = width * attachment.getWidth() / widthLimit;
        }
        int height = width * attachment.getHeight() / attachment.getWidth();

        return clampToMax(width, height);
    }

    // Scales both sides down so that neither exceeds 4096 pixels.
    private Pair<Integer, Integer> clampToMax(int width, int height) {
        int maxSize = 4096;
        if (width > maxSize || height > maxSize) {
            // Example: 2000x8192 gives ratio (8192-4096)/8192 = 0.5, so the size becomes 1000x4096
            // with the aspect ratio kept.
            float ratio = (float) (Math.max(width, height) - maxSize) / Math.max(width, height);
            width = width - (int) (width * ratio);
            height = height - (int) (height * ratio);
        }
        return Pair.create(width, height);
    }
}
