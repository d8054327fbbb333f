/*
 * Passport state holder returned by SDKApi.getPassportInfo; its defaults are minor, unverified,
 * restricted and zero seconds.
 */
package com.brirotix;

public class SDKInfo {
    public int uid;
    public String sid;
    public int onlineSeconds = 0;
    public int limitSeconds = 0;
    public boolean isMinor = true;
    public boolean isVerificated = false;
    public boolean isRestricted = true;
}
