package com.naver.plug.moot.ui.write.model;

import com.naver.plug.moot.model.Post.Post;

/** A GIF of a post, from Giphy. */
public class MootGiphy {
    /**
     * Kept as given; this class neither copies nor checks the part.
     */
    public final Post.Part giphyContent;

    public MootGiphy(Post.Part giphyContent) {
        this.giphyContent = giphyContent;
    }
}
