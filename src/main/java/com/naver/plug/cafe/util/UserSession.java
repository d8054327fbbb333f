package com.naver.plug.cafe.util;

import android.util.Log;

/** What the player did in this session of the plug, kept for the logs. */
public final class UserSession {
    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    /** The lounge board the player is looking at (0: the whole lounge). */
    public void setCurrentBoardId(int boardId) {
        log("board " + boardId);
    }

    public void log(String action) {
        Log.d("UserSession", action);
    }
}
