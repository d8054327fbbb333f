package com.naver.plug.moot.ui.write.model;

import com.naver.plug.moot.model.Post.Post;

/** A photo of a post. */
public class MootPhoto {
    /**
     * Kept as given; this class neither copies nor checks the part.
     */
    public final Post.Part photoObject;

    public MootPhoto(Post.Part photoObject) {
        this.photoObject = photoObject;
    }
}
