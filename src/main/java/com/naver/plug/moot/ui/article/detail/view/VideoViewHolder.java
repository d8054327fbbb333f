/*
 * Shows a video entry in a post's detail view as an image with a gradient overlay. bind sizes the
 * row to a screen-width 16:9 box, loads the image through Glide, and attaches a
 * VideoClickListener. While a Glide load is in progress, the URL is stored as a tag on the image
 * view, and the tag is cleared when the load finishes or fails.
 */
package com.naver.plug.moot.ui.article.detail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.moot.ui.articledetail.ArticleDetailModel;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.moot.util.MootImageUrl;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public class VideoViewHolder {
    private final View itemView;
    private final ImageView videoLog;
    private final View gradient;

    public VideoViewHolder(View videoView) {
        itemView = videoView;
        videoLog = (ImageView) itemView.findViewById(R.id.video_log);
        gradient = itemView.findViewById(R.id.video_gradient);
    }

    public void bind(
            final MootArticleDetailFragmentView view,
            final VideoAttachment item,
            final ArticleDetailModel article) {
        // With no screen view nothing is sized, loaded or wired.
        if (view == null) {
            return;
        }

        // The row and gradient are sized on every bind because the height depends on the current
        // screen width.
        int videoHeight = calculateVideoHeight(view.getContext());
        DisplayUtils.setSize(itemView, ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
        // The gradient covers half the row's height; with a row of 586 px it is 293 px.
        DisplayUtils.setSize(gradient, ViewGroup.LayoutParams.MATCH_PARENT, videoHeight / 2);

        // The URL comes from the attachment's video URI as a string.
        String url = item.videoUri.toString();
        // The image is loaded only for a non-empty URL, but the click listener below is attached
        // in either case.
        if (!TextUtils.isEmpty(url)) {
            // The tag marks a load in progress on this view; both callbacks clear it.
            videoLog.setTag(R.id.glide_image_url_tag, url);
            Glide.with(view.getContext())
                    .load(MootImageUrl.build(url, MootAccount.ARTICLE_CONTENT))
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            videoLog.setTag(R.id.glide_image_url_tag, null);
                            // Returning false lets Glide go on to put the result into the view
                            // itself.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            videoLog.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }
                    })
                    .into(videoLog);
        }
        videoLog.setOnClickListener(VideoClickListener.create(view, article, url));
    }

    /**
     * The height is the screen width minus a margin on each side, times 0.56, which is close to
     * 9/16. For example, a screen 1080 px wide with a 16 px margin gives (1080 - 32) × 0.56 =
     * 586.88, cast down to 586.
     */
    private int calculateVideoHeight(Context context) {
        int videoMargin = (int) (2 * context.getResources()
                .getDimension(R.dimen.article_media_item_margin));
        // 영상: 16:9
        return (int) ((SdkConfig.getScreenSize().getWidth() - videoMargin) * 0.56);
    }
}
