/*
 * Holds a post's poll together with that post's number, as two fixed fields.
 */
package com.naver.plug.moot.ui.write.model;

import com.naver.plug.moot.model.Post.Post;

/** A post's vote. */
public class MootPoll {
    public final long postNo;
    public final Post.Content.Poll poll;

    public MootPoll(long postNo, Post.Content.Poll poll) {
        this.postNo = postNo;
        this.poll = poll;
    }
}
