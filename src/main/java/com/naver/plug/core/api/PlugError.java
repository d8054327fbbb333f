package com.naver.plug.core.api;

/** An error of a plug API call: the server's error answer or the network's failure. */
public class PlugError {
    public String errorCode;
    public String errorMessage;

    public PlugError(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
