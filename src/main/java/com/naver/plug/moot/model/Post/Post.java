package com.naver.plug.moot.model.Post;

/** A post of the lounge as the lists show it. */
public class Post {
    long postNo;
    long boardNo;
    String title;
    String userName;
    long createdAt;
    int likeCount;
    int commentCount;

    public long getPostNo() {
        return postNo;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
