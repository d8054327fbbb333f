/*
 * Finds an article row's two text views once, in the constructor, and bind() fills them. The
 * subject goes in as is. The info line is built from the article_info string with the writer's
 * nickname, the write date formatted as yyyy.MM.dd, the read count and the comment count.
 */
package com.naver.plug.cafe.ui.articles.item;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.model.Article;

/** An article's row: its subject and who wrote it, when, its views and comments. */
public class ArticleItemHolder {
    private final TextView subject;
    private final TextView info;

    public ArticleItemHolder(View view) {
        subject = view.findViewById(R.id.article_subject);
        info = view.findViewById(R.id.article_info);
    }

    public void bind(Context context, Article article, String query, String cafeType) {
        subject.setText(article.subject);
        info.setText(context.getString(R.string.article_info, article.writerNickname,
                DateFormat.format("yyyy.MM.dd", article.writeDate), article.readCount, article.commentCount));
    }
}
