/*
 * Plain holder of the signed-in user's fields; nothing here sets or checks them.
 */
package com.soldevel.passport.sdk;

/**
 * 登录后的用户信息，由 SDKTxwyPassport.getPassportInfo 返回
 */
public class SDKTxwyPassportInfo {
    public int uid;
    public String sid;
    public String uname;
    public boolean isGuest;
    public boolean isBindPhoneNum;
    public String platform_uid;
}
