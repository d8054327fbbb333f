/*
 * Shared error listener that drops every error. It is used for the profile count request, so a
 * failure leaves the count views as they were.
 */
package com.naver.plug.ui.profile.main;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

final class IgnoreErrorListener implements ErrorListener {
    private static final IgnoreErrorListener instance = new IgnoreErrorListener();

    private IgnoreErrorListener() {
    }

    public static ErrorListener getInstance() {
        return instance;
    }

    @Override
    public void onError(PlugError plugError) {
        // ignore
    }
}
