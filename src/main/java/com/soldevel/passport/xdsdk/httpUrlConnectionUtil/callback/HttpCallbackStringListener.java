/*
 * Callback contract that delivers an HTTP response as a String, or the exception that caused the
 * failure.
 */
package com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback;

public interface HttpCallbackStringListener {

    void onFinish(String response);

    void onError(Exception e);
}
