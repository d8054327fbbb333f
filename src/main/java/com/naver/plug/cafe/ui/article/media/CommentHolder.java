/*
 * Binds one comment row. A removed comment shows only the deleted message; otherwise the row shows
 * the writer and either the cut text or, once the given state has loaded a non-empty whole text,
 * that text. The more toggle appears only when the comment has a content key, and a tap hands the
 * comment to the view's expandComment.
 */
package com.naver.plug.cafe.ui.article.media;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.cafe.ui.article.ArticleCommentsAdapter;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

/**
 * A comment's row: its writer and text, or that it was deleted. A long comment shows its start and "more", which
 * shows its whole text (the state keeps it) and back.
 */
public class CommentHolder {
    private final TextView writer;
    private final TextView content;
    private final TextView more;

    public CommentHolder(View view) {
        writer = view.findViewById(R.id.comment_writer);
        content = view.findViewById(R.id.comment_content);
        more = view.findViewById(R.id.comment_more);
    }

    public void bind(final ArticleDetailFragmentView view, final Comment comment, Comment reply, boolean paged,
                     ArticleCommentsAdapter.CommentState state) {
        // Returns early so a deleted comment shows no writer and no toggle, even when a reused row
        // showed them before.
        if (comment.isRemoved()) {
            writer.setText("");
            content.setText(R.string.comment_deleted);
            more.setVisibility(View.GONE);
            return;
        }
        writer.setText(comment.writerNickname);
        // The whole text needs a state that is loaded and holds non-empty content; a null state,
        // or a loaded but empty one, falls back to the comment's own cut text.
        boolean whole = state != null && state.loaded && !TextUtils.isEmpty(state.content);
        content.setText(whole ? state.content : comment.getContent());
        // A comment without a content key came complete, so it gets no toggle.
        more.setVisibility(TextUtils.isEmpty(comment.getContentKey()) ? View.GONE : View.VISIBLE);
        // The label becomes "less" once the whole text is shown.
        more.setText(whole ? R.string.comment_less : R.string.comment_more);
        more.setOnClickListener(v -> view.expandComment(comment));
    }
}
