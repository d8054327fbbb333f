package com.naver.plug.core.api.request;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;

/** The answer of a {@link Request}, on the main thread: success or failure, then finally. */
public abstract class RequestListener<T extends Response> {

    public abstract void onSuccess(T response);

    /**
     * Optional: failures are ignored unless overridden.
     */
    public void onFailure(PlugError plugError) {
    }

    /**
     * Called after either outcome; exactly one of the two arguments is null.
     */
    public void onFinally(T response, PlugError plugError) {
    }
}
