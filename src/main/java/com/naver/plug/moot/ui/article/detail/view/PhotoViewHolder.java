/*
 * Shows one photo from a post's content, with optional meme and GIF badges. bind builds a sized
 * image URL, loads it into the photo view, and attaches a PhotoClickListener that carries that
 * same URL, so the viewer opens the exact image that was loaded.
 */
package com.naver.plug.moot.ui.article.detail.view;

import android.view.View;
import android.widget.ImageView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.image.ImageLoader;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.articledetail.ArticleDetailModel;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.moot.util.MootImageUrl;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public class PhotoViewHolder {
    private ImageView photo;
    private ImageView memeIcon;
    private ImageView gifIcon;

    public PhotoViewHolder(View itemView) {
        photo = (ImageView) itemView.findViewById(R.id.post_photo);
        memeIcon = (ImageView) itemView.findViewById(R.id.post_meme_icon);
        gifIcon = (ImageView) itemView.findViewById(R.id.post_gif_icon);
    }

    public void bind(
            final MootArticleDetailFragmentView view,
            Post.Content.Photo item,
            final ArticleDetailModel article,
            boolean isMeme) {
        // With no screen view the row stays as it was: no load and no click handling.
        if (view == null) {
            return;
        }

        // The raw image URL is run through MootImageUrl with the article-content setting before
        // loading and before it is handed to the click listener.
        String url = MootImageUrl.build(item.getImageUrl(), MootAccount.ARTICLE_CONTENT);
        // The layout pass is requested before the load starts on the reused photo view.
        photo.requestLayout();
        ImageLoader.load(photo, url);

        photo.setOnClickListener(PhotoClickListener.create(view, article, url));

        // The meme badge is set in both branches, so a reused row never keeps a badge from an
        // earlier photo.
        if (isMeme) {
            memeIcon.setVisibility(View.VISIBLE);
        } else {
            memeIcon.setVisibility(View.GONE);
        }
        // The GIF check uses the built URL, not the raw one from the photo item.
        if (ImageLoader.isGif(url)) {
            gifIcon.setVisibility(View.VISIBLE);
        }
    }
}
