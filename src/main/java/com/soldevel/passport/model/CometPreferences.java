/*
 * Persists the passport module's account, payment and session state in one private
 * SharedPreferences file, and reads it back through static getters and setters. Every method opens
 * the file through CometOptions.appActivity, so that field must be set before any call. Readers
 * return an empty string, false or zero when a key is absent. Writers stage their keys on a fresh
 * editor and apply them with one synchronous commit, so keys saved together land together. The
 * passport-info pair copies the PassportHelper model to disk with a timestamp, and restores it
 * only while that timestamp is recent.
 */
package com.soldevel.passport.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class CometPreferences {

    /**
     * Returns the name written by save(), or an empty string before any save; clearPassword does
     * not touch this key, so the name outlives that clear.
     */
    public static String getUsername() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.u", "");
    }

    /**
     * Holds the password passed to save(); clearPassword overwrites it with an empty string, which
     * reads the same as never saved.
     */
    public static String getPassword() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.p", "");
    }

    /**
     * Bind value written by save(); like the username, it survives clearPassword.
     */
    public static String getBind() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.b", "");
    }

    /**
     * Uid written by save(); emptied by clearPassword together with the password and type.
     */
    public static String getUid() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.uid", "");
    }

    /**
     * Stored as a string by saveFacebookID, separate from the long facebook id kept inside the
     * passport-info group.
     */
    public static String getFacebookID() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.fbid", "");
    }

    public static String getFacebookName() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.fbname", "");
    }

    public static String getGuest() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.guest", "");
    }

    /**
     * True only between a saveIsShared call and the next clearIsShared; false when never set.
     */
    public static boolean getIsShared() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getBoolean("txwy.share", false);
    }

    public static String getOrder() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.order", "");
    }

    public static String getAdOrder() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.adOrder", "");
    }

    public static String getAddress() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.address", "");
    }

    /**
     * Written in the same commit as the ad order by saveAdOrder and emptied with it by
     * clearAdOrder, so the two keys are set or empty together.
     */
    public static String getAdPoint() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.adPoint", "");
    }

    /**
     * Type from save(), or "fb" once saveFacebookID has run; clearPassword resets it to empty.
     */
    public static String getType() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.t", "");
    }

    public static String getOtherPayId() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.oPay", "");
    }

    /**
     * Returns four values in savePayforSK's argument order: server id, product id, receipt,
     * transaction id. An absent key gives an empty string, so an all-empty array means nothing was
     * saved or clearPayforSK ran.
     */
    public static String[] getPayforSK() {
        String[] sk = {CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.skSvrId", ""),
                CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.skProductID", ""),
                CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.skReceipt", ""),
                CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.skTxid", "")};
        return sk;
    }

    /**
     * Copies the session saved by savePassportInfo into the PassportHelper model, but only if that
     * save is at most 23 hours old. Returns whether it copied; on false the model is left as it
     * was.
     */
    public static boolean getPassportInfo() {
        boolean result = false;
        long timestamp = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getLong("txwy.passportInfo.timestamp", 0);
        // Seconds, matching the stamp written by savePassportInfo.
        long now_timestamp = System.currentTimeMillis() / 1000;
        // The limit is 23 × 3600 = 82800 seconds: saved at 1000000, a check at 1082800 restores
        // and one at 1082801 does not. A missing stamp reads as 0, so the gap is huge and the
        // result false. clearPassportInfo keeps the stamp, so inside the window this branch still
        // runs and loads the cleared defaults.
        if ((now_timestamp - timestamp) <= 23 * 3600) {
            PassportHelper.model(CometOptions.appActivity).m_sid = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.passportInfo.sid", "");
            PassportHelper.model(CometOptions.appActivity).m_uid = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.passportInfo.uid", "");
            PassportHelper.model(CometOptions.appActivity).m_uname = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.passportInfo.uname", "");
            PassportHelper.model(CometOptions.appActivity).m_isGuest = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getBoolean("txwy.passportInfo.isGuest", false);
            PassportHelper.model(CometOptions.appActivity).m_inviter_uid = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getInt("txwy.passportInfo.inviter_uid", 0);
            // The nickname key holds the same m_uname that savePassportInfo wrote under the uname
            // key, so this second assignment decides m_uname's final value.
            PassportHelper.model(CometOptions.appActivity).m_uname = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.passportInfo.nickname", "");
            // Read as a long with 0 as the default, matching putLong in savePassportInfo.
            PassportHelper.model(CometOptions.appActivity).m_facebook_id = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getLong("txwy.passportInfo.facebookid", 0);
            PassportHelper.model(CometOptions.appActivity).m_access_token = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.passportInfo.facebookAccessToken", "");
            PassportHelper.model(CometOptions.appActivity).m_isBindPhoneNum = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getBoolean("txwy.passportInfo.isBindPhoneNum", false);
            result = true;
            Log.d("getPassportInfo", "getPassportInfo");
        }
        return result;
    }

    public static String getPushService() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.pushService", "");
    }

    public static String getPayforNHN() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.nhnseqid", "");
    }

    public static boolean getAgree() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getBoolean("txwy.agree", false);
    }

    public static String getCheckUrl() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.checkurl", "");
    }

    public static boolean getFacebookInviteReward() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getBoolean("txwy.invitereward", false);
    }

    public static String getAdid() {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getString("txwy.advertisingid", "");
    }

    /**
     * Reads an int under a caller-chosen key in the same file; 0 means saveRoleEvt has not marked
     * that key.
     */
    public static int getRoleEvt(String key) {
        return CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * Writes the five login keys in one commit, so a reader never sees a new username paired with
     * an old password or uid.
     */
    public static void save(String uname, String password, String bind, String type, String uid) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.u", uname);
        pref.putString("txwy.p", password);
        pref.putString("txwy.b", bind);
        pref.putString("txwy.t", type);
        pref.putString("txwy.uid", uid);
        // commit writes to disk before returning; its boolean success result is ignored here and
        // in every writer below.
        pref.commit();
    }

    /**
     * Also sets the type key to "fb", replacing any type that save() stored.
     */
    public static void saveFacebookID(String fbid) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.fbid", fbid);
        pref.putString("txwy.t", "fb");
        pref.commit();
    }

    public static void saveFacebookName(String fbname) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.fbname", fbname);
        pref.commit();
    }

    public static void saveGuest(String type) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.guest", type);
        pref.commit();
    }

    public static void saveOrder(String order) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.order", order);
        pref.commit();
    }

    /**
     * Order and point total share one commit, so getAdOrder and getAdPoint always come from the
     * same save.
     */
    public static void saveAdOrder(String order, String pointTotal) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.adOrder", order);
        pref.putString("txwy.adPoint", pointTotal);
        pref.commit();
    }

    public static void saveAddress(String address) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.address", address);
        pref.commit();
    }

    /**
     * Writes true rather than a caller value; clearIsShared writes false.
     */
    public static void saveIsShared() {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putBoolean("txwy.share", true);
        pref.commit();
    }

    public static void saveOtherPayId(String orderId) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.oPay", orderId);
        pref.commit();
    }

    /**
     * The argument order fixes the slot order of the array returned by getPayforSK.
     */
    public static void savePayforSK(String svrId, String productID, String receipt, String txid) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.skSvrId", svrId);
        pref.putString("txwy.skProductID", productID);
        pref.putString("txwy.skReceipt", receipt);
        pref.putString("txwy.skTxid", txid);
        pref.commit();
    }

    /**
     * Snapshots the current PassportHelper model fields plus the current time in seconds;
     * getPassportInfo uses that time for its 23-hour window.
     */
    public static void savePassportInfo() {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.passportInfo.sid", PassportHelper.model(CometOptions.appActivity).m_sid);
        pref.putString("txwy.passportInfo.uid", PassportHelper.model(CometOptions.appActivity).m_uid);
        pref.putString("txwy.passportInfo.uname", PassportHelper.model(CometOptions.appActivity).m_uname);
        pref.putBoolean("txwy.passportInfo.isGuest", PassportHelper.model(CometOptions.appActivity).m_isGuest);
        pref.putInt("txwy.passportInfo.inviter_uid", PassportHelper.model(CometOptions.appActivity).m_inviter_uid);
        // The nickname key receives m_uname, the same value as the uname key above.
        pref.putString("txwy.passportInfo.nickname", PassportHelper.model(CometOptions.appActivity).m_uname);
        pref.putLong("txwy.passportInfo.facebookid", PassportHelper.model(CometOptions.appActivity).m_facebook_id);
        pref.putString("txwy.passportInfo.facebookAccessToken", PassportHelper.model(CometOptions.appActivity).m_access_token);
        pref.putBoolean("txwy.passportInfo.isBindPhoneNum", PassportHelper.model(CometOptions.appActivity).m_isBindPhoneNum);
        // Whole seconds since the epoch, the unit getPassportInfo compares against.
        pref.putLong("txwy.passportInfo.timestamp", System.currentTimeMillis() / 1000);
        pref.commit();
        Log.e("savePassportInfo", "savePassportInfo");
    }

    public static void savePayforNHN(String paymentSeq) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.nhnseqid", paymentSeq);
        pref.commit();
    }

    public static void saveAgree() {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putBoolean("txwy.agree", true);
        pref.commit();
    }

    public static void saveCheckUrl(String url) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.checkurl", url);
        pref.commit();
    }

    public static void savePushService(String pushService) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.pushService", pushService);
        pref.commit();
    }

    public static void saveFacebookInviteReward() {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putBoolean("txwy.invitereward", true);
        pref.commit();
    }

    /**
     * Marks the key with 1. The key is used as given, with no prefix, in the same file as the
     * fixed keys.
     */
    public static void saveRoleEvt(String key) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putInt(key, 1);
        pref.commit();
    }

    public static void saveAdid(String adid) {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.advertisingid", adid);
        pref.commit();
    }

    /**
     * Stores false explicitly instead of removing the key; both read the same through getIsShared.
     */
    public static void clearIsShared() {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putBoolean("txwy.share", false);
        pref.commit();
    }

    /**
     * An empty string, which getOrder cannot tell apart from never saved.
     */
    public static void clearOrder() {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.order", "");
        pref.commit();
    }

    public static void clearAdOrder() {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.adOrder", "");
        pref.putString("txwy.adPoint", "");
        pref.commit();
    }

    /**
     * Clears the password, facebook id, type and uid, but keeps the username and bind keys.
     */
    public static void clearPassword() {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.p", "");
        pref.putString("txwy.fbid", "");
        pref.putString("txwy.t", "");
        pref.putString("txwy.uid", "");
        pref.commit();
    }

    /**
     * Empties all four slots in one commit, so getPayforSK returns all empty strings afterwards.
     */
    public static void clearPayforSK() {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.skSvrId", "");
        pref.putString("txwy.skProductID", "");
        pref.putString("txwy.skReceipt", "");
        pref.putString("txwy.skTxid", "");
        pref.commit();
    }

    /**
     * Resets each passport-info field to the default getPassportInfo uses for a missing key. The
     * timestamp key is not written.
     */
    public static void clearPassportInfo() {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.passportInfo.sid", "");
        pref.putString("txwy.passportInfo.uid", "");
        pref.putString("txwy.passportInfo.uname", "");
        pref.putBoolean("txwy.passportInfo.isGuest", false);
        pref.putInt("txwy.passportInfo.inviter_uid", 0);
        pref.putString("txwy.passportInfo.nickname", "");
        pref.putLong("txwy.passportInfo.facebookid", 0);
        pref.putString("txwy.passportInfo.facebookAccessToken", "");
        pref.putBoolean("txwy.passportInfo.isBindPhoneNum", false);
        pref.commit();
    }

    /**
     * Empty string, the same result getPayforNHN gives for an absent key.
     */
    public static void clearPayforNHN() {
        SharedPreferences.Editor pref = CometOptions.appActivity.getSharedPreferences("txwy.passport", Context.MODE_PRIVATE).edit();
        pref.putString("txwy.nhnseqid", "");
        pref.commit();
    }

}
