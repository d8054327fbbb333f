package com.naver.plug.cafe.util;

import android.content.Context;
import android.util.Log;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;

/** What the player did in this session of the plug, kept for the logs. */
public final class UserSession {
    /**
     * One per process; everything here lives in memory only and starts at zero.
     */
    private static final UserSession instance = new UserSession();
    private long userNo;
    private int postCount;
    private int commentCount;
    private int likeCount;
    private Responses.PopupResponse popupResponse;

    public static UserSession getInstance() {
        return instance;
    }

    /** The lounge board the player is looking at (0: the whole lounge). */
    public void setCurrentBoardId(int boardId) {
        // Only logged; the board is not kept.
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

    /** The cafe's game popups, as they last loaded. */
    public Responses.PopupResponse getPopupResponse() {
        return popupResponse;
    }

    /** Loads the cafe's game popups; `loaded` runs once they came. */
    public void loadPopups(Context context, final Runnable loaded) {
        // Only success is handled: on failure popupResponse keeps its last value and loaded never
        // runs.
        new Request<>("/cafes/" + SdkConfig.getCafeId() + "/popups", Responses.PopupResponse.class)
                .execute(context, new RequestListener<Responses.PopupResponse>() {
                    @Override
                    public void onSuccess(Responses.PopupResponse response) {
                        // Stored before loaded runs, so loaded can read getPopupResponse().
                        popupResponse = response;
                        loaded.run();
                    }
                });
    }

    public void log(String action) {
        // Debug level, so these lines appear only where debug logs are shown.
        Log.d("UserSession", action);
    }
}
