/*
 * Static facade that forwards sign-in, lifecycle, permission, payment, tracking and support-screen
 * calls from the host app to SDKTxwyPassport, so callers do not use the library's own types. Every
 * method except getPassportInfo is a one-line pass-through with the same arguments.
 * getPassportInfo instead reads from CometPassport.model(). Sign-in completion comes back through
 * SignInDelegete rather than as a return value.
 */
package com.brirotix;

import android.app.Activity;
import android.content.Intent;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.CometPassport;
import com.soldevel.passport.xdsdk.utils.LogUtil;

public class SDKApi {

    /**
     * Caller-side callback for a completed sign-in, so host code does not implement
     * SDKTxwyPassport.SignInDelegete directly.
     */
    public interface SignInDelegete {
        void didPassport();
    }

    public static final String TAG = "SDKTxwyPassport";
    /**
     * Read from SDKTxwyPassport.lastClick once, when this class is initialized. As a primitive
     * long it does not follow later changes to the library field.
     */
    public static long lastClick = SDKTxwyPassport.lastClick;

    public static final void     setAppInfo(Activity ctx, String appId,String AppKey,String fuid,String lan){
        SDKTxwyPassport.setAppInfo(ctx, appId, AppKey, fuid, lan);
    }

    public static final void     onRequestPermissionsResult(Activity ctx, int requestCode,String[] permissions,int[] grantResults){
        SDKTxwyPassport.onRequestPermissionsResult(ctx,requestCode, permissions, grantResults);
    }

    public static final void     onResume(Activity ctx){
        SDKTxwyPassport.onResume(ctx);
    }
    public static final void     onStop(Activity ctx){
        SDKTxwyPassport.onStop(ctx);
    }
    /**
     * Wraps the caller's delegate in the library's SignInDelegete and relays txwyDidPassport to
     * didPassport. The parameter is final so the anonymous class can capture it, and a null
     * delegate fails only when the callback fires.
     */
    public static final void     signIn(Activity ctx, final SignInDelegete delegete){
        SDKTxwyPassport.signIn(ctx, new SDKTxwyPassport.SignInDelegete() {
            @Override
            public void txwyDidPassport() {
                delegete.didPassport();
            }
        });
    }
    public static final void     signOut(Activity ctx){
        SDKTxwyPassport.signOut(ctx);
    }
    
    /**
     * Unlike the other methods, this logs under TAG and then returns whatever
     * CometPassport.model().getPassportInfoCN gives for the activity.
     */
    public static final SDKInfo  getPassportInfo(Activity ctx){
        LogUtil.d(TAG, "getPassportInfoCN");
        return CometPassport.model().getPassportInfoCN(ctx);
    }
    public static final boolean  handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        return SDKTxwyPassport.handleActivityResult(activity, requestCode, resultCode, data);
    }
    public static final void     payWithWeb(Activity activity, String svrID){
        SDKTxwyPassport.payWithWeb(activity, svrID);
    }
    public static final boolean  isSupportWebPayment(Activity context, Integer level){
        return SDKTxwyPassport.isSupportWebPayment(context, level);
    }
    public static void           trackAccount(Activity ctx,String svrId,Integer level){
        SDKTxwyPassport.trackAccount(ctx, svrId, level);
    }
    public static void           evtCompletedTutorial(Activity ctx){
        SDKTxwyPassport.evtCompletedTutorial(ctx);
    }
    public static void           evtUnlockedAchievement(Activity ctx){
        SDKTxwyPassport.evtUnlockedAchievement(ctx);
    }
    public static void           evtTrack(Activity ctx,String evtName){
        SDKTxwyPassport.evtTrack(ctx, evtName);
    }
    public static void           setLanguage(Activity ctx,String langID){
        SDKTxwyPassport.setLanguage(ctx, langID);
    }
    public static final void     bugReport(Activity ctx,String svrId,String nickname,String version){
        SDKTxwyPassport.bugReport(ctx, svrId, nickname, version);
    }
    public static final void     userCenter(Activity ctx,String svrId,String nickname,String version){
        SDKTxwyPassport.userCenter(ctx, svrId, nickname, version);
    }
    public static void requstPermissionForResult(Activity activity, String permission,int requestCode,boolean necessaryPermisson){
        SDKTxwyPassport.requstPermissionForResult(activity, permission , requestCode, necessaryPermisson);
    }
}
