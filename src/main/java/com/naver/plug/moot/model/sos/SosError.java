package com.naver.plug.moot.model.sos;

/** An upload to SOS that failed. */
public class SosError {
    /** SOS's upload listeners give a reason but no code. */
    private static final int NO_CODE = -1;
    private final String message;

    /**
     * message may be null, since callers pass an exception's getMessage().
     */
    public SosError(String message) {
        this.message = message;
    }

    /**
     * Always -1, so failures can be told apart only by message.
     */
    public int getResultCode() {
        return NO_CODE;
    }

    public String getMessage() {
        return message;
    }
}
