package com.naver.plug.cafe.ui.article.media;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.comment.model.CommentCount;
import com.naver.plug.cafe.ui.article.ArticleAttachmentHolder;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

/** The article's footer row: its likes (marked when the player is one), its comments, and Delete for its writer. */
public class ArticleFooterHolder {
    private final TextView reactions;
    private final TextView comments;
    private final View delete;

    public ArticleFooterHolder(View view) {
        reactions = view.findViewById(R.id.reaction_count);
        comments = view.findViewById(R.id.comment_count);
        delete = view.findViewById(R.id.delete_article);
    }

    /** A restricted cafe ("R") shows no counts; an unknown count (-1, none yet) shows none. */
    public void bind(final ArticleDetailFragmentView view, ArticleAttachmentHolder holder, CommentCount commentCount,
                     boolean reacted, int reactionCount, String cafeType) {
        // Only cafe type "R" hides both counts; null or any other type shows them.
        boolean counts = !"R".equals(cafeType);
        reactions.setVisibility(counts && reactionCount >= 0 ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, with the raw count, which is -1 when unknown.
        reactions.setText(view.getContext().getString(reacted ? R.string.reactions_mine : R.string.reactions, reactionCount));
        comments.setVisibility(counts && commentCount != null ? View.VISIBLE : View.GONE);
        // A null count puts 0 into the hidden text, so the format still gets its number.
        comments.setText(view.getContext().getString(R.string.comments_count, commentCount == null ? 0 : commentCount.exposeCount));
        // Delete shows only once the content has come and marks the player as its writer.
        delete.setVisibility(holder.isMine() ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> view.deleteArticle());
    }
}
