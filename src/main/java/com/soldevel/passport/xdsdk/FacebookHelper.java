/*
 * Wraps the Facebook SDK for the passport flow: login that hands the Facebook profile to
 * CometPassport, once-only or repeated app event logging, link and photo sharing, and sharing an
 * image to Instagram. Callers go through the lazily created instance from model(). Login and share
 * results come back through the one shared CallbackManager, so the host Activity must pass its
 * results to onActivityResult() or none of those callbacks fire. The static islogin flag decides
 * whether a finished login signs in or binds a guest account. Once-only events first ask
 * EventHelper and skip logging when the name was already recorded.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper {
	private static final String TAG = "FacebookHelper";
	private static URL m_link;
	private static String m_message;
	private static String m_picture;
	/**
	 * Shared by login and both share dialogs; created in onCreate(), doLogin() or a feed method,
	 * whichever runs first.
	 */
	private CallbackManager callbackManager;
	private SDKTxwyPassport.feedDelegete mFeedDelegate;
	/**
	 * Lazily set by model() without locking, so the first call should come from one thread.
	 */
	private static FacebookHelper m_obj = null;
	public static long lastTime = 0;
	/**
	 * True makes login() sign in with Facebook; me() sets it to false to bind the current guest
	 * instead, and nothing here sets it back.
	 */
	public static boolean islogin = true;


	public static FacebookHelper model(){
		if (m_obj != null) return m_obj;
		m_obj = new FacebookHelper();
		return m_obj;
	}

	private ProfileTracker profileTracker;

	public void doLogin(final Activity ctx) {

		LogUtil.d("sdk","facebook doLogin");
		if(callbackManager==null){
			callbackManager = CallbackManager.Factory.create();
		}
		
		// The login screen's result comes back later through onActivityResult(), so the callback
		// registered next is in place before it arrives.
		LoginManager.getInstance().logInWithReadPermissions(ctx,
				Arrays.asList("public_profile"));
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(final LoginResult loginResult) {

						LogUtil.d("sdk","facebook login onSuccess");
						Profile profile = Profile.getCurrentProfile();
						// Right after login the profile may still be loading; the tracker waits
						// for it and stops itself after the first change.
						if (profile == null) {

							profileTracker = new ProfileTracker() {
										@Override
										protected void onCurrentProfileChanged(
												Profile oldProfile,
												Profile currentProfile) {
											// User logged in

											 if(ThirdParty.isPlatform(ctx, "wegames")){
												 getTokenForBusniess(ctx, loginResult.getAccessToken(), currentProfile);
											 }else{
												login(ctx, currentProfile);
											 }
											profileTracker.stopTracking();

										}
									};
									profileTracker.startTracking();
								} else {
									// Already logged in

									 if(ThirdParty.isPlatform(ctx, "wegames")){
										 getTokenForBusniess(ctx, loginResult.getAccessToken(), profile);
									 }else{
										login(ctx, profile);
									 }

								}

					}

					@Override
					public void onCancel() {

						LogUtil.d("sdk","Fabcebook login onCancel");

					}

					@Override
					public void onError(FacebookException exception) {
						
						LogUtil.d("sdk","Fabcebook: " + exception.toString());

						// Clears any partial session so the next attempt starts with no stored
						// token.
						if (AccessToken.getCurrentAccessToken() != null) {
							LoginManager.getInstance().logOut();
						}
					}
				});
	}

	private void getTokenForBusniess(final Activity ctx, AccessToken newToken, final Profile profile){

		GraphRequest request = GraphRequest.newMeRequest(newToken, new GraphRequest.GraphJSONObjectCallback() {

			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {

				// If the response lacks token_for_business, login() is never called and the login
				// flow ends silently.
				if (null != object && object.has("token_for_business")) {
					try {
						String token = object.getString("token_for_business");

						SP.putString(ctx, Constants.FACEBOOK_TOKEN_FOR_BUSINESS, token);
						login(ctx, profile);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		Bundle parameters = new Bundle();
		// token_for_business must be asked for by name; the Graph API does not return it by
		// default.
		parameters.putString("fields", "id,name,link,token_for_business");
		request.setParameters(parameters);
		request.executeAsync();
	}

	/**
	 * Must run before other SDK calls on devices where the SDK was not yet initialized.
	 */
	public void onCreate(Activity ctx) {
		FacebookSdk.sdkInitialize(ctx);
		callbackManager = CallbackManager.Factory.create();
	}

	/**
	 * Stores the profile's ID and name in SP, blanks the stored token and gender, sets age to 0,
	 * then either signs in or binds the guest depending on islogin. profile must not be null.
	 */
	public void login(Activity ctx,Profile profile) {
		String strFacebookID = profile.getId();
		LogUtil.d("sdk ", "facebookid:" + profile.getId());
		
		SP.putString(ctx, Constants.FACEBOOK_ID, strFacebookID);
		SP.putString(ctx, Constants.ASSCESS_TOKEN, "");

		LogUtil.d("login fb user", profile.toString());
		SP.putString(ctx,Constants.FB_NAME, profile.getName());
		SP.putString(ctx,Constants.FB_GENDER, "");
		SP.putInt(ctx,Constants.FB_AGE, 0);
		if (islogin) {
			CometPassport.model().signWithFb(ctx, strFacebookID, "");
		} else
			CometPassport.model().guestbindingwithFB(ctx);
	}

	public boolean onActivityResult(Activity ctx, int requestCode,
			int resultCode, Intent data) {
		// Returns false when no login or share has created the callback manager yet, so the caller
		// can handle the result itself.
		return callbackManager != null ? callbackManager.onActivityResult(
				requestCode, resultCode, data) : false;
	}

	/**
	 * 完成账号注册
	 */
	public void completedRegistration(Context ctx){
		LogUtil.d(TAG, "completedRegistration");
		
		// Once-only: trackedEvent() returns true for an event already recorded, and this method
		// then returns without logging.
		if(EventHelper.getInstance(ctx).trackedEvent(ctx,
				AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION)){
			LogUtil.d(TAG, "completedRegistration>> 取消统计："+AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);
			return;
		}
		
		// App ID comes from SP; an unset value falls back to the empty string.
		String facebookID = SP.getString(ctx, Constants.FACKBOOK_APP_ID, "");
		 AppEventsLogger logger = AppEventsLogger.newLogger(ctx, facebookID, null);
		 logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);
	}

	/**
	 * 角色数据统计
	 */
	public void trackAccount(Activity ctx, String zoneId, Integer level){
		LogUtil.d(TAG, "trackAccount: svrId:"+zoneId+" level:"+level);
		
		String facebookID = SP.getString(ctx, Constants.FACKBOOK_APP_ID, "");
		AppEventsLogger logger = AppEventsLogger.newLogger(ctx, facebookID, null);
		
		// The level is sent as the event's value to sum; zoneId only goes to the log.
		logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, level);
	}
	
	/**
	 * 事件：已完成指导教程
	 */
	public void evtCompletedTutorial(Activity ctx){
		LogUtil.d(TAG, "evtCompletedTutorial");
		if(EventHelper.getInstance(ctx).trackedEvent(ctx,
				"fb_mobile_tutorial_completion")){
			LogUtil.d(TAG, "evtCompletedTutorial>> 取消统计："+"fb_mobile_tutorial_completion");
			return;
		}
		
		String facebookID = SP.getString(ctx, Constants.FACKBOOK_APP_ID, "");
				
		AppEventsLogger.newLogger(ctx, facebookID, null).logEvent(
				"fb_mobile_tutorial_completion", 0);
	}
	
	/**
	 * 事件：已解锁成就
	 * 
	 * @param achievementName	成就名称
	 */
	public void evtUnlockedAchievement(Activity ctx , String achievementName){
		LogUtil.d(TAG, "evtUnlockedAchievement: " + achievementName);
		boolean isNeedTracked = false;
		// Names starting with "dup" skip the once-only check and are logged every time. Example:
		// "dup_boss" logs on each call, while "first_win" logs only the first time; an empty name
		// takes the once-only path.
		if(!achievementName.isEmpty() && achievementName.startsWith("dup")){
			isNeedTracked = false;
		}else{
			isNeedTracked = true;
		}
		if(isNeedTracked){
			if(EventHelper.getInstance(ctx).trackedEvent(ctx, achievementName)){
				LogUtil.d(TAG, "evtUnlockedAchievement>> 取消统计："+achievementName);
				return;
			}
		}
		
		Bundle params = new Bundle();
        params.putString("fb_description", achievementName);
        
        String facebookID = SP.getString(ctx, Constants.FACKBOOK_APP_ID, "");
		AppEventsLogger logger = AppEventsLogger.newLogger(ctx, facebookID, null);
		
		// Two events are sent, the standard unlocked-achievement event and one named after the
		// achievement, both with the name as fb_description.
		logger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, params);
		logger.logEvent(achievementName, params);
	}
	
	/**
	 * 事件：跟踪传入的事件（只统计一次）
	 * @param trackEventName
	 */
	public void evtTrackTransferred(Activity ctx , String trackEventName){
		LogUtil.d(TAG, "evtTrackTransferred:"+trackEventName);
		if(EventHelper.getInstance(ctx).trackedEvent(ctx,
				trackEventName)){
			LogUtil.d(TAG, "evtTrackTransferred>> 取消统计："+trackEventName);
			return;
		}
		
		String facebookID = SP.getString(ctx, Constants.FACKBOOK_APP_ID, "");
		AppEventsLogger logger = AppEventsLogger.newLogger(ctx, facebookID, null);
		
		logger.logEvent(trackEventName);
	}

	/**
	 * 事件：跟踪传入的事件（每次都统计）
	 * @param appEventNameRated
	 */
	public void evtTrack(Activity ctx , String appEventNameRated){
		LogUtil.d(TAG, "evtTrack:"+appEventNameRated);
		
		String facebookID = SP.getString(ctx, Constants.FACKBOOK_APP_ID, "");
		AppEventsLogger logger = AppEventsLogger.newLogger(ctx, facebookID, null);
		
		logger.logEvent(appEventNameRated);
	}
	
	/**
	 * 事件：评价
	 */
	public void appEventNameRated(Activity ctx){
		LogUtil.d(TAG, "appEventNameRated");
		
		if(EventHelper.getInstance(ctx).trackedEvent(ctx,
				AppEventsConstants.EVENT_NAME_RATED)){
			LogUtil.d(TAG, "appEventNameRated>> 取消统计："+AppEventsConstants.EVENT_NAME_RATED);
			return;
		}

		String facebookID = SP.getString(ctx, Constants.FACKBOOK_APP_ID, "");

		 // Sent with a value to sum of 0 and no parameters.
		 AppEventsLogger.newLogger(ctx, facebookID, null)
				 .logEvent(AppEventsConstants.EVENT_NAME_RATED,0,null);
	}

	public void onChargeSuccess(Context cxt, int amount, String strCurrency){
		// Uses the SDK's default app ID, not the one stored in SP. Example: amount 100 with "USD"
		// logs a purchase of 100 USD; an unknown currency code makes Currency.getInstance throw
		// IllegalArgumentException.
		AppEventsLogger logger = AppEventsLogger.newLogger(cxt);
		logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(strCurrency));
	}
	
	public void feedWithLink(final Activity ctx, String str, String
			strUrl, final SDKTxwyPassport.feedDelegete delegate) {

		// Sharing needs the Facebook app; without it a localized toast is shown and the delegate
		// gets no callback.
		if (!Utils.isInstalled(ctx, "com.facebook.katana")) {
			LogUtil.d(TAG, "Facebook no installed");

			XDHelper.showToastByLocale(ctx, "MUST_INSTALL_FB");
			return;
		}

		LogUtil.d(TAG, "Facebook share link");

		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(ctx);
		}

		try {
			LogUtil.d(TAG, "FacebookHelper-----feedWithLink---- ");

			// The text goes in as the quote shown with the link.
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setQuote(str).setContentUrl(Uri.parse(strUrl))
					.build();

			ShareDialog shareDialog = new ShareDialog(ctx);
			if (callbackManager == null) {
				callbackManager = CallbackManager.Factory.create();
			}

			// Each outcome maps to the string "success", "cancel" or "error" passed to the
			// caller's delegate.
			shareDialog.registerCallback(callbackManager,
					new FacebookCallback<Sharer.Result>() {
						@Override
						public void onSuccess(Sharer.Result result) {

							delegate.txwyDidFeed("success");
							LogUtil.d(TAG, "FacebookHelper-----share onSuccess---- ");
						}

						@Override
						public void onCancel() {
							LogUtil.d(TAG, "FacebookHelper-----share onCancel---- ");
							delegate.txwyDidFeed("cancel");
						}

						@Override
						public void onError(FacebookException e) {
							if (e != null) {
								e.printStackTrace();
								LogUtil.d(TAG, "FacebookHelper-----share onError---- "+"message" + e.toString());
							} else
								LogUtil.d(TAG, "FacebookHelper-----share onError---- ");
							delegate.txwyDidFeed("error");

						}
					});

			shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as feedWithLink(), but shares a single bitmap as photo content.
	 */
	public void feedWithImage(final Activity ctx, Bitmap bitmap,final SDKTxwyPassport.feedDelegete delegate) {

		if (!Utils.isInstalled(ctx, "com.facebook.katana")) {
			LogUtil.d(TAG, "Facebook no installed");

			XDHelper.showToastByLocale(ctx, "MUST_INSTALL_FB");
			return;
		}

		LogUtil.d(TAG, "Facebook share pic");

		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(ctx);
		}

		try {
			LogUtil.d(TAG, "FacebookHelper-----feedWithImage---- ");

			SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();

			SharePhotoContent content = new SharePhotoContent.Builder()
					.addPhoto(photo)
					.build();

			ShareDialog shareDialog = new ShareDialog(ctx);
			if (callbackManager == null) {
				callbackManager = CallbackManager.Factory.create();
			}

			shareDialog.registerCallback(callbackManager,
					new FacebookCallback<Sharer.Result>() {
						@Override
						public void onSuccess(Sharer.Result result) {

							delegate.txwyDidFeed("success");
							LogUtil.d(TAG, "FacebookHelper-----share onSuccess---- ");
						}

						@Override
						public void onCancel() {
							LogUtil.d(TAG, "FacebookHelper-----share onCancel---- ");
							delegate.txwyDidFeed("cancel");
						}

						@Override
						public void onError(FacebookException e) {
							e.printStackTrace();
							if (e != null) {

								LogUtil.d(TAG, "FacebookHelper-----share onError---- "+"message" + e.getMessage());
							} else {
								LogUtil.d(TAG, "FacebookHelper-----share onError---- ");
							}
							delegate.txwyDidFeed("error");

						}
					});

			shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the bitmap as a JPEG (quality 90) with a timestamp name in the external cache
	 * directory and sends it to Instagram through a share chooser. Nothing happens when external
	 * storage is not mounted.
	 */
	public static void instagramFeed(Activity ctx, Bitmap bitmap){

		final String IMAGE_TYPE = "image/*";
		FileOutputStream out = null;
		String strFilePath = "";
		String filePath = "";
		File f = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			filePath = ctx.getExternalCacheDir().toString() + "/"+ System.currentTimeMillis()+ ".jpeg";
			f = new File(filePath);
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdir();
			}

			strFilePath = filePath;
			LogUtil.d("InstagramFeed", "instagramFeed-file:"+strFilePath);
			try {
				out = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The FileProvider authority is read from third-party config under the
			// "twitter_provider_authorities" key and must match the app's provider, or
			// getUriForFile throws.
			String strProviderPath = XDHelper.getThirdParty(ctx, "twitter_provider_authorities");
			LogUtil.d(TAG,"fileprovider Path: "+ strProviderPath);
			Uri imageUri = FileProvider.getUriForFile(ctx, strProviderPath, f);

			Intent inst = new Intent(Intent.ACTION_SEND);
			inst.setType(IMAGE_TYPE);
			inst.putExtra(Intent.EXTRA_STREAM, imageUri);
			inst.setPackage("com.instagram.android");
			PackageManager manager = ctx.getPackageManager();
			// A null result means no Instagram activity can take the intent; the Facebook install
			// message is reused with the word swapped to "Instagram".
			ResolveInfo info = manager.resolveActivity(inst, 0);
			if (info == null) {
				LogUtil.d(TAG, "instagram no installed");
				String msg = XDHelper.getStringByLocale(ctx, "MUST_INSTALL_FB");
				msg = msg.replace("Facebook", "Instagram");
				XDHelper.showToast(ctx, msg);
				return;
			}
			ctx.startActivity(Intent.createChooser(inst, "Share to"));
		}
	}

	private void shareDialog(Activity ctx, String picture, URL link, String message){

	}

	private void publishFeedDialog(Activity ctx, String picture, URL link, String message) {

	}

	/**
	 * Starts login in guest-binding mode; onFinish(true) fires only if a Facebook ID is already in
	 * SP when doLogin() returns, since the new login finishes later through callbacks.
	 */
	public void me(Activity ctx, final FacebookInviteListener fblistener) {
		islogin = false;
		doLogin(ctx);
		if (SP.getString(ctx, Constants.FACEBOOK_ID, "").length() > 0){
			fblistener.onFinish(true);
		}
	}

	public void logout() {
		LoginManager.getInstance().logOut();
	}

	/**
	 * Callback for me(); only ever called with true.
	 */
	public interface FacebookInviteListener {
		void onFinish(boolean success);

	}
}
