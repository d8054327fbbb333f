package com.naver.plug.moot.sos.entity;

/** Where a lounge post's task stands. */
public enum Step {
    /**
     * Where every task starts, as StepBaseData's default.
     */
    VIDEO_UPLOAD,
    DONE,
    CANCEL
}
