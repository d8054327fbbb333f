/*
 * Forwards a click on a link snippet to an OnSnippetClickListener, carrying the snippet that was
 * bound.
 */
package com.naver.plug.moot.ui.article.detail.view;

import android.view.View;

import com.naver.plug.moot.model.Post.Post;

final class SnippetClickListener implements View.OnClickListener {
    private final SnippetViewHolder.OnSnippetClickListener listener;
    private final Post.Content.Snippet snippet;

    private SnippetClickListener(SnippetViewHolder.OnSnippetClickListener listener, Post.Content.Snippet snippet) {
        this.listener = listener;
        this.snippet = snippet;
    }

    public static View.OnClickListener create(SnippetViewHolder.OnSnippetClickListener listener, Post.Content.Snippet snippet) {
        return new SnippetClickListener(listener, snippet);
    }

    @Override
    public void onClick(View v) {
        // A null listener is allowed; the click is then ignored.
        if (listener != null) {
            listener.onSnippetClick(snippet);
        }
    }
}
