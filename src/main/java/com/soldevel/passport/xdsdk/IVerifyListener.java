/*
 * Two-way callback between a verification-code web page and its host: submit the entered code, or
 * request a fresh one.
 */
package com.soldevel.passport.xdsdk;

public interface IVerifyListener {
    /**
     * WebView页面点击提交按钮后，通过次回调将收集的验证码通知给外部
     */
    void submit(String googleCode);

    /**
     * 需要请求验证码时，外部通过次接口通知WebView页面
     * 可在此方法中执行请求验证码的逻辑，并启动倒计时功能
     * isAgain为是否是重新获取验证码的方式，false为页面初次加载所执行的逻辑（初次加载即为上次验证释放超时需要重新请求验证码的状态），true为用户在页面上点击了重发按钮
     */
    void requestVerifyCode(boolean isAgain);
}
