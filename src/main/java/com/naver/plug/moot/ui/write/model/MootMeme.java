package com.naver.plug.moot.ui.write.model;

import com.naver.plug.moot.model.Post.Post;

/** A meme of a post: a picture made in the lounge's meme maker. */
public class MootMeme {
    /**
     * Kept as given; this class neither copies nor checks the part.
     */
    public final Post.Part memeContent;

    public MootMeme(Post.Part memeContent) {
        this.memeContent = memeContent;
    }
}
