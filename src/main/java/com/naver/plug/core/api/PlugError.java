package com.naver.plug.core.api;

/** An error of a plug API call: the server's error answer or the network's failure. */
public class PlugError {
    public String errorCode;
    public String errorMessage;

    public PlugError(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** The member asked to join and waits for approval. */
    public boolean isPendingJoinError() {
        // Compared literal-first, so a null errorCode gives false.
        return "PENDING_JOIN".equals(errorCode);
    }

    /** The member has not joined the cafe or lounge. */
    public boolean isNeedJoinError() {
        return "NEED_JOIN".equals(errorCode);
    }

    /** The member has to agree to the cafe's terms first. */
    public boolean isAgreeTermsError() {
        return "AGREE_TERMS".equals(errorCode);
    }

    /** The login's token is missing or no longer valid. */
    public boolean isLoginError() {
        // "401" is the code toPlugError makes from a 401 answer whose body holds no API error.
        return "401".equals(errorCode);
    }
}
