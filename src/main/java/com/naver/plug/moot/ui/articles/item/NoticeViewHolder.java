/*
 * Finds the title view once, and on bind fills it from the notice_title string with the post's
 * title as its argument.
 */
package com.naver.plug.moot.ui.articles.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.moot.model.Post.Post;

/** A notice's row: its title under the notice mark. */
public class NoticeViewHolder {
    private final TextView title;

    public NoticeViewHolder(View view) {
        title = view.findViewById(R.id.post_title);
    }

    public void bind(Context context, Post post) {
        title.setText(context.getString(R.string.notice_title, post.getTitle()));
    }
}
