/*
 * Wraps a post's link-preview snippet in a fixed field with a getter, and adds nothing else.
 */
package com.naver.plug.moot.ui.write.model;

import com.naver.plug.moot.model.Post.Post;

/** A link's preview in a post. */
public class MootSnippet {
    private final Post.Content.Snippet snippet;

    public MootSnippet(Post.Content.Snippet snippet) {
        this.snippet = snippet;
    }

    public Post.Content.Snippet getSnippet() {
        return snippet;
    }
}
