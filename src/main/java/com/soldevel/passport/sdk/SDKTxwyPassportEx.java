/*
 * Static entry points that forward sign-in, store inventory, purchases, tracking and device-ID
 * calls to singleton helpers and models, mostly through CometPassport.model(). Inventory takes one
 * of two paths based on PassportHelper's m_third_pay flag. Both pay methods first store the
 * calling activity in the shared static CometOptions.appActivity and then forward the call. The
 * host passes its activity results to handleActivityResult, which offers them to four helpers in a
 * fixed order.
 */
package com.soldevel.passport.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.soldevel.passport.model.CometIabHelper;
import com.soldevel.passport.model.CometOptions;
import com.soldevel.passport.model.CometPassport;
import com.soldevel.passport.model.DeviceHelper;
import com.soldevel.passport.model.FacebookHelper;
import com.soldevel.passport.model.OtherIabHelper;
import com.soldevel.passport.model.PassportHelper;
import com.soldevel.passport.model.PassportIabHelper;
import com.soldevel.passport.model.billing.SkuDetails;

import java.util.List;

public class SDKTxwyPassportEx extends SDKTxwyPassport{
	
	/**
	 * Callback for inventory results, with one form that carries no data and one that carries the
	 * list of SkuDetails.
	 */
	public interface InventoryDelegete{
		public void txwyDidInventory();
		public void txwyDidInventory(List<SkuDetails> availableSkus);
	}
	
    /**
     * Adds a Facebook login callback to the base sign-in delegate.
     */
    public interface SignInDelegeteEx extends SignInDelegete  {
    	public void txwyFacebookLogin();
    }
	
	/**
	 * Values 1 to 4 identify platforms and are meant to be passed to setPlatform.
	 */
	public static int TXWY_PLATFORM_MGPLAY = 1;
	public static int TXWY_PLATFORM_TXWY = 2;
	public static int TXWY_PLATFORM_COMETID = 3;
	public static int TXWY_PLATFORM_COMETPASSPORT = 4;

	public static final void setPlatform(int platformID){
		CometPassport.model().setPlatform(platformID);
	}

	public static final void signInWithFacebookID(Activity ctx, String fbid,
			String asscesstoken) {
		CometPassport.model().signWithFbid(fbid, asscesstoken, ctx);
	}

	public static final void googleInventory(Activity ctx, String svrId,
			List<String> sku, String mark,InventoryDelegete delegete) {
		Log.d("SDK TxwyPassport googleInventory", "svrId" + svrId);
		// A null sku list throws NullPointerException here, before any inventory request is made.
		Log.d("SDK TxwyPassport googleInventory", "sku" + sku.toString());
		Log.d("SDK TxwyPassport googleInventory", "mark" + mark);
		
		// When m_third_pay is 2, the third-party inventory is requested by app id only, and svrId,
		// sku and mark are not used.
		if(PassportHelper.model(ctx).m_third_pay==2){
			CometPassport.model().getThirdInventory(ctx, PassportHelper.model(ctx).m_appid, delegete);
		}
		else{
			CometPassport.model().googleInventory(ctx, svrId, sku, mark,delegete);
		}		
	}

	public static final void googlePayNoOrder(Activity ctx, String sku,
			String mark, OtherPayDelegete delegete) {
		// The shared static is overwritten on every call, so it holds the activity of the latest
		// payment.
		CometOptions.appActivity = ctx;
		CometPassport.model().googlePayNoOrder(ctx, sku, mark, delegete);
	}

	public static final void passportGooglePay(Activity ctx, String svrId,
			String sku, String mark, PassportPayDelegete delegete) {
		CometOptions.appActivity = ctx;
		CometPassport.model().passportGooglePay(ctx, svrId, sku, mark, delegete);
	}

	public static final String getFacebookHashKey(Activity ctx) {
		return CometPassport.getHashKey(ctx);
	}
	
	public static final void gaTracker(String catagory, String action,
			String label, Long value) {
		CometPassport.gaTracker(catagory, action, label, value);
	}

	public static final void umentTracker(String catagory, String action) {
	}

	public static final String getDeviceID() {
		return DeviceHelper.getDeviceID();
	}

	public static final String getMacAddress() {
		return DeviceHelper.getMac();
	}
	
	public static final boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d("SDK TxwyPassport handleActivityResult", "sdk");
		// The short-circuit || asks each helper in turn: Comet IAB, Other IAB, Passport IAB, then
		// Facebook. The first one that returns true ends the chain, so the helpers after it never
		// see the result. The method returns false when no helper claims it.
		return CometIabHelper.model().handleActivityResult(requestCode,
				resultCode, data)
				|| OtherIabHelper.model().handleActivityResult(requestCode,
						resultCode, data)
				|| PassportIabHelper.model().handleActivityResult(requestCode,
						resultCode, data)
				|| FacebookHelper.model().handleActivityResult(requestCode,
						resultCode, data);
	}
	
	
}
