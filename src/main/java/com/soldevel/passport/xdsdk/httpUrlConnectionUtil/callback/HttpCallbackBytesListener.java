/*
 * Callback contract for an HTTP request that ends with raw response bytes or an exception.
 */
package com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback;

public interface HttpCallbackBytesListener {

    void onFinish(byte[] response);

    void onError(Exception e);
}
