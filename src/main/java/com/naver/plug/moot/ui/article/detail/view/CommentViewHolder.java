/*
 * Looks up a comment row's four views once in the constructor, and each bind refills them from a
 * comment and its translation state. A bind sets the writer, the original or translated text, a
 * Translate toggle and a divider. The toggle shows only while SdkConfig has translation enabled,
 * and a tap on it hands the comment to the adapter's translateComment.
 */
package com.naver.plug.moot.ui.article.detail.view;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.moot.ui.articledetail.ArticleDetailAdapter;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

/** A comment's row: its writer and its text (or its translation), Translate, and the divider under all but the last. */
public class CommentViewHolder {
    private final TextView writer;
    private final TextView content;
    private final TextView translate;
    private final View divider;

    public CommentViewHolder(View itemView) {
        writer = itemView.findViewById(R.id.comment_writer);
        content = itemView.findViewById(R.id.comment_content);
        translate = itemView.findViewById(R.id.comment_translate);
        divider = itemView.findViewById(R.id.comment_divider);
    }

    public void bind(final MootArticleDetailFragmentView view, final Comment comment, boolean isLast, boolean paginated,
                     ArticleDetailAdapter.CommentTranslationState state) {
        writer.setText(comment.getWriterNickname());
        // While state.translated is set, the row shows state.translatedText in place of the
        // comment's own text, and the toggle reads see_original. Otherwise the toggle reads
        // see_translation.
        content.setText(state.translated ? state.translatedText : comment.getText());
        translate.setVisibility(SdkConfig.isTranslationEnabled() ? View.VISIBLE : View.GONE);
        translate.setText(state.translated ? R.string.see_original : R.string.see_translation);
        translate.setOnClickListener(v -> view.getAdapter().translateComment(comment));
        // The last row hides its divider, so no line follows the final comment.
        divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }
}
