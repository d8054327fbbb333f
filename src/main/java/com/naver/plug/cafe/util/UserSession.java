package com.naver.plug.cafe.util;

import android.util.Log;

/** What the player did in this session of the plug, kept for the logs. */
public final class UserSession {
    private static final UserSession instance = new UserSession();
    private long userNo;
    private int postCount;
    private int commentCount;
    private int likeCount;

    public static UserSession getInstance() {
        return instance;
    }

    /** The lounge board the player is looking at (0: the whole lounge). */
    public void setCurrentBoardId(int boardId) {
        log("board " + boardId);
    }

    /** The signed-in lounge member, and the counts of their lists, as their profile last loaded them. */
    public long getUserNo() {
        return userNo;
    }

    public void setUserNo(long userNo) {
        this.userNo = userNo;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void log(String action) {
        Log.d("UserSession", action);
    }
}
