package com.soldevel.passport.xdsdk;

/**
 * 所有登录方式均回调用此接口
 */
public interface IWebLoginListener {

    /**
     * 游客登录
     */
    void guestLogin();

    /**
     * 游戏内完成Google登录后返回此接口
     */
    void googleLogin();

    /**
     * 游戏内完成facebook登录后返回此接口
     */
    void facebookLogin();

    /**
     * 游戏内完成Twitter登录后返回此接口
     */
    void twitterLogin();

    /**
     * 游戏内进行本地登录调用此接口
     *
     * @param name     帐号
     * @param password 密码
     */
    void userLogin(String name, String password);

    /**
     * 游戏内进行手机号登录后调用此接口
     *
     * @param cellphone 手机号
     * @param password  密码
     */
    void cellphone(String cellphone, String password);

    /**
     * 游戏内点击自动登录后调用此接口
     *
     * @param userId 用户ID
     * @param token  保存的token
     */
    void tokenLogin(int userId, String token);
}
