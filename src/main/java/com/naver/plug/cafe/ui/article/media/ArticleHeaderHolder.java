/*
 * Binds an article's header row: the subject, and one info line built from writer, date, read
 * count and comment count. The more-actions button is hidden once, when the holder is created.
 */
package com.naver.plug.cafe.ui.article.media;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.article.ArticleAttachmentHolder;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

/** The article's header row: its subject, and who wrote it, when, and its views. */
public class ArticleHeaderHolder {
    private final TextView subject;
    private final TextView info;

    public ArticleHeaderHolder(View view) {
        subject = view.findViewById(R.id.subject);
        info = view.findViewById(R.id.article_info);
        // Hidden only here in the constructor; bind never shows it again.
        view.findViewById(R.id.more_actions).setVisibility(View.GONE);
    }

    public void bind(ArticleDetailFragmentView view, ArticleAttachmentHolder holder) {
        Article article = holder.getArticle();
        subject.setText(article.subject);
        // writeDate goes to DateFormat.format as a long, which reads it as milliseconds since the
        // epoch and prints it in year.month.day form.
        info.setText(view.getContext().getString(R.string.article_info, article.writerNickname,
                DateFormat.format("yyyy.MM.dd", article.writeDate), article.readCount, article.commentCount));
    }
}
