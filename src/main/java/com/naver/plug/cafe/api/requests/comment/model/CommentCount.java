package com.naver.plug.cafe.api.requests.comment.model;

/** How many comments an article shows (its top-level comments, a deleted one only while it has replies). */
public class CommentCount {
    /**
     * The footer shows this number; a null CommentCount there shows no comment count.
     */
    public int exposeCount;
}
