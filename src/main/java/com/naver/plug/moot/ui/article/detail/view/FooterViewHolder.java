/*
 * Fills the footer's two counters. The like count comes from the bind arguments, and the comment
 * count comes from the post's own count.
 */
package com.naver.plug.moot.ui.article.detail.view;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.moot.ui.articledetail.ArticleDetailModel;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

/** The post's footer row: its likes (marked when the player is one) and its comments. */
public class FooterViewHolder {
    private final TextView likes;
    private final TextView comments;

    public FooterViewHolder(View itemView) {
        likes = itemView.findViewById(R.id.reaction_count);
        comments = itemView.findViewById(R.id.comment_count);
    }

    public void bind(MootArticleDetailFragmentView view, ArticleDetailModel article, boolean liked, int likeCount,
                     View.OnClickListener likeListener) {
        // The liked flag picks reactions_mine over reactions. The count shown is the caller's
        // likeCount, not the post's stored like count, while comments read the post directly.
        likes.setText(view.getContext().getString(liked ? R.string.reactions_mine : R.string.reactions, likeCount));
        comments.setText(view.getContext().getString(R.string.comments_count, article.getPost().getCommentCount()));
    }
}
