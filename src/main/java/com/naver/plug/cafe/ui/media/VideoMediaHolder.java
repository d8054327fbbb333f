/*
 * Shows a video attachment in an article list row as a logo image under a gradient overlay. bind
 * sizes the row to the list width, with a height of 0.56 of that width. It then loads the logo
 * unless the same URL is already loading. It also sets a click listener that opens the attachment
 * through VideoClickListener.
 */
package com.naver.plug.cafe.ui.media;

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
import com.naver.plug.cafe.ui.article.ArticleAttachmentHolder;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

public class VideoMediaHolder {

    private final View view;
    private final ImageView videoLogImage;
    private final View gradientView;

    public VideoMediaHolder(View view) {
        this.view = view;

        videoLogImage = (ImageView) view.findViewById(R.id.video_log);
        gradientView = view.findViewById(R.id.video_gradient);
    }

    /**
     * Returns without changes when articleView is null; otherwise the row size, the gradient and
     * the click listener are updated on every call.
     */
    public void bind(final ArticleDetailFragmentView articleView, VideoAttachment attachment, ArticleAttachmentHolder mediaListener) {
        if (articleView == null) {
            return;
        }
        final Context context = articleView.getContext();
        int height = computeHeight(context);
        DisplayUtils.setSize(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The gradient covers half the row height; a 586-pixel row gets a 293-pixel gradient.
        DisplayUtils.setSize(gradientView, ViewGroup.LayoutParams.MATCH_PARENT, height / 2);

        final String logoUrl = attachment.getArticlelogoImage();
        // The URL tag is set only while a load is in flight and cleared in both callbacks, so it
        // stops only a duplicate request for the same logo during loading. Returning false from
        // them lets Glide set the drawable itself.
        if (!TextUtils.equals(logoUrl, (String) videoLogImage.getTag(R.id.glide_image_url_tag))) {
            videoLogImage.setTag(R.id.glide_image_url_tag, logoUrl);

            Glide.with(articleView.getContext())
                    .load(logoUrl)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e,
                                                    Object model,
                                                    Target<Drawable> target,
                                                    boolean isFirstResource) {
                            videoLogImage.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource,
                                                       Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                            videoLogImage.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }
                    })
                    .into(videoLogImage);
        }
        videoLogImage.setOnClickListener(VideoClickListener.create(articleView, mediaListener, attachment));
    }

    /**
     * The list width, less a margin on each side, times 0.56. A 1080-pixel screen with a 16-pixel
     * margin gives 1048 * 0.56 = 586.88, cut to 586.
     */
    private int computeHeight(Context context) {
        float guide = context.getResources().getDimension(R.dimen.article_media_item_margin);
        int margin = (int) (guide * 2f);
        int listViewWidth = SdkConfig.getScreenSize().getWidth() - margin;
        return (int) (listViewWidth * 0.56);
    }
}
