/*
 * Binds a post row: the title, with the first case-insensitive match of the query set in bold, and
 * an info line of writer, date as yyyy.MM.dd, like count and comment count.
 */
package com.naver.plug.moot.ui.articles.item;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.moot.model.Post.Post;

import java.util.Locale;

/** A post's row: its title (the search words in bold) and who wrote it, when, its likes and comments. */
public class PostViewHolder {
    private final TextView title;
    private final TextView info;

    public PostViewHolder(View view) {
        title = view.findViewById(R.id.post_title);
        info = view.findViewById(R.id.post_info);
    }

    public void bind(Context context, Post post, String query) {
        SpannableString text = new SpannableString(post.getTitle());
        if (!TextUtils.isEmpty(query)) {
            // Both sides are lowercased in Locale.ROOT, so the match ignores case the same way on
            // any device locale; for title "Patch Notes" and query "notes", at is 6 and the bold
            // span covers 6 to 11.
            int at = post.getTitle().toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
            if (at >= 0) text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), at, at + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        title.setText(text);
        info.setText(context.getString(R.string.post_info, post.getUserName(), DateFormat.format("yyyy.MM.dd", post.getCreatedAt()),
                post.getLikeCount(), post.getCommentCount()));
    }
}
