/*
 * Delivers an HTTP result to one of three listener kinds on the activity's UI thread. The
 * listener's type decides which call is made. The response must match it: a String for string
 * listeners, a byte array for byte listeners, any object for model listeners. A listener of any
 * other type gets nothing.
 */
package com.soldevel.passport.xdsdk.httpUrlConnectionUtil;

import android.app.Activity;

import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback.HttpCallbackBytesListener;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback.HttpCallbackModelListener;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback.HttpCallbackStringListener;

/**
 * 将请求结果切换到主线程回调给监听
 */
public class ResponseCall<T> {

    private final Activity mActivity;
    private final T mListener;

    public ResponseCall(Activity activity, T listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    public void doScuccess(final Object response) {
        // runOnUiThread runs the runnable at once when already on the UI thread and queues it
        // otherwise, so callers may report from a worker thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A response of the wrong type for the listener fails with a ClassCastException
                // inside the runnable, on the UI thread.
                if (mListener instanceof HttpCallbackStringListener) {
                    ((HttpCallbackStringListener) mListener).onFinish((String) response);
                } else if (mListener instanceof HttpCallbackBytesListener) {
                    ((HttpCallbackBytesListener) mListener).onFinish((byte[]) response);
                } else if (mListener instanceof HttpCallbackModelListener) {
                    ((HttpCallbackModelListener) mListener).onFinish(response);
                }
            }
        });
    }

    public void doFail(final Exception e) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener instanceof HttpCallbackStringListener) {
                    ((HttpCallbackStringListener) mListener).onError(e);
                } else if (mListener instanceof HttpCallbackBytesListener) {
                    ((HttpCallbackBytesListener) mListener).onError(e);
                } else if (mListener instanceof HttpCallbackModelListener) {
                    ((HttpCallbackModelListener) mListener).onError(e);
                }
            }
        });
    }
}
