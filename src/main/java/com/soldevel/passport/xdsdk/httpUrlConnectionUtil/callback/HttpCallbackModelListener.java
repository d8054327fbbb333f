/*
 * Callback contract that delivers an HTTP response converted to type T, or the exception that
 * caused the failure.
 */
package com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback;

public interface HttpCallbackModelListener<T> {

    void onFinish(T response);

    void onError(Exception e);
}
