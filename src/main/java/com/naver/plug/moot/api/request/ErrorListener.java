package com.naver.plug.moot.api.request;

import com.naver.plug.core.api.PlugError;

/** The failure of a lounge API call. */
public interface ErrorListener {
    /**
     * Called instead of the answer when the call fails or its JSON does not parse.
     */
    void onError(PlugError error);
}
