package com.naver.plug.core.api;

/** The base of every plug API answer: read from the server's JSON; `error` is set when the server refused the call. */
public class Response {
    /**
     * Filled by Gson from the JSON field "error"; null when the call succeeded.
     */
    PlugError error;

    public PlugError getError() {
        return error;
    }
}
