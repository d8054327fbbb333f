/*
 * Passes game events to the Facebook, AppsFlyer and Firebase helpers according to third-party
 * config values. startUp starts AppsFlyer only when its key is configured. The event methods call
 * the helper for each service. evtTrack lets CometUtility claim a transferred event before
 * Facebook gets it. Server events returned after payment verification go through evtTrack one by
 * one.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.soldevel.passport.xdsdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 三方渠道：按配置（txwysdk_game_platform_name、txwysdk_appflyer、txwysdk_firebase）把事件交给
 * Facebook、AppsFlyer、Firebase 的统计
 */
public class ThirdParty {

    private static final String TAG = "ThirdParty";

    /**
     * 当前渠道是否为 platform（配置 txwysdk_game_platform_name）
     */
    public static boolean isPlatform(Context ctx, String platform) {
        // Only the configured name is lowercased, so platform must be passed in lower case: config
        // "Abc" matches "abc" but never "Abc".
        return TextUtils.equals(XDHelper.getThirdParty(ctx, "txwysdk_game_platform_name").toLowerCase(), platform);
    }

    public static void startUp(Activity ctx, String fuid) {
        // fuid is only logged here.
        LogUtil.d(TAG, "startUp fuid: " + fuid);
        String AFDev = XDHelper.getThirdParty(ctx, "txwysdk_appflyer");
        // An empty key skips AppsFlyer entirely; init has to come before start.
        if (AFDev.length() > 0) {
            AppsFlyerLib.getInstance().init(AFDev, null, ctx.getApplicationContext());
            AppsFlyerLib.getInstance().start(ctx);
        }
    }

    public static void didSignIn(Activity ctx) {
        FacebookHelper.model().completedRegistration(ctx);
    }

    public static void trackAccount(Activity ctx, String svrId, Integer level) {
        FacebookHelper.model().trackAccount(ctx, svrId, level);
    }

    public static void eventCompletedTutorial(Activity ctx) {
        FacebookHelper.model().evtCompletedTutorial(ctx);
        CometUtility.evtTrackTransferredAppsFlyer(ctx, "af_tutorial_completion");
        CometUtility.evtTrackTransferredFirebase(ctx, "tutorial_complete");
    }

    public static void eventUnlockedAchievement(Activity ctx) {
        FacebookHelper.model().evtUnlockedAchievement(ctx, "achievement_unlocked");
        CometUtility.evtTrackTransferredAppsFlyer(ctx, "af_achievement_unlocked");
        CometUtility.evtTrackTransferredFirebase(ctx, "unlock_achievement");
    }

    /**
     * @param transferred true：先按 std 事件转接到 Facebook/AppsFlyer/Firebase（只统计一次），非 std 事件每次交给 Facebook
     */
    public static void evtTrack(Activity ctx, String evtName, boolean transferred) {
        // When transferred is true and CometUtility reports it handled the name, Facebook is
        // skipped; when transferred is false, Facebook always gets the event.
        if (transferred && CometUtility.eventTrackTransferred(ctx, evtName)) {
            return;
        }
        FacebookHelper.model().evtTrack(ctx, evtName);
    }

    public static void paymentSuccess(Activity ctx, String productId, Integer price, String orderId, String currency) {
        // Only price and currency reach Facebook; the product id and the order id go to the log
        // only.
        LogUtil.d(TAG, "paymentSuccess " + productId + " " + price + " " + currency + " order:" + orderId);
        FacebookHelper.model().onChargeSuccess(ctx, price, currency);
    }

    /**
     * 验证支付后服务器返回的事件（events）逐个统计
     */
    public static void parsePaySuccessEvents(Activity ctx, JSONObject json) {
        JSONArray events = json.optJSONArray("events");
        // A missing or non-array events field means the loop never runs; optString turns
        // non-string elements into text.
        for (int i = 0; events != null && i < events.length(); i++) {
            evtTrack(ctx, events.optString(i), true);
        }
    }

    public static String getFirebaseMessageVer() {
        // The Firebase versions are the BuildConfig constants of the libraries bundled when the
        // app was built.
        return com.google.firebase.messaging.BuildConfig.VERSION_NAME;
    }

    public static String getAppsflyerVer(Context ctx) {
        return AppsFlyerLib.getInstance().getSdkVersion();
    }

    public static String getFirebaseVer(Context ctx) {
        return com.google.firebase.BuildConfig.VERSION_NAME;
    }
}
