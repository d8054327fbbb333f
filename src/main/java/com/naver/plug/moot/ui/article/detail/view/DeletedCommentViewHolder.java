package com.naver.plug.moot.ui.article.detail.view;

import android.view.View;

import com.naver.glink.android.sdk.R;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

/** A deleted comment's row: the notice that it was deleted, and the divider under all but the last. */
public class DeletedCommentViewHolder {
    private final View divider;

    public DeletedCommentViewHolder(View itemView) {
        divider = itemView.findViewById(R.id.comment_divider);
    }

    public void bind(MootArticleDetailFragmentView view, Comment comment, boolean isLast) {
        // The last comment gets no divider, so the list ends without a line under its final row.
        divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }
}
