/*
 * Runs an Android game account, payment and promotion SDK through one shared CometPassport object.
 * setAppInfo stores the app id, key and fuid in the PassportHelper state, starts the third-party
 * trackers and a background init request. Each sign-in or bind method then builds a signed form
 * body on a worker thread, sends it through HttpHelper, and passes the JSON reply to processSignin
 * on the UI thread. processSignin checks an MD5 response signature, stores the session and runs
 * the login callbacks. Payment, support and ad methods use the same state to build login-wrapped
 * URLs for WebViewActivity, and the alarm helpers schedule broadcasts to TxwyBroadcastReceiver.
 * setAppInfo has to run first, because every other method reads CometOptions.appActivity and the
 * values it stores.
 */
package com.soldevel.passport.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.metaps.analytics.Analytics;
import com.metaps.common.Metaps;
import com.soldevel.passport.model.billing.SkuDetails;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportEx;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.zenlelix.tyrantdb.TyrantdbGameTracker;

import it.dorlatro.sdk.Track;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Activity only to reach runOnUiThread and the service-name constants such as
 * ACTIVITY_SERVICE. Callers get the instance from model(), which creates it with new, so the
 * system never launches it as a screen.
 */
public class CometPassport extends Activity {
	/**
	 * A date string rather than a number. It is logged in setAppInfo and sent as the sdkver
	 * parameter by the invite, reward and ad-display requests.
	 */
	public static String SDK_Ver = "2017-2-21 11:00:00";
    
	/**
	 * Holds the single instance. model() creates it on first use and every later call returns the
	 * same object.
	 */
	private static CometPassport m_obj = null;
	/**
	 * Seconds timestamp of the last accepted Facebook sign-in. signWithFbid compares against it to
	 * drop repeat calls made within 3 seconds.
	 */
	private static long lastPost = 0L;
	public static long lastClick = 0L;
	/**
	 * Set to true only when setAppInfo receives the app id 10000000. It is then passed as the test
	 * flag to UnityAds.initialize.
	 */
	public static boolean testMode = false;

    /**
     * Lazily creates the shared instance on first call and returns the same object afterwards. The
     * static helpers in this file reach instance methods such as loginCallback and getIdentifier
     * through it.
     */
    public static CometPassport model() {
    	CometPassport m_obj;
    	if (CometPassport.m_obj != null)
        	m_obj = CometPassport.m_obj;
    	else {
	        CometPassport.m_obj = new CometPassport();
	        m_obj = CometPassport.m_obj;
    	}
        
        return m_obj;
	}
    
    /**
     * Sign-in kind set by each sign-in or bind method: "", "fb", "google", "qq", "weixin", "guest"
     * or "bindfb". The UI-thread callbacks read this field when the reply arrives, not when the
     * request starts, so processSignin receives whatever the most recent caller (including getAd)
     * stored. It decides which delegate and which preference writes processSignin performs.
     */
    private String m_prof_type;
	
	/**
	 * Entry point that must precede every other call. It records the Activity, resolves fuid and
	 * the Facebook app id, fills PassportHelper, and starts a thread that loads the advertising id
	 * and then calls init. After that it starts each tracker that GameInfo enables for this app
	 * id: party tracking, TyrantDB, AppsFlyer, Metaps, Unity Ads and AppLovin. A null or empty app
	 * id returns before any state is touched.
	 */
	public void setAppInfo(Activity ctx, final String m_appid, final String m_appKey, String m_fuid) {
		Log.d("comet","sdk date:"+SDK_Ver);
		Log.d("comet","sdk appid:"+m_appid);
		
		// Returning this early leaves CometOptions.appActivity and PassportHelper as they were, so
		// later calls work on stale or empty values.
		if (m_appid == null || m_appid.length()==0) return;
		if (m_appid.equals("10000000")) testMode = true;
		
		// Must be assigned before getIdentifier, because getIdentifier resolves resources through
		// this Activity.
		CometOptions.appActivity = ctx;
		
		String xml_fuid = "";
		// The fuid string resource is optional. If it is missing, getIdentifier returns 0,
		// getString throws, the exception is swallowed, and xml_fuid stays "".
		try {
			int id = getIdentifier("fuid","string");
			xml_fuid = CometOptions.appActivity.getString(id);
		} catch(Exception e) {}
	
		//set fuid
		final String fuid = GameInfo.getFuid(m_appid, m_fuid, xml_fuid);
		Log.d("m_fuid", fuid);
		
		Advertise.connectinfo(ctx, m_appid);
		
		// Unlike fuid, facebook_app_id is read with no try block. A missing resource makes
		// getString throw out of setAppInfo before the trackers start.
		int id = getIdentifier("facebook_app_id","string");
		String m_facebook_app_id = CometOptions.appActivity.getString(id);

		PassportHelper.model(ctx).m_appid = m_appid;
		PassportHelper.model(ctx).m_appkey = m_appKey;
		PassportHelper.model(ctx).m_fuid = fuid;
		PassportHelper.model(ctx).m_fackbook_app_id = m_facebook_app_id;
		
		// The language locale derived from the app id is copied into both CometOptions and
		// PassportHelper, because later code reads it from either place.
		CometOptions.lang = PassportHelper.GetLang(m_appid);
		PassportHelper.m_lang = PassportHelper.GetLang(m_appid);
		Log.d("fbid","sdk fbid:"+m_facebook_app_id);
		Log.d("lang","sdk lang:"+CometOptions.lang.toString());
		Log.i("Facebook Hash Key", SDKTxwyPassportEx.getFacebookHashKey(ctx) );
		
		CometUtility.setDefaultLanguage(ctx);
		
		Log.d("langid","sdk lang:" + PassportHelper.model(ctx).m_set_language);
		
		FacebookHelper.model().activateApp(ctx.getApplicationContext(), m_facebook_app_id);
		
		// The advertising id lookup blocks, which is why it runs here instead of on the calling UI
		// thread. init is called only after the id is known. If the Play services lookup throws,
		// init is skipped for this launch, because the call sits inside the same try block.
		Thread threadInit = new Thread() {
			@Override
			public void run() {
				try {
					// Advertising id, cached in preferences
					PassportHelper.model(CometOptions.appActivity).m_advertising_id = CometPreferences.getAdid();
					// An empty cached id triggers a live lookup, and the result is saved so later
					// launches read it from preferences.
					if (PassportHelper.model(CometOptions.appActivity).m_advertising_id.length() == 0) {
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(CometOptions.appActivity.getApplicationContext());
						PassportHelper.model(CometOptions.appActivity).m_advertising_id = adInfo.getId();
						CometPreferences.saveAdid(PassportHelper.model(CometOptions.appActivity).m_advertising_id);
					}
					
					CometPassport.model().init(CometOptions.appActivity);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				}
			}
		};
		threadInit.start();

		// The txwysdk_ga_tracking resource must exist and equal "true" for a login event to be
		// sent to Google Analytics. A missing resource makes getString throw.
		if (CometOptions.appActivity.getString(getIdentifier("txwysdk_ga_tracking", "string")).equals("true")) {
        	gaTracker("login", "login", "login_click", null);
        }
		
		// When GameInfo has party credentials, element 0 is the numeric app id and element 1 the
		// secret. parseInt throws NumberFormatException if the id is not numeric.
		final String[] party = GameInfo.getParty(m_appid);
		if (party != null) {
			String partyAppID = party[0];
			String partySecretKey = party[1];
			Log.d("Party", "SDK partyid:"+partyAppID);
			Track.start(ctx, Integer.parseInt(partyAppID), partySecretKey);
		}
		
		// getTyrant must return a non-null string here, because only its length is tested. An
		// empty string disables the TyrantDB tracker.
		final String tyrantID = GameInfo.getTyrant(m_appid);
		if (tyrantID.length() > 0) {
			TyrantdbGameTracker.init(ctx, tyrantID, fuid, null);
		}
		
		// A non-empty AppsFlyer key sets the key, sends the launch tracking and records an install
		// event.
		String AFDev = GameInfo.geAFId(m_appid);
		if (AFDev.length() > 0) {
			// Sets an API Key
			AppsFlyerLib.setAppsFlyerKey(AFDev);
			// Initializes appsflyer
			AppsFlyerLib.sendTracking(ctx);
			AppsFlyerLib.sendTrackingWithEvent(ctx, "install" , "");
		}
		
		String metapsID = GameInfo.getMetaps(m_appid);
		if (metapsID.length() > 0) {
			Metaps.initialize(ctx, metapsID);
			Analytics.setLogEnabled(true);
            Analytics.start(ctx);
		}
		
		// Unity Ads starts only when GameInfo has an id for this app. testMode chooses test ads
		// for the test app id.
		String unityAdsID = GameInfo.getUnityAds(m_appid);
		if (unityAdsID.length() > 0) {
			UnityAds.initialize(ctx, unityAdsID, new IUnityAdsListener() {
				@Override
				public void onUnityAdsReady(String placementId) {
					Log.d("UnityAds", "onUnityAdsReady");
				}

				@Override
				public void onUnityAdsStart(String placementId) {
					Log.d("UnityAds", "onUnityAdsStart");
				}

				@Override
				public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
					// Implement functionality for a user who has finished watching an ad:
					if (PassportHelper.model(ctx).m_ad_callback.length() > 0) {
						Thread thread = new Thread() {
							@Override
							public void run() {
								String url = PassportHelper.model(ctx).m_ad_callback;
								
								Intent intent = new Intent(ctx, WebViewActivity.class);
								intent.putExtra("url", url);
								intent.setClass(ctx, WebViewActivity.class);
								ctx.startActivityForResult(intent, 1);
							}
						};
						
						thread.start();
					}
					
					Log.d("UnityAds", "onUnityAdsFinish");
				}

				@Override
				public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
					Log.d("UnityAds", "onUnityAdsError："+message);
				}
			}, testMode);
		}
		
		// AppLovin needs no id here. GameInfo only decides whether this app uses it.
		if (GameInfo.isApplovin(m_appid)) {
			AppLovinSdk.initializeSdk(ctx);
		}
		
		Log.d("sdk","set app info over");
	}
	
	/**
	 * If preferences hold a saved passport and the in-memory uid is set, the login screens are
	 * skipped: loginSuccess shows the welcome and the delegate is told at once. Otherwise any
	 * stale saved passport is cleared and MainActivity opens with autologin. The delegate is
	 * stored either way so processSignin's callbacks can reach it later.
	 */
	public void showSignIn(Activity ctx, SDKTxwyPassport.SignInDelegete delegete) {
		Log.d("showSignIn","showSignIn");
		CometOptions.appActivity = ctx;
		
		PassportHelper.model(ctx).m_signin_delegete = delegete;
	
		Log.d("showSignIn","showSignIn:"+PassportHelper.model(ctx).m_appid);
		
		if (CometPreferences.getPassportInfo() && !PassportHelper.model(ctx).m_uid.isEmpty()) {
			Log.d("passportInfo","passportInfo");
			loginSuccess(ctx);
			delegete.txwyDidPassport();
		} else {
			CometPreferences.clearPassportInfo();
			Intent intent = new Intent(ctx, MainActivity.class);
			intent.putExtra("autologin", true);
			Log.d("showSignIn","putExtra");
			ctx.startActivityForResult(intent, 1);
			Log.d("showSignIn","startActivityForResult");
		}
	}
	
	//fbBind
	public void guestBind(Activity ctx) {
		if (PassportHelper.model(ctx).m_uid.isEmpty()) {
			Log.d("guestBind","user not login");
		} else {
			PassportHelper.model(ctx).m_facebook_bind = true;
			FacebookHelper.model().doLogin(ctx);
		}
	}

	//Username login
	public void signIn(final Activity ctx, String username, String password) {
		m_prof_type = "";
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;

		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING","string")));
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Seconds, not milliseconds. The same value is signed by getSig and passed to
				// processSignin, which includes it in the signature check for versions 1 and 2, so
				// the value sent and the value checked must be this one.
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String post;
				if (CometOptions.version == 0) {
					post = String.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&username=%s&password=%s&fuid=%s&device_id=%s&binding=1", m_appid, sig, timestamp, urlencode(username), urlencode(password), urlencode(m_fuid), urlencode(dev_id));
				} else {
					post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&username=%s&password=%s&fuid=%s&device_id=%s&binding=1&imei=%s&mac=%s", m_appid, CometOptions.version, sig, timestamp, urlencode(username), urlencode(password), urlencode(m_fuid), urlencode(dev_id), urlencode(getIMEI(CometOptions.appActivity)),  urlencode(getLocalMacAddress(CometOptions.appActivity)));
				}
				// setPost appends the device fields (screen size, OS, model, CPU, app version,
				// advertising id) to every sign-in body built here.
				post = setPost(post, ctx);
				String url = String.format(Locale.CHINESE, "https://%s/api/signin", CometOptions.getHost());
				// The reply is used at once through toString and by processSignin, so
				// HttpHelper.post is expected to return a JSONObject even on network errors.
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("SignIn", url);
				Log.d("SignIn", json.toString());

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processSignin(json, timestamp, m_prof_type, "");
					}
				});
			}
		};
		thread.start();
	}

	/**
	 * Claims an invite reward by GET to the fixed sendaward endpoint. The query carries the uid,
	 * app id, Facebook id, role, server, SDK version and language, with token and version sent
	 * empty. On the UI thread, ret 0 shows the localized success text and any other ret shows the
	 * server's msg.
	 */
	public void takeReward(String svrId, String roleId) {

		final Context ctx = CometOptions.appActivity;

		//登录参数
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		final long m_facebook_id = PassportHelper.model(ctx).m_facebook_id;
		final String ver = SDK_Ver;
		final String language = PassportHelper.model(ctx).m_set_language;
		//领取参数
		final String serverid = svrId;
		final String mroleid = roleId;
		final String token = "";

		Thread takeThread = new Thread() {
			@Override
			public void run() {

				String post = String.format(Locale.CHINESE, "user=%s&gameid=%s&fid=%d&roleid=%s&token=%s&sdkver=%s&version=%s&l=%s&sid=%s", urlencode(m_uid), urlencode(m_appid), m_facebook_id, urlencode(mroleid), urlencode(token), urlencode(ver), urlencode(""), urlencode(language), urlencode(serverid));
				String url = String.format(Locale.CHINESE, "https://userdb.gamesdk.example/fbreq/sendaward");
				Log.d("inviteTakeReward", url + "?" + post);
				final JSONObject json = HttpHelper.get(url + "?" + post);
				Log.d("inviteTakeReward", json.toString());
				Log.d("inviteTakeReward result", json.toString());

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							int ret = json.getInt("ret");

							if (ret == 0) {
								Toast.makeText(CometOptions.appActivity, CometOptions.appActivity.getString(getIdentifier("MSG_INVITE_CHEST_INFO", "string")), Toast.LENGTH_LONG).show();
							} else {
								String msg = json.getString("msg");
								Toast.makeText(CometOptions.appActivity, msg, Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		takeThread.start();
	}

	/**
	 * Asks the fixed status endpoint whether the player may still send invites. When ret is 0 and
	 * cansend is true, only fbListener.onFinish(true) runs. When cansend is false a localized
	 * notice is shown. Any non-zero ret shows the server msg. A reply missing ret or cansend logs
	 * the JSONException and calls nothing.
	 */
	public void inviteQueryStatus(String svrId, String roleId, String to, final FacebookHelper.FacebookInviteListener fbListener) {

		final Activity ctx = CometOptions.appActivity;
		//登录参数
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		final long m_facebook_id = PassportHelper.model(ctx).m_facebook_id;
		final String ver = SDK_Ver;
		final String language = PassportHelper.model(ctx).m_set_language;
		//领取参数
		final String serverid = svrId;
		final String mroleid = roleId;

		Thread queryThread = new Thread() {
			@Override
			public void run() {

				String post = String.format(Locale.CHINESE, "user=%s&gameid=%s&sid=%s&fid=%d&roleid=%s&sdkver=%s&version=%s&l=%s", urlencode(m_uid), urlencode(m_appid), urlencode(serverid), m_facebook_id, urlencode(mroleid), urlencode(ver), urlencode(""), urlencode(language));
				String url = String.format(Locale.CHINESE, "https://userdb.gamesdk.example/fbreq/status");
				Log.d("inviteQueryStatus", url + "?" + post);
				final JSONObject json = HttpHelper.get(url + "?" + post);
				Log.d("inviteQueryStatus", json.toString());
				Log.d("inviteQueryStatus result", json.toString());

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							int ret = json.getInt("ret");
							if (ret == 0) {
								boolean cansend = json.getBoolean("cansend");
								if (!cansend) {
									Toast.makeText(CometOptions.appActivity, CometOptions.appActivity.getString(getIdentifier("MSG_INVITE_OVER_INFO", "string")), Toast.LENGTH_LONG).show();
								} else {
									fbListener.onFinish(true);
								}

							} else {
								String msg = json.getString("msg");
								Toast.makeText(CometOptions.appActivity, msg, Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		queryThread.start();


	}

	/**
	 * Reports the invited friends and token for a reward. fbId goes into the query as is, without
	 * urlencode. Only ret 0 has an effect: it records the reward in preferences, and processSignin
	 * then skips FacebookHelper.MyFriends on later Facebook sign-ins.
	 */
	public void rewardForFriends(String to, String token, String fbId) {
		final Activity ctx = CometOptions.appActivity;
		//登录参数
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		final String ver = SDK_Ver;
		final String language = PassportHelper.model(ctx).m_set_language;
		//领取参数
		final String fid = fbId;
		final String mToken = token;
		final String friends = to;

		Thread rewardThread = new Thread() {
			@Override
			public void run() {

				String post = String.format(Locale.CHINESE, "user=%s&gameid=%s&fid=%s&token=%s&friends=%s&sdkver=%s&version=%s&l=%s", urlencode(m_uid), urlencode(m_appid), fid, urlencode(mToken), urlencode(friends), urlencode(ver), urlencode(""), urlencode(language));
				String url = String.format(Locale.CHINESE, "https://userdb.gamesdk.example/fbreq/frdaward");
				Log.d("rewardForFriends", url + "?" + post);
				final JSONObject json = HttpHelper.get(url + "?" + post);
				Log.d("rewardForFriends", json.toString());
				Log.d("rewardForFriends result", json.toString());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							int ret = json.getInt("ret");
							if (ret == 0) {
								CometPreferences.saveFacebookInviteReward();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		rewardThread.start();
	}

	/**
	 * Static and fire-and-forget. It posts the friend list together with the stored Facebook id
	 * and name to /api/snsupdate over plain HTTP and only logs the reply.
	 */
	public static void snsUpdate(final JSONArray postlist) {
		final Context ctx = CometOptions.appActivity;
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_uname = PassportHelper.model(ctx).m_uname;
		final int  ver = CometOptions.version;
	
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String sns_third = "facebook";
				String post = String.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&username=%s&uid=%s&device_id=%s&friends=%s&ver=%s&third_id=%s&third=%s&third_name=%s", m_appid, sig, timestamp, urlencode(m_uname), urlencode(PassportHelper.model(CometOptions.appActivity).m_uid), urlencode(dev_id), urlencode(postlist.toString()), ver, CometPreferences.getFacebookID(), urlencode(sns_third), urlencode(CometPreferences.getFacebookName()));
				String url = String.format(Locale.CHINESE, "http://%s/api/snsupdate", CometOptions.getHost());
				Log.d("snsUpdate", url + "?" + post);
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("snsUpdate", json.toString());
				
				Log.d("susupdate result", json.toString());
			}
		};
		thread.start();
	}
	
	/**
	 * Posts to /api/snsrewards and copies the reply's rewards array into PassportHelper before the
	 * delegate runs. If the reply has no rewards array, the previous array is kept and still
	 * handed to m_snsrewards_delegete. That delegate is set elsewhere and must not be null.
	 */
	public void snsRewards(Activity ctx) {
		CometOptions.appActivity = ctx;
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_uname = PassportHelper.model(ctx).m_uname;
		final int  ver = CometOptions.version;
	
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String post = String.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&username=%s&uid=%s&device_id=%s&ver=%s", m_appid, sig, timestamp, urlencode(m_uname), urlencode(PassportHelper.model(CometOptions.appActivity).m_uid), urlencode(dev_id), ver);
				String url = String.format(Locale.CHINESE, "http://%s/api/snsrewards", CometOptions.getHost());
				Log.d("snsrewards", url + "?" + post);
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("snsrewards", json.toString());
				try {
            		PassportHelper.model(ctx).m_rewardsArray = json.getJSONArray("rewards");
            	} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Log.d("snsrewards result", json.toString());
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d("snsrewards","sdk txwyDidRewards start");
						PassportHelper.model(ctx).m_snsrewards_delegete.txwyDidRewards(PassportHelper.model(ctx).m_rewardsArray);
						Log.d("snsrewards","sdk txwyDidRewards end");
					}
				});
			}
		};
		thread.start();
	}
	
	/**
	 * Posts a reward claim for one friend id together with the stored rewards server id. The reply
	 * is only logged, and friend_id is not URL-encoded.
	 */
	public static void snsTake(String friend_id) {
		final Context ctx = CometOptions.appActivity;
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_uname = PassportHelper.model(ctx).m_uname;
		final int  ver = CometOptions.version;
	
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String post = String.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&username=%s&uid=%s&device_id=%s&ver=%s&friend_id=%s&serverid=%s", m_appid, sig, timestamp, urlencode(m_uname), urlencode(PassportHelper.model(CometOptions.appActivity).m_uid), urlencode(dev_id), ver, friend_id, PassportHelper.model(CometOptions.appActivity).m_rewards_svrID);
				String url = String.format(Locale.CHINESE, "http://%s/api/snsTake", CometOptions.getHost());
				Log.d("snstake", url + "?" + post);
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("snstake", json.toString());
				Log.d("snstake result", json.toString());
			}
		};
		thread.start();
	}
	
	/**
	 * Same body as snsUpdate, including the stored Facebook id and name, but sent to
	 * /api/snsinvite. The reply is only logged.
	 */
	public static void snsInvite(final JSONArray postlist) {
		final Context ctx = CometOptions.appActivity;
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_uname = PassportHelper.model(ctx).m_uname;
		final int  ver = CometOptions.version;
	
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String sns_third = "facebook";
				String post = String.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&username=%s&uid=%s&device_id=%s&friends=%s&ver=%s&third_id=%s&third=%s&third_name=%s", m_appid, sig, timestamp, urlencode(m_uname), urlencode(PassportHelper.model(CometOptions.appActivity).m_uid), urlencode(dev_id), urlencode(postlist.toString()), ver, CometPreferences.getFacebookID(), urlencode(sns_third), urlencode(CometPreferences.getFacebookName()));
				String url = String.format(Locale.CHINESE, "http://%s/api/snsinvite", CometOptions.getHost());
				Log.d("snsInvite", url + "?" + post);
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("snsInvite", json.toString());
				Log.d("snsinvite result", json.toString());
			}
		};
		thread.start();
	}
	
	/**
	 * Redeems ad points. The body carries both the app signature from getSig and an order
	 * signature from getSign2 built over the same timestamp. The reply goes to processSignin
	 * tagged "adexchange", which on success notifies txwyDidBindAdExchange with the stored ad
	 * order instead of changing the session.
	 */
	public void adExchange(final String ordid, final String point, final String paytype) {
		final Context ctx = CometOptions.appActivity;
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		final String m_uname = PassportHelper.model(ctx).m_uname;
		final String m_serverId = PassportHelper.model(ctx).m_serverId;
		final int  ver = CometOptions.version;
	
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				// getSign2 must get the same timestamp, uid, username, server id and points that
				// the body sends, because the server can only match a signature built from the
				// values it receives.
				String sign2 = CometPassport.getSign2(ordid,timestamp,m_uid,m_uname,m_serverId,point);
				String dev_id = DeviceHelper.getDeviceID();
				String post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&orderid=%s&uid=%s&username=%s&serverid=%s&paytype=%s&points=%s&sign2=%s&fuid=%s&device_id=%s", m_appid, ver, sig, timestamp, ordid, m_uid, urlencode(m_uname), m_serverId, paytype, point, urlencode(sign2), m_fuid, urlencode(dev_id));
				String url = String.format(Locale.CHINESE, "http://%s/api/adexchange", CometOptions.getHost());
				Log.d("adexchange", url + "?" + post);
				final JSONObject json = HttpHelper.post(url, post);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processSignin(json, timestamp, "adexchange", "");
					}
				});
			}
		};
		thread.start();
	}
	
	/**
	 * Posts the current uid and Facebook id with a Google email to /api/guestbindgoogle. It sets
	 * m_prof_type to "bindfb", but the reply is shown only as a toast of its msg and never reaches
	 * processSignin.
	 */
	public void guestBindWithGoogle(Activity ctx,final String email) {
		m_prof_type = "bindfb";
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		final long m_facebook_id = PassportHelper.model(ctx).m_facebook_id;
		final int  ver = CometOptions.version;
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				
				String post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&fid=%s&uid=%s&fuid=%s&device_id=%s&email=%s", m_appid, ver, sig, timestamp, m_facebook_id, m_uid, m_fuid, urlencode(dev_id),urlencode(email));
				post=setPost(post,ctx);
				String url = String.format(Locale.CHINESE, "http://%s/api/guestbindgoogle", CometOptions.getHost());
				Log.d("guestbindgoogle", url + "?" + post);
				final JSONObject json = HttpHelper.post(url, post);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							String msg = json.getString("msg");
							Toast.makeText(CometOptions.appActivity, msg, Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		thread.start();
	}
	
	/**
	 * Same as guestBindWithGoogle without the email, sent to /api/guestbinding. Only the reply's
	 * msg is shown.
	 */
	public void guestbinding(Activity ctx) {
		m_prof_type = "bindfb";
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		final long m_facebook_id = PassportHelper.model(ctx).m_facebook_id;
		final int  ver = CometOptions.version;
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				
				String post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&fid=%s&uid=%s&fuid=%s&device_id=%s", m_appid, ver, sig, timestamp, m_facebook_id, m_uid, m_fuid, urlencode(dev_id));
				post=setPost(post,ctx);
				String url = String.format(Locale.CHINESE, "http://%s/api/guestbinding", CometOptions.getHost());
				Log.d("guestbinding", url + "?" + post);
				final JSONObject json = HttpHelper.post(url, post);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							String msg = json.getString("msg");
							Toast.makeText(CometOptions.appActivity, msg, Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		thread.start();
	}
	
	/**
	 * Binds a Facebook id and email to the current uid. The delegate is stored first because
	 * processSignin calls txwyDidBindFB with the server msg on failure and with "success" on
	 * success.
	 */
	public void bindfb(Activity ctx, final String fbid, final String email, SDKTxwyPassport.BindFBDelegete delegete) {
		m_prof_type = "bindfb";
		PassportHelper.model(ctx).m_bindfb_delegete = delegete;
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		final int  ver = CometOptions.version;
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				
				String post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&fbid=%s&uid=%s&email=%s&fuid=%s&device_id=%s", m_appid, ver, sig, timestamp, fbid, m_uid, urlencode(email), m_fuid, urlencode(dev_id));
				String url = String.format(Locale.CHINESE, "http://%s/api/bindfb", CometOptions.getHost());
				Log.d("bindfb", url + "?" + post);
				final JSONObject json = HttpHelper.post(url, post);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processSignin(json, timestamp, m_prof_type, "");
					}
				});
			}
		};
		thread.start();
	}
	
	//Username registration
	public void signUp(final String username, final String password,final Activity ctx) {

		m_prof_type = "";
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;

		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING","string")));
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String post;
				if (CometOptions.version == 0) {
					post = String.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&username=%s&password=%s&fuid=%s&device_id=%s&binding=1", m_appid, sig, timestamp, urlencode(username), urlencode(password), urlencode(m_fuid), urlencode(dev_id));
				} else {
					post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&username=%s&password=%s&fuid=%s&device_id=%s&binding=1&imei=%s&mac=%s", m_appid, CometOptions.version, sig, timestamp, urlencode(username), urlencode(password), urlencode(m_fuid), urlencode(dev_id), urlencode(getIMEI(CometOptions.appActivity)),  urlencode(getLocalMacAddress(CometOptions.appActivity)));
				}
				post = setPost(post,ctx);
				String url = String.format(Locale.CHINESE, "https://%s/api/reg", CometOptions.getHost());
				final JSONObject json = HttpHelper.post(url, post);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processSignin(json, timestamp, m_prof_type, "");
					}
				});
			}

		};
		thread.start();
	}
	
	//third address for browser
	public String getThirdURL(String third) {
		Context ctx = CometOptions.appActivity;
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
	
		String dev_id = DeviceHelper.getDeviceID();
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = CometOptions.appActivity.getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		
		String url = String.format(Locale.CHINESE, "http://%s/api/third?t=%s&w=%d&h=%d&fuid=%s&device_id=%s&appid=%s", CometOptions.getHost(), third, displayMetrics.widthPixels, displayMetrics.heightPixels, m_fuid, dev_id, m_appid);
		
		return url;
	}
	
	/**
	 * Signs in with an existing session id via /api/sid. No password is sent, and the body has no
	 * imei or mac in either version.
	 */
	public void signWithSid(final String sid, final Activity ctx) {
		m_prof_type = "";
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;

		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING","string")));
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String post;
				if (CometOptions.version == 0) {
					post = String.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&sid=%s&fuid=%s&device_id=%s&binding=1", m_appid, sig, timestamp, urlencode(sid), urlencode(m_fuid), urlencode(dev_id));
				} else {
					post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&sid=%s&fuid=%s&device_id=%s&binding=1", m_appid, CometOptions.version, sig, timestamp, urlencode(sid), urlencode(m_fuid), urlencode(dev_id));
				}
				post=setPost(post,ctx);
				String url = String.format(Locale.CHINESE, "http://%s/api/sid", CometOptions.getHost());
				final JSONObject json = HttpHelper.post(url, post);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processSignin(json, timestamp, m_prof_type, "");
					}
				});
			}
		};
		thread.start();
	}
	
	//Facebook sdk login
	public void signWithFbid(final String id, final String accesstoken, final Activity ctx) {
		long timestamp = System.currentTimeMillis() / 1000L;
		if (timestamp - lastPost  < 3)
			return;
		
		lastPost = timestamp;

		m_prof_type = "fb";

		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fackbook_app_id = PassportHelper.model(ctx).m_fackbook_app_id;

		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING","string")));
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The worker takes a fresh timestamp. The one taken outside only feeds the
				// throttle, and this one is what getSig signs and processSignin checks.
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String post;
				if (CometOptions.version == 0) {
					post = String.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&fbid=%s&fuid=%s&device_id=%s&binding=1", m_appid, sig, timestamp, id, urlencode(m_fuid), urlencode(dev_id));
				} else {
					post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&fbid=%s&fuid=%s&device_id=%s&binding=1&imei=%s&mac=%s&accesstoken=%s&fbappid=%s", m_appid, CometOptions.version, sig, timestamp, id, urlencode(m_fuid), urlencode(dev_id), urlencode(getIMEI(ctx)),  urlencode(getLocalMacAddress(ctx)), urlencode(accesstoken), m_fackbook_app_id);
				}
				post=setPost(post,ctx);
				String url = String.format(Locale.CHINESE, "http://%s/api/fb", CometOptions.getHost());
				Log.d("signwithfb","sdk :"+url);
				
				final JSONObject json = HttpHelper.post(url, post);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processSignin(json, timestamp, m_prof_type, id);
					}
				});
			}
		};
		thread.start();
	}
	
	/**
	 * Google sign-in by email. The email goes into the body unencoded and is passed to
	 * processSignin as third_id.
	 */
	public void signWithGoogle(String email, final Activity ctx) {
		m_prof_type = "google";
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		
		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING","string")));
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String post;
				post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&email=%s&fuid=%s&device_id=%s&binding=1&imei=%s&mac=%s", m_appid, CometOptions.version, sig, timestamp, email, urlencode(m_fuid), urlencode(dev_id), urlencode(getIMEI(CometOptions.appActivity)),  urlencode(getLocalMacAddress(CometOptions.appActivity)));
				post=setPost(post,ctx);
				String url = String.format(Locale.CHINESE, "http://%s/api/google", CometOptions.getHost());
				final JSONObject json = HttpHelper.post(url, post);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processSignin(json, timestamp, m_prof_type, email);
					}
				});
			}
		};
		thread.start();
	}

	//qq login
	public void signWithQq(String openid, final Activity ctx) {

		m_prof_type = "qq";
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;

		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING","string")));

		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String post;
				post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&openid=%s&fuid=%s&device_id=%s&binding=1&imei=%s&mac=%s", m_appid, CometOptions.version, sig, timestamp, openid, urlencode(m_fuid), urlencode(dev_id), urlencode(getIMEI(CometOptions.appActivity)),  urlencode(getLocalMacAddress(CometOptions.appActivity)));
				post = setPost(post,ctx);
				String url = String.format(Locale.CHINESE, "http://%s/api/qq", CometOptions.getHost());
				final JSONObject json = HttpHelper.post(url, post);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processSignin(json, timestamp, m_prof_type, openid);
					}
				});
			}
		};
		thread.start();
	}

	//weixin login
	public void signWithWx(final String code, final Activity ctx) {

		m_prof_type = "weixin";
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;

		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING","string")));

		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String post;
				post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&code=%s&fuid=%s&device_id=%s&binding=1&imei=%s&mac=%s", m_appid, CometOptions.version, sig, timestamp, urlencode(code), urlencode(m_fuid), urlencode(dev_id), urlencode(getIMEI(CometOptions.appActivity)),  urlencode(getLocalMacAddress(CometOptions.appActivity)));
				post = setPost(post,ctx);
				String url = String.format(Locale.CHINESE, "http://%s/api/weixin", CometOptions.getHost());
				final JSONObject json = HttpHelper.post(url, post);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processSignin(json, timestamp, m_prof_type, "");
					}
				});
			}
		};
		thread.start();
	}
	
	//guest login
	public void signWithGuest(final Activity ctx) {
		
		m_prof_type = "guest";
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		PassportHelper.model(ctx).m_isGuest = true;
		
		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING","string")));
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String uid = CometPreferences.getUid();
				String post;
				if (CometOptions.version == 0) {
					post = String.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&fuid=%s&device_id=%s", m_appid, sig, timestamp, urlencode(m_fuid), urlencode(dev_id));
				} else {
					post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&fuid=%s&device_id=%s&imei=%s&mac=%s&uid=%s", m_appid, CometOptions.version, sig, timestamp, urlencode(m_fuid), urlencode(dev_id), urlencode(getIMEI(CometOptions.appActivity)),  urlencode(getLocalMacAddress(CometOptions.appActivity)), uid);
				}
				post=setPost(post,ctx);
				String url = String.format(Locale.CHINESE, "http://%s/api/guest", CometOptions.getHost());
				Log.d("sighWithGuest", url + "?" + post);
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("sighWithGuest", json.toString());
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processSignin(json, timestamp, m_prof_type, "");
					}
				});
			}
		};
		thread.start();
	}
	
	/**
	 * Asks the share host whether a share offer exists for this server. ret 0 opens the Facebook
	 * share dialog with the returned msg, text and link. An empty ret is treated as 97, so it
	 * counts as failure, and a bad feed_url is only logged.
	 */
	public void getShare(final String svrId, final Activity ctx) {
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				String post = String.format(Locale.CHINESE, "uname=%s&uid=%s&appid=%s&svrid=%s", urlencode(PassportHelper.model(ctx).m_uname), PassportHelper.model(ctx).m_uid, m_appid, urlencode(svrId));
				String url = String.format(Locale.CHINESE, "http://%s/interfaces/isshare.ashx", CometOptions.getShareHost());
				Log.d("share url", url + "?" + post);
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("getShared", json.toString());
				
				runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	try {
                    		String r = json.get("ret").toString();
            				int ret;
            				if (r.length() == 0)
            					ret = 97;
            				else ret = Integer.parseInt(r);
							if (ret != 0)
			            		Log.d("获得分享失败，返回值", String.valueOf(ret), null);
			            	else {
			            		String msg = json.get("msg").toString();
								String feed_text = json.get("feed_text").toString();
								String feed_url = json.get("feed_url").toString();
								URL link = new URL(feed_url);
			            		FacebookHelper.model().showShare(ctx, msg, feed_text, link, svrId);
			            	}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
                    }
                });
			}
		};
		thread.start();
	}
	
	/**
	 * Confirms a completed share to share.ashx. As in getShare, an empty ret becomes 97, and any
	 * non-zero ret is only logged.
	 */
	public void doneShare(final String svrId) {
		
		final Activity ctx = CometOptions.appActivity;
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				String post = String.format(Locale.CHINESE, "uname=%s&uid=%s&appid=%s&svrid=%s", urlencode(PassportHelper.model(ctx).m_uname), PassportHelper.model(ctx).m_uid, m_appid, urlencode(svrId));
				String url = String.format(Locale.CHINESE, "http://%s/interfaces/share.ashx", CometOptions.getShareHost());
				Log.d("url", url + "?" + post);
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("doneShare", json.toString());
				
				runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	try {
                    		String r = json.get("ret").toString();
            				int ret;
            				if (r.length() == 0)
            					ret = 97;
            				else ret = Integer.parseInt(r);
							if (ret != 0)
			            		Log.d("确认分享失败，返回值", String.valueOf(ret), null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
                    }
                });
			}
		};
		thread.start();
	}

	//pay JP third pay or google pay
	public void passportShowPayOptions(final Activity ctx, final String productID, final String svrID,final String mark,final Integer level, final SDKTxwyPassport.PassportPayDelegete delegete) {
		String msg = String.format(CometOptions.lang, ctx.getString(getIdentifier("MSG_PAY_OPTIONS", "string")));
		Dialog alertDialog = new AlertDialog.Builder(ctx).
				setMessage(msg).
				setPositiveButton(ctx.getString(getIdentifier("MSG_PAY_GOOGLE", "string")), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						SDKTxwyPassportEx.passportGooglePay(ctx, svrID, productID, mark, delegete);
					}
				}).setNeutralButton(ctx.getString(getIdentifier("MSG_PAY_THIRD", "string")), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						CometPassport.model().passportThirdPay(ctx,svrID,0,0.0,mark,level,delegete);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface arg0) {
						PassportHelper.model(ctx).m_passport_delegete = delegete;
						CometPassport.model().passportPayCancelled(mark);
					}
				}).create();

		alertDialog.show();
	}
	
	//guest to username
	public void guestBind(final String username, final String password, final String m_prof_type) {
		
		final Context ctx = CometOptions.appActivity;
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_uid = PassportHelper.model(ctx).m_uid;

		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING","string")));
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String post;
				if (CometOptions.version == 0) {
					post = String.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&username=%s&password=%s&fuid=%s&device_id=%s&uid=%s&binding=1", m_appid, sig, timestamp, urlencode(username), urlencode(password), urlencode(m_fuid), urlencode(dev_id), urlencode(m_uid));
				} else {
					post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&username=%s&password=%s&fuid=%s&device_id=%s&uid=%s&binding=1&imei=%s&mac=%s", m_appid, CometOptions.version, sig, timestamp, urlencode(username), urlencode(password), urlencode(m_fuid), urlencode(dev_id), urlencode(m_uid), urlencode(getIMEI(CometOptions.appActivity)), urlencode(getLocalMacAddress(CometOptions.appActivity)));
				}
				String url = String.format(Locale.CHINESE, "https://%s/api/guestbind", CometOptions.getHost());
				if (GameInfo.isOldGame(m_appid) && !m_appid.equals("130014") && !m_appid.equals("130016") && !m_appid.equals("130017") && !m_appid.equals("130018"))
					url = String.format(Locale.CHINESE, "https://%s/api/guestpwd", CometOptions.getHost());
				Log.d("guestUpgrade url",url);
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("Upgraderesult",json.toString());
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processSignin(json, timestamp, m_prof_type, "");
					}
				});
			}
		};
		thread.start();
	}

	//guest to fbid
	public void guestBindFB(final String fbid) {

		final Context ctx = CometOptions.appActivity;
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				
				String post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&fid=%s&fuid=%s&device_id=%s&uid=%s&binding=1&imei=%s&mac=%s", m_appid, CometOptions.version, sig, timestamp, urlencode(fbid), urlencode(m_fuid), urlencode(dev_id), urlencode(m_uid), urlencode(getIMEI(CometOptions.appActivity)),  urlencode(getLocalMacAddress(CometOptions.appActivity)));
				String url = String.format(Locale.CHINESE, "http://%s/api/guestbinding", CometOptions.getHost());
				Log.d("guestBindFB", "sdk:"+url+"?"+post);
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("guestBindFB", "sdk:"+json.toString());
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							NotifyWnd.show(json.get("msg").toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		thread.start();
	}
	
	/**
	 * Fetches the friends list from /api/snsget into PassportHelper.m_friends, then calls
	 * m_snsget_delegete with it on the UI thread. If the friends key is missing, the previous list
	 * is passed.
	 */
	public void snsGet(Activity ctx) {
		CometOptions.appActivity = ctx;
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		final String m_uname = PassportHelper.model(ctx).m_uname;
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String post;
				if (CometOptions.version == 0) {
					post = String.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&username=%s&device_id=%s&uid=%s", m_appid, sig, timestamp, urlencode(m_uname), urlencode(dev_id), urlencode(m_uid));
				} else {
					post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&username=%s&device_id=%s&uid=%s", m_appid, CometOptions.version, sig, timestamp, urlencode(m_uname), urlencode(dev_id), urlencode(m_uid));
				}
				
				String url = String.format(Locale.CHINESE, "http://%s/api/snsget", CometOptions.getHost());
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("sns", url + "?" + post);
				Log.d("sns", json.toString());
				
				try {
					PassportHelper.model(ctx).m_friends = json.getJSONArray("friends");
					Log.d("m_friends",PassportHelper.model(ctx).m_friends.toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d("snsget","sdk txwyDidGet start");
						PassportHelper.model(ctx).m_snsget_delegete.txwyDidGet(PassportHelper.model(ctx).m_friends);
						Log.d("snsget","sdk txwyDidGet end");
					}
				});
			}
		};
		thread.start();
	}
	
	/**
	 * Device sign-in, using the same body as signWithGuest but sent to /api/device. It leaves
	 * m_isGuest untouched and uses an empty profile type, so processSignin follows its non-guest
	 * branch.
	 */
	public void signWithDevice(final Activity ctx) {

		m_prof_type = "";
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;

		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_AUTHING","string")));
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String uid = CometPreferences.getUid();
				String post;
				if (CometOptions.version == 0) {
					post = String.format(Locale.CHINESE, "appid=%s&sig=%s&time=%d&fuid=%s&device_id=%s", m_appid, sig, timestamp, urlencode(m_fuid), urlencode(dev_id));
				} else {
					post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&fuid=%s&device_id=%s&imei=%s&mac=%s&uid=%s", m_appid, CometOptions.version, sig, timestamp, urlencode(m_fuid), urlencode(dev_id), urlencode(getIMEI(CometOptions.appActivity)),  urlencode(getLocalMacAddress(CometOptions.appActivity)), uid);
				}
				post=setPost(post, ctx);
				String url = String.format(Locale.CHINESE, "http://%s/api/device", CometOptions.getHost());
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("DeviceLogin", url + "?" + post);
				Log.d("DeviceLogin", json.toString());

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processSignin(json, timestamp, m_prof_type, "");
					}
				});
			}
		};
		thread.start();
	}
	
	//signOut
	public void signOut(Activity ctx) {
		Log.d("signOut", "signOut");
		PassportHelper.model(ctx).m_sid = "";
		PassportHelper.model(ctx).m_uid = "";
		PassportHelper.model(ctx).m_uname = "";
		PassportHelper.model(ctx).m_data = null;
		PassportHelper.model(ctx).is_facebook_login = false;
		PassportHelper.model(ctx).m_isBindPhoneNum = false;

		CometPreferences.clearPassword();
		CometPreferences.clearIsShared();
		CometPreferences.clearPassportInfo();
		FacebookHelper.model().signOut();
		
		Intent m_reply_intent = new Intent(); 
		m_reply_intent.putExtra("FLAG", "Reply");
        m_reply_intent.setClass(ctx, TxwyBroadcastReceiver.class); 
        PendingIntent replyIntent = PendingIntent.getBroadcast(ctx, 2, m_reply_intent, 0);
        
        Intent m_txwyad_intent = new Intent();
    	m_txwyad_intent.putExtra("FLAG", "TxwyAd");
    	m_txwyad_intent.setClass(ctx, TxwyBroadcastReceiver.class);
        PendingIntent txwyadIntent = PendingIntent.getBroadcast(ctx, 3, m_txwyad_intent, 0);

        CometPassport.TxwyAlarmCancel(ctx,replyIntent);
        CometPassport.TxwyAlarmCancel(ctx,txwyadIntent);
        
        NotifyWnd.show(CometOptions.appActivity.getString(getIdentifier("MSG_BYE","string")));
	}
	
	//get SDKTxwyPassportInfo
	public SDKTxwyPassportInfo getPassportInfo(Activity ctx) {
		if (ctx == null) {
			Log.d("getPassportInfo","ctx == null");
		}
		SDKTxwyPassportInfo m_passport_info = new SDKTxwyPassportInfo();
		m_passport_info.sid = PassportHelper.model(ctx).m_sid;
		m_passport_info.uid = Integer.parseInt(PassportHelper.model(ctx).m_uid);
		m_passport_info.uname = PassportHelper.model(ctx).m_uid;
		if (GameInfo.isOldGame(PassportHelper.model(ctx).m_appid)) {
			m_passport_info.uname = PassportHelper.model(ctx).m_uname;
		}
		m_passport_info.fuid = PassportHelper.model(ctx).m_fuid;
		m_passport_info.isGuest = PassportHelper.model(ctx).m_isGuest;
		m_passport_info.data = PassportHelper.model(ctx).m_data;
		m_passport_info.inviter_uid = PassportHelper.model(ctx).m_inviter_uid;
        m_passport_info.nickname = PassportHelper.model(ctx).m_uname;
        m_passport_info.facebookid = PassportHelper.model(ctx).m_facebook_id;
        m_passport_info.facebookAccessToken = PassportHelper.model(ctx).m_access_token;
        m_passport_info.isBindPhoneNum = PassportHelper.model(ctx).m_isBindPhoneNum;

		return m_passport_info;
	}
	
	//verifyPassword
	public static boolean verifyPassword(String username, String password) {
		String uname = CometPreferences.getUsername();
		if (uname.length() == 0)
			return false;
		
		if (!uname.equals(username))
			return false;
		
		String bind = CometPreferences.getBind();
		if (bind.length() == 0)
			return false;
		String pass = calcBind(bind);
		return pass.equals(password);
	}
	
	/**
	 * Returns the SHA-1 digest of the app's first signing certificate in Base64, with the trailing
	 * newline trimmed. The loop returns on its first signature, and "" is returned when the
	 * package or the algorithm lookup fails or no signatures exist.
	 */
	public static final String getHashKey(Activity ctx) {

		try {
			PackageInfo info;
			Log.i("bundleID", ctx.getPackageName());
			info = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 
					PackageManager.GET_SIGNATURES);
			
			for (Signature signature :info.signatures) {
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				return Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
			}
		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("facebook", e1.getLocalizedMessage());
		} catch (NoSuchAlgorithmException e) {
			Log.e("facebook", e.getLocalizedMessage());
		}

		return "";

	}
	
	//calcBind
	public static String calcBind(String sid) {
		return md5(String.format(Locale.CHINESE, "%ssdJrdf", sid)).substring(3,13);
	}
	
	//error code
	static final int ERROR_SUCCESS = 0;
	
	//pay google
	public void googlePay(Activity ctx, final String svrId, final String sku, final String mark, SDKTxwyPassport.PayDelegete delegete) {
		PassportHelper.model(ctx).m_pay_delegete = delegete;

		if (!CometOptions.enable_iab)
			throw new IllegalStateException("Google in-app billing not support.");

		CometIabHelper.model().init(ctx, svrId);
		CometIabHelper.model().pay(sku, mark);
	}
	
	/**
	 * Queries Google prices for the given SKUs. As in googlePay, the delegate is replaced before
	 * the billing check can throw.
	 */
	public void googleInventory(Activity ctx, final String svrId, final List<String> sku, final String mark, SDKTxwyPassportEx.InventoryDelegete delegete) {
		
		PassportHelper.model(ctx).m_inventory_delegete = delegete;

		if (!CometOptions.enable_iab)
			throw new IllegalStateException("Google in-app billing not support.");
		
		CometIabHelper.model().init(ctx, svrId);
		CometIabHelper.model().queryInventory(sku);
	}

	/**
	 * Buys a SKU without a server order through OtherIabHelper. It throws IllegalStateException
	 * when in-app billing is disabled.
	 */
	public void googlePayNoOrder(Activity ctx, final String sku, final String mark, SDKTxwyPassport.OtherPayDelegete delegete) {
		PassportHelper.model(ctx).m_otherpay_delegete = delegete;

		if (!CometOptions.enable_iab)
			throw new IllegalStateException("Google in-app billing not support.");

		OtherIabHelper.model().init(ctx);
		OtherIabHelper.model().otherPay(sku, mark);
	}

	//pay SKT and KR
	public void passportKoreaSKPay(Activity ctx, String svrId, final String productID, final String mark, SDKTxwyPassport.PassportPayDelegete delegete) {
		CometOptions.appActivity = ctx;
		PassportHelper.model(ctx).m_passport_delegete = delegete;
		
		KoreaSKIapHelper.model().init(ctx, svrId);
		KoreaSKIapHelper.model().pay(ctx, svrId, productID, mark, delegete);
	}
	
	//pay NHN
	public void passportKoreaNHNPay(Activity ctx, String svrId, final String productID, final String mark, SDKTxwyPassport.PassportPayDelegete delegete) {
	}
	
	//pay CS
	public void passportKoreaCSPay(Activity ctx, String svrId, final String productID, final String mark, SDKTxwyPassport.PassportPayDelegete delegete) {
	}
	
	//pay Google
	public void passportGooglePay(final Activity ctx,String svrId, final String sku, final String mark,SDKTxwyPassport.PassportPayDelegete delegete) {

		if (!CometOptions.enable_iab)
			throw new IllegalStateException("Google in-app billing not support.");
		
		PassportHelper.model(ctx).m_passport_delegete = delegete;
		
		PassportIabHelper.model().init(ctx, svrId);
		PassportIabHelper.model().pay(sku, mark);
	}

	//pay third
	public void pay(final Activity ctx,final String svrId,final Integer golds,final Double totalfee,final String mark,final Integer level,final SDKTxwyPassport.PassportPayDelegete delegete) {
		CometOptions.appActivity = ctx;
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		PassportHelper.model(ctx).m_passport_delegete = delegete;
		PassportHelper.model(ctx).m_incoming_pay_level = level;
		PassportHelper.model(ctx).m_serverId = svrId;
		PassportHelper.model(ctx).m_mark = mark;
		
		if (GameInfo.isGooglePay(m_appid) && PassportHelper.model(ctx).m_third_pay != 2) {
			Intent intent = new Intent(ctx, InventoryActivity.class);
			intent.putExtra("svrId", svrId);
			intent.putExtra("mark", mark);
			intent.putExtra("golds", golds);
			intent.putExtra("totalfee", totalfee);
			intent.putExtra("level", level);
			
			ctx.startActivityForResult(intent, 1);
		} else {
			String url="";
			try {
				// The continue target is the user host followed by the whole URL-encoded charge
				// URL. The server's login page is expected to redirect there after it validates
				// the data parameter.
				url = CometOptions.getUserHost() + URLEncoder.encode(String.format(Locale.CHINESE, "http://%s/charge.ashx?t=%s&s=%s&mark=%s&level=%d", CometOptions.getThirdPayHost(), m_appid, svrId, mark, level),"UTF-8");
				JSONObject json = new JSONObject();
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, PassportHelper.model(ctx).m_appkey);
				json.put("appid", m_appid);
				json.put("ver", CometOptions.version);
				// getSig returns Base64 that is already URL-encoded for form bodies. Decoding it
				// back here keeps the JSON copy from being encoded twice when the whole payload is
				// encoded below.
				json.put("sig", URLDecoder.decode(sig,"UTF-8").trim());
				json.put("time", String.format(Locale.CHINESE, "%d", timestamp));
				json.put("uid", Integer.parseInt(PassportHelper.model(ctx).m_uid));
				json.put("username", PassportHelper.model(ctx).m_uname);
				json.put("fuid", PassportHelper.model(ctx).m_appid);
				json.put("device_id", DeviceHelper.getDeviceID());
				json.put("continue", url);
				
				// Base64.DEFAULT breaks lines every 76 characters. trim removes only the final
				// newline, and any inner line breaks are URL-encoded along with the rest.
				String params= URLEncoder.encode(Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.DEFAULT).trim(),"UTF-8");

				url = String.format(Locale.CHINESE, "http://%s/api/login?data=%s", CometOptions.getHost(), params);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.d("url", "url" + url);
			final Intent intent = new Intent(ctx, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("pay", true);
			intent.setClass(ctx, WebViewActivity.class);
			ctx.startActivityForResult(intent, 1);
		}
	}
	
	//pay thirdpay
	public void passportThirdPay(final Activity ctx,final String svrId,final Integer golds,final Double totalfee,final String mark,final Integer level,final SDKTxwyPassport.PassportPayDelegete delegete) {
		CometOptions.appActivity = ctx;
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String language = PassportHelper.model(ctx).m_set_language;

		PassportHelper.model(ctx).m_passport_delegete = delegete;
		
		String url="";
		try {
			url = CometOptions.getUserHost() + URLEncoder.encode(String.format(Locale.CHINESE, "http://%s/charge.ashx?t=%s&s=%s&mark=%s&level=%d&l=%s", CometOptions.getThirdPayHost(), m_appid, svrId, mark, level, language),"UTF-8");
			JSONObject json = new JSONObject();
			long timestamp = System.currentTimeMillis() / 1000L;
			String sig = getSig(timestamp, m_appid, PassportHelper.model(ctx).m_appkey);
			json.put("appid", m_appid);
			json.put("ver", CometOptions.version);
			json.put("sig", URLDecoder.decode(sig,"UTF-8").trim());
			json.put("time", String.format(Locale.CHINESE, "%d", timestamp));
			json.put("uid", Integer.parseInt(PassportHelper.model(ctx).m_uid));
			json.put("username", PassportHelper.model(ctx).m_uname);
			json.put("fuid", PassportHelper.model(ctx).m_appid);
			json.put("device_id", DeviceHelper.getDeviceID());
			json.put("continue", url);
			
			String params= URLEncoder.encode(Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.DEFAULT).trim(),"UTF-8");
			
			url = String.format(Locale.CHINESE, "http://%s/api/login?data=%s", CometOptions.getHost(), params);
			Log.d("thirdpay url", url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		final Intent intent = new Intent(ctx, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("pay", true);
	    intent.setClass(ctx, WebViewActivity.class);
		ctx.startActivityForResult(intent, 1);
	}
	
	//inventory thirdpay
	public void getThirdInventory(Activity ctx, final String appid, SDKTxwyPassportEx.InventoryDelegete delegete) {
		CometOptions.appActivity = ctx;
		
		PassportHelper.model(ctx).m_inventory_delegete = delegete;
		
		final long timestamp = System.currentTimeMillis() / 1000L;
		Thread thread = new Thread() {
			@Override
			public void run() {
				String url = String.format(Locale.CHINESE, "http://lpush.app.gamesdk.example/app_defines/%s.json?%d", appid, timestamp);
				Log.d("third inventory url", url);
				final String result = HttpHelper.getWithString(url);
				if (result == null || result.length() == 0) {
					runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                            Log.d("ThirdInventory","sdk txwyDidInventory start");
	                            PassportHelper.model(ctx).m_inventory_delegete.txwyDidInventory();
	                            Log.d("ThirdInventory","sdk txwyDidInventory end");
	                    }
	                });
					return;
				}
				List<SkuDetails> skus = new ArrayList<SkuDetails>();
				try {
					JSONArray ja = new JSONArray(result);
					for (int i = 0 ; i < ja.length(); i++){
						SkuDetails s = new SkuDetails(ja.get(i).toString());
						skus.add(s);
					}
				} catch (JSONException e) {
					runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                            Log.d("ThirdInventory","sdk txwyDidInventory start");
	                            PassportHelper.model(ctx).m_inventory_delegete.txwyDidInventory();
	                            Log.d("ThirdInventory","sdk txwyDidInventory end");
	                    }
	                });
					return;
				}
				
				final List<SkuDetails> skuDetails = skus;
				Log.d("ThirdInventory skus", skus.toString());
				
				runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            Log.d("ThirdInventory","sdk txwyDidInventory s start ");
                            PassportHelper.model(ctx).m_inventory_delegete.txwyDidInventory(skuDetails);
                            Log.d("ThirdInventory","sdk txwyDidInventory s end");
                    }
                });
			}
		};
		thread.start();
	}
	
	//bug report
	public void bugReport(Activity ctx, String svrId,String nickname,String version) {
		CometOptions.appActivity = ctx;
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		
		String url="";
		try {
			
			JSONObject json = new JSONObject();
			long timestamp = System.currentTimeMillis() / 1000L;
			json.put("appid", m_appid);
			json.put("ver", CometOptions.version);
			json.put("sig", URLDecoder.decode(getSig(timestamp, m_appid, m_appKey),"UTF-8").trim());
			json.put("time", String.format(Locale.CHINESE, "%d", timestamp));
			json.put("uid", Integer.parseInt(PassportHelper.model(ctx).m_uid));
			json.put("username", PassportHelper.model(ctx).m_uname);
			json.put("fuid", m_fuid);
			json.put("device_id", DeviceHelper.getDeviceID());
			json.put("continue", CometOptions.getBugUrl(svrId,nickname,version,m_appid,m_fuid));
			String params= URLEncoder.encode(Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.DEFAULT).trim(),"UTF-8");
			url = String.format(Locale.CHINESE, "http://%s/api/login?data=%s", CometOptions.getHost(), params);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		final Intent intent = new Intent(ctx, WebViewActivity.class);
		intent.putExtra("url", url);
		Log.d("bugReportUrl",url);
		intent.setClass(ctx, WebViewActivity.class);
		ctx.startActivityForResult(intent, 1);
	}
	
	//user center
	public void userCenter(Activity ctx, String svrId,String nickname,String version) {
		PassportHelper.model(ctx).m_serverId = svrId;
		long timestamp = System.currentTimeMillis() / 1000L;
		String appid = PassportHelper.model(ctx).m_appid;
		String uid = PassportHelper.model(ctx).m_uid;
		String uname = PassportHelper.model(ctx).m_uname;
		String fuid = PassportHelper.model(ctx).m_fuid;
		String sig = CometUtility.getBugReportSig(ctx, svrId, nickname, timestamp, appid, uid, uname);
		String language = PassportHelper.model(ctx).m_set_language;
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		String fbl = String.format(Locale.CHINESE, "%d_%d", displayMetrics.widthPixels, displayMetrics.heightPixels);
		String os = String.format(Locale.CHINESE, "%s %s(%s)", Build.MODEL,Build.VERSION.RELEASE,Build.VERSION.CODENAME);
		String cpu = String.format(Locale.CHINESE, "%s", Build.CPU_ABI);

		ActivityManager am = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		int mem = 0; 
		Locale locale = ctx.getResources().getConfiguration().locale;
		String sysln = locale.getLanguage()+"_"+locale.getCountry();
		
		String info = "";
		try {
			// The info string is encoded here and encoded again by urlencode when the URL is
			// built, so the i parameter carries it double-encoded.
			info = URLEncoder.encode(String.format(Locale.CHINESE,"system=ANDROID|fbl=%s|deviceID=%s|fuid=%s|os=%s|cpu=%s|mem=%s|ver=%s|sysln=%s", fbl, DeviceHelper.getDeviceID(), fuid, os, cpu, mem, version, sysln),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String m_info = info;
		new Thread() {
			@Override
			public void run() {
				String url = String.format(Locale.CHINESE,"http://%s?appid=%s&s=%s&uid=%s&uname=%s&nickname=%s&sig=%s&time=%d&i=%s&l=%s", CometOptions.getUserCenterHost(),appid,svrId,uid,urlencode(uname),urlencode(nickname),urlencode(sig),timestamp,urlencode(m_info),language);
				
				final Intent intent = new Intent(ctx, WebViewActivity.class);
				intent.putExtra("url", url);
				Log.d("userCenterUrl",url);
				intent.setClass(ctx, WebViewActivity.class);
				ctx.startActivityForResult(intent, 1);
				
			}
		}.start();
	}
	
	//service center
	public void serviceCenter(final Activity ctx, String svrId, final String nickname,String version) {
		PassportHelper.model(ctx).m_serverId = svrId;
		if (CometOptions.lang != null && (CometOptions.lang.toString().equals("tr_tr")||CometOptions.lang.toString().equals("dny"))) {
			CometPassport.model().bugReport(ctx, svrId, nickname, version);
		} else {
		
			final long timestamp = System.currentTimeMillis() / 1000L;
			final String appid = PassportHelper.model(ctx).m_appid;
			final String uid = PassportHelper.model(ctx).m_uid;
			final String uname = PassportHelper.model(ctx).m_uname;
			final String fuid = PassportHelper.model(ctx).m_fuid;
			final String lanuage = PassportHelper.model(ctx).m_set_language;
			final String sig = CometUtility.getBugReportSig(ctx, svrId, nickname, timestamp, appid, uid, uname);
			
			DisplayMetrics displayMetrics = new DisplayMetrics();
			ctx.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
			String fbl = String.format(Locale.CHINESE, "%d_%d", displayMetrics.widthPixels, displayMetrics.heightPixels);
			String os = String.format(Locale.CHINESE, "%s %s(%s)", Build.MODEL,Build.VERSION.RELEASE,Build.VERSION.CODENAME);
			String cpu = String.format(Locale.CHINESE, "%s", Build.CPU_ABI);

			ActivityManager am = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			int mem = 0; 
			
			String info = "";
			try {
				info = URLEncoder.encode(String.format(Locale.CHINESE,"system=ANDROID|fbl=%s|deviceID=%s|fuid=%s|os=%s|cpu=%s|mem=%s|ver=%s", fbl, DeviceHelper.getDeviceID(), fuid, os, cpu, mem, version),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			final String m_info = info;
			new Thread() {
				@Override
				public void run() {
					String url = String.format(Locale.CHINESE,"http://%s/?appid=%s&s=%s&uid=%s&uname=%s&nickname=%s&sig=%s&time=%d&i=%s&l=%s", CometOptions.getServiceCenterHost(), appid,svrId,uid,urlencode(uname),urlencode(nickname),urlencode(sig),timestamp,urlencode(m_info),lanuage);
					
					final Intent intent = new Intent(ctx, WebViewActivity.class);
					intent.putExtra("url", url);
					Log.d("url",url);
					intent.setClass(ctx, WebViewActivity.class);
					ctx.startActivityForResult(intent, 1);
					
				}
			}.start();
		}
	}
	
	//bind phone
	public void bingPhone(Activity ctx,SDKTxwyPassport.BindPhoneDelegete delegete) {
		
		final long timestamp = System.currentTimeMillis() / 1000L;
		final String appid = PassportHelper.model(ctx).m_appid;
		final String uid = PassportHelper.model(ctx).m_uid;
		final String fuid = PassportHelper.model(ctx).m_fuid;
		final String lanuage = PassportHelper.model(ctx).m_set_language;
		
		PassportHelper.model(ctx).m_bind_phone_delegete = delegete;
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
		String fbl = String.format(Locale.CHINESE, "%d_%d", displayMetrics.widthPixels, displayMetrics.heightPixels);
		String os = String.format(Locale.CHINESE, "%s %s(%s)", Build.MODEL,Build.VERSION.RELEASE,Build.VERSION.CODENAME);
		String cpu = String.format(Locale.CHINESE, "%s", Build.CPU_ABI);

		ActivityManager am = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		int mem = 0; 
		String version = ""; 
		String info = "";
		try {
			info = URLEncoder.encode(String.format(Locale.CHINESE,"system=ANDROID|fbl=%s|deviceID=%s|fuid=%s|os=%s|cpu=%s|mem=%s|ver=%s", fbl, DeviceHelper.getDeviceID(), fuid, os, cpu, mem, version),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String m_info = info;
		new Thread() {
			@Override
			public void run() {
				String url = String.format(Locale.CHINESE,"http://%s/phone.php?appid=%s&uid=%s&time=%d&i=%s&l=%s",CometOptions.getServiceCenterHost(), appid,uid,timestamp,urlencode(m_info),lanuage);
				
				final Intent intent = new Intent(ctx, WebViewActivity.class);
				intent.putExtra("url", url);
				Log.d("url",url);
				intent.setClass(ctx, WebViewActivity.class);
				ctx.startActivityForResult(intent, 1);
				
			}
		}.start();
	}
	
	/**
	 * Posts the given text to the reply host's add endpoint with fixed app id "1000", server "1"
	 * and uid "71", together with the current username and a fixed nickname. The reply is only
	 * logged.
	 */
	public void bugReportAddWithText(final Activity ctx, final String text) {
		new Thread() {
			@Override
			public void run() {
				String m_appid = PassportHelper.model(ctx).m_appid;
				String m_uid = PassportHelper.model(ctx).m_uid;
				String m_uname = PassportHelper.model(ctx).m_uname;
				String url = String.format(Locale.CHINESE,"http://%s/api/add?appid=%s&s=%s&uid=%s&uname=%s&nickname=%s&text=%s", CometOptions.getReplyHost(),"1000","1","71",urlencode(m_uname),urlencode("十九"),urlencode(text));
				Log.d("serviceCenter","sdk :"+url);
				JSONObject json = HttpHelper.post(url, "");
				Log.d("serviceCenter","sdk :"+json.toString());
			}
		}.start();
	}
	
	//intializing
	public void init(final Activity ctx) {
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final int  ver = CometOptions.version;
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				int update_code = 0;
				String update_url = "";
				String update_msg = "";
				String sid = "";
				// The session id is sent only when a passport is saved, so the server can check
				// whether the saved session is still valid.
				if (CometPreferences.getPassportInfo())
					sid = PassportHelper.model(ctx).m_sid;
				String post;
				post = String.format(Locale.CHINESE, "appid=%s&ver=%s&sig=%s&time=%d&fuid=%s&device_id=%s&imei=%s&mac=%s&sid=%s", m_appid, ver, sig, timestamp, m_fuid, dev_id, urlencode(getIMEI(CometOptions.appActivity)),  urlencode(getLocalMacAddress(CometOptions.appActivity)), sid);
				post=setPost(post,ctx);
				String url = String.format(Locale.CHINESE, "http://%s/api/init", CometOptions.getHost());
				Log.d("init url","sdk :"+url+"?"+post);
				final JSONObject json = HttpHelper.post(url, post);
				// Each key is optional and read in order. A non-numeric value stops the reading at
				// that key: values already written to PassportHelper stay, and later keys are
				// skipped.
				try {
					if (json.has("update_code")) {
						update_code = Integer.parseInt(json.get("update_code").toString());
					}
					if (json.has("update_url")) {
						update_url = json.get("update_url").toString();
					}
					if (json.has("update_msg")) {
						update_msg = json.get("update_msg").toString();
					}
					if(json.has("pubkey")){
						PassportHelper.model(ctx).m_pubkey=json.get("pubkey").toString();
					}
					if (json.has("thirdpay")){
						PassportHelper.model(ctx).m_third_pay = Integer.parseInt(json.get("thirdpay").toString());
					}
					// An empty sid from the server clears the saved passport. The next showSignIn
					// then opens the login screen instead of reusing the session.
					if (json.has("sid")){
						if (json.get("sid").toString().isEmpty())
							CometPreferences.clearPassportInfo();
					}
					if (json.has("thirdpaylevel")) {
						PassportHelper.model(ctx).m_third_pay_level = Integer.parseInt(json.get("thirdpaylevel").toString());
					}
					if (json.has("google_thirdpay")) {
						PassportHelper.model(ctx).m_google_thirdpay =  Integer.parseInt(json.get("google_thirdpay").toString());
					}
					if (json.has("web_payment_level")) {
						PassportHelper.model(ctx).m_web_pay_level = Integer.parseInt(json.get("web_payment_level").toString());
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("init json","sdk :"+json.toString());
				try {
					// Saved checks feed appChecks and broadcast after login. If the key is absent,
					// the previous array stays.
					if (json.has("checks")) {
						PassportHelper.model(ctx).m_checks = json.getJSONArray("checks");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				//Notification service
				final String url2 = String.format(Locale.CHINESE, "http://lpush.app.gamesdk.example/opts/data.php?appid=%s", m_appid);
				Log.d("push service url","sdk :"+ url2);
				final JSONObject json2 = HttpHelper.post(url2, "");
				Log.d("push service json","sdk :"+json2.toString());
				JSONObject m_push_service;
				try {
					if (json2.has("ret") && json2.getInt("ret") == 0) {
						m_push_service = json2.getJSONObject("data");
						JSONArray array = m_push_service.getJSONArray("notifications");
						CometPreferences.savePushService(array.toString());
						pushNotify(ctx);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The update fields are stored after both requests, so alertDialog in
				// processSignin also sees the update state that init received.
				PassportHelper.model(ctx).m_update_code = update_code;
				PassportHelper.model(ctx).m_update_url = update_url;
				PassportHelper.model(ctx).m_update_msg = update_msg;
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(PassportHelper.model(ctx).m_update_code != 0)
						{
							if(PassportHelper.model(ctx).m_update_code == 1)
							{
								new AlertDialog.Builder(ctx).setTitle(ctx.getString(getIdentifier("MESSAGE_UPDATE_VERSION","string"))).setMessage(PassportHelper.model(ctx).m_update_msg).setCancelable(false).setPositiveButton(ctx.getString(getIdentifier("MESSAGE_UPDATE_CONFIRM","string")), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialoginterface, int i) {
										startBrower(ctx, Uri.parse(PassportHelper.model(ctx).m_update_url));
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialoginterface, int i) {
										
									}
								}).show();
							}
							else if(PassportHelper.model(ctx).m_update_code == 2)
							{
								new AlertDialog.Builder(ctx).setTitle(ctx.getString(getIdentifier("MESSAGE_UPDATE_VERSION","string"))).setMessage(PassportHelper.model(ctx).m_update_msg).setCancelable(false).setPositiveButton(ctx.getString(getIdentifier("MESSAGE_UPDATE_CONFIRM","string")), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialoginterface, int i) {
										startBrower(ctx, Uri.parse(PassportHelper.model(ctx).m_update_url));
									}
								}).show();
							}
						}
					}
				});
			}
		};
		thread.start();
	}
	
	//Shopping cart pay jp
	public void payWithProducts(final Activity ctx,final String svrId,final String mark,final Integer level,final String products,final SDKTxwyPassport.PassportPayDelegete delegete) {
		CometOptions.appActivity = ctx;
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		PassportHelper.model(ctx).m_passport_delegete = delegete;
		PassportHelper.model(ctx).m_incoming_pay_level = level;
		PassportHelper.model(ctx).m_serverId = svrId;
		PassportHelper.model(ctx).m_mark = mark;
		PassportHelper.model(ctx).m_products = products;
		
		if (GameInfo.isGooglePay(m_appid) && PassportHelper.model(ctx).m_third_pay != 2) {
			Intent intent = new Intent(ctx, InventoryActivity.class);
			intent.putExtra("svrId", svrId);
			intent.putExtra("mark", mark);
			intent.putExtra("golds", 0);
			intent.putExtra("totalfee", 0);
			
			ctx.startActivityForResult(intent, 1);
		} else {
			String url="";
			try {
				url = CometOptions.getUserHost() + URLEncoder.encode(String.format(Locale.CHINESE, "http://%s/charge.ashx?t=%s&s=%s&mark=%s&level=%d", CometOptions.getThirdPayHost(), m_appid, svrId, mark, level),"UTF-8");
				JSONObject json = new JSONObject();
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, PassportHelper.model(ctx).m_appkey);
				json.put("appid", m_appid);
				json.put("ver", CometOptions.version);
				json.put("sig", URLDecoder.decode(sig,"UTF-8").trim());
				json.put("time", String.format(Locale.CHINESE, "%d", timestamp));
				json.put("uid", Integer.parseInt(PassportHelper.model(ctx).m_uid));
				json.put("username", PassportHelper.model(ctx).m_uname);
				json.put("fuid", PassportHelper.model(ctx).m_appid);
				json.put("device_id", DeviceHelper.getDeviceID());
				json.put("continue", url);
				
				String params= URLEncoder.encode(Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.DEFAULT).trim(),"UTF-8");

				url = String.format(Locale.CHINESE, "http://%s/api/login?data=%s", CometOptions.getHost(), params);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.d("url", "url" + url);
			final Intent intent = new Intent(ctx, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("pay", true);
			intent.setClass(ctx, WebViewActivity.class);
			ctx.startActivityForResult(intent, 1);
		}
	}
	
	//Md5 conversion
	public static String md5(String string) {   
		byte[] hash;  

    	try {   
    		hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));  
    	} catch (NoSuchAlgorithmException e) {   
    		throw new RuntimeException("Huh, MD5 should be supported?", e);   
    	} catch (UnsupportedEncodingException e) {   
    		throw new RuntimeException("Huh, UTF-8 should be supported?", e);   
    	}   
    
    	StringBuilder hex = new StringBuilder(hash.length * 2);   
    	for (byte b : hash) {   
    		if ((b & 0xFF) < 0x10) hex.append("0");   
    		hex.append(Integer.toHexString(b & 0xFF)); 
    	}   
   
    	return hex.toString();   
	}  
	
	//Get post HmacSHA1 signature
	private static String getSig(long timestamp, String m_appid, String m_appKey) {
		if (CometOptions.version == 0) {
			String s = String.format(Locale.CHINESE, "appid=%s&time=%d", m_appid, timestamp);
			try {
				s = URLEncoder.encode(s, "UTF-8");
				byte[] key = m_appKey.getBytes("UTF-8");
				SecretKeySpec secretKeySpec = new SecretKeySpec(key, "HmacSHA1");
				Mac mac = Mac.getInstance("HmacSHA1");
				mac.init(secretKeySpec);
				key = mac.doFinal(s.getBytes("UTF-8"));
				s = Base64.encodeToString(key, Base64.DEFAULT);
				return URLEncoder.encode(s.trim(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		} else {
			String s = String.format(Locale.CHINESE, "appid=%s&time=%d&ver=%d", m_appid, timestamp, CometOptions.version);
			try {
				s = URLEncoder.encode(s, "UTF-8");
				String appkey = md5(String.format(Locale.CHINESE, "%sdGjrdfdd", md5(m_appKey)));
				byte[] key = appkey.getBytes("UTF-8");
				SecretKeySpec secretKeySpec = new SecretKeySpec(key, "HmacSHA1");
				Mac mac = Mac.getInstance("HmacSHA1");
				mac.init(secretKeySpec);
				key = mac.doFinal(s.getBytes("UTF-8"));
				s = Base64.encodeToString(key, Base64.DEFAULT);
				return URLEncoder.encode(s.trim(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		
		return "";
	}
	
	//Parse and verify sign-in responses
	private void processSignin(JSONObject json, long ct, String m_prof_type, String third_id) {
		int thirdpay = 0;
		int thirdpaylevel = 0;
		int inviter_uid = 0;
        String uid = "";
        String uname = "";
        String sid = "";
        String pid = "";
        String passport = "";
        String products = "";
		String pubkey = "";
		int update_code = 0;
		String update_url = "";
		String update_msg = "";
		boolean isBindPhoneNum = false;
		int google_thirdpay = 0;
		long facebookid = 0;
		String accesstoken = "";
		int web_payment_level = 0;
        final Activity ctx = CometOptions.appActivity;
        String r;
        int ret;
        String msg;
        String sign;
        String time;
        try {
        	r = json.get("ret").toString();
        	if (r.length() == 0)
        		ret = 0;
        	else ret = Integer.parseInt(r);
            msg = json.get("msg").toString();
            sign = json.get("sign").toString();
            time = json.get("time").toString();
            
            if (ret == ERROR_SUCCESS) {
            	uid = json.get("uid").toString();
            	uname = json.get("username").toString();
            	if (json.has("sid"))
            		sid = json.get("sid").toString();
            	pid = json.get("pid").toString();
            	passport = json.get("passport").toString();
            	// A reply with both pid and passport non-empty clears the guest flag that
            	// signWithGuest set.
            	if (pid.length() > 0 && passport.length() > 0)
            		PassportHelper.model(ctx).m_isGuest = false;
				
				if (json.has("thirdpay")){
					thirdpay = Integer.parseInt(json.get("thirdpay").toString());
	            }
				if (json.has("isBindPhoneNum")){
					isBindPhoneNum = json.getBoolean("isBindPhoneNum");
	            }
				if (json.has("thirdpaylevel")){
					thirdpaylevel = Integer.parseInt(json.get("thirdpaylevel").toString());
	            }
				if (json.has("inviter_uid")){
					inviter_uid = Integer.parseInt(json.get("inviter_uid").toString());
	            }
				
				if (json.has("products")){
					products = json.get("products").toString();
	            }
				
				if (json.has("pubkey")){
					pubkey = json.get("pubkey").toString();
	            }
				if (json.has("update_code")) {
					update_code = Integer.parseInt(json.get("update_code").toString());
				}
				if (json.has("update_url")) {
					update_url = json.get("update_url").toString();
				}
				if (json.has("update_msg")) {
					update_msg = json.get("update_msg").toString();
				}
				if (json.has("isadmob")) {
					PassportHelper.model(ctx).is_admob = json.getBoolean("isadmob");
				}
				if (json.has("adnum")) {
					PassportHelper.model(ctx).adnum = json.getInt("adnum");
				}
				if (json.has("addelay")) {
					PassportHelper.model(ctx).ad_delay = json.getInt("addelay");
				}
				if (json.has("adinterval")) {
					PassportHelper.model(ctx).ad_interval = json.getInt("adinterval");
				}
				if (json.has("adunitid")) {
					PassportHelper.model(ctx).ad_unit_id = json.getString("adunitid");
				}

				if (json.has("google_thirdpay")) {
					google_thirdpay = json.getInt("google_thirdpay");
				}
			
				if (json.has("facebookid")) {
					facebookid = json.getLong("facebookid");
				}

				if (json.has("accesstoken")) {
					accesstoken = json.getString("accesstoken");
				}
				if (json.has("web_payment_level")) {
					web_payment_level = json.getInt("web_payment_level");
				}
			}
        } catch (NumberFormatException e) {
            e.printStackTrace();
            NotifyWnd.hideWait();
            NotifyWnd.show(CometOptions.appActivity.getString(getIdentifier("ERROR_NETWORD_FAILED","string")));
            return;
        } catch (JSONException e) {
        	NotifyWnd.hideWait();
        	NotifyWnd.show(CometOptions.appActivity.getString(getIdentifier("ERROR_NETWORD_FAILED","string")));
            e.printStackTrace();
            return;
        }
            
        // The waiting notice is hidden before the check, so a failed signature leaves only the
        // error message on screen.
        NotifyWnd.hideWait();
        
        String data;
        // What is signed depends on the version. Version 2 signs ct, time, ret, uid, username, pid
        // and passport. Version 1 drops pid and passport. Version 0 also drops ct. Example,
        // version 1: ct 1700, time "1701", ret "0", uid "5", user "bob" gives "1700170105bob". Its
        // MD5 hex plus a fixed suffix is hashed again and compared with sign.
        if (CometOptions.version == 2) {
        	data = String.format(Locale.CHINESE, "%d%s%s%s%s%s%s", ct, time, r, uid, uname, pid, passport);
        } else if (CometOptions.version == 1) {
        	data = String.format(Locale.CHINESE, "%d%s%s%s%s", ct, time, r, uid, uname);
        } else {
        	data = String.format(Locale.CHINESE, "%s%s%s%s", time, r, uid, uname);
        }

        String step1 = String.format(Locale.CHINESE, "%s%s", md5(data), "ghjEfdgs");
        
        String step2 = md5(step1);
        
        // On a mismatch only the error is shown. No delegate runs and no session field changes.
        if (!step2.equals(sign))
        	NotifyWnd.show(CometOptions.appActivity.getString(getIdentifier("ERROR_SIGNAUTH_FAILED","string")));
        else {
        	if (ret != ERROR_SUCCESS) {
        		// On a server failure a bind attempt still reports back, with the server msg as
        		// the result.
        		if (m_prof_type.equals("bindfb")) {
	            	Log.d("bindfb","sdk txwyDidBindFB start");
	            	PassportHelper.model(ctx).m_bindfb_delegete.txwyDidBindFB(msg);
	            	Log.d("bindfb","sdk txwyDidBindFB end");
	            }
        		// Error 92001 shows a confirm-only dialog whose button ends the process with
        		// System.exit(0).
        		if (ret == 92001) {
        			Dialog alertDialog = new AlertDialog.Builder(ctx,5).
        					setMessage(ctx.getString(getIdentifier("ERROR_QUIT_INFO","string"))).
        					setPositiveButton(ctx.getString(getIdentifier("ERROR_CONFIRM", "string")), new DialogInterface.OnClickListener() {

        						public void onClick(DialogInterface dialog, int which) {
        							System.exit(0);
        						}
        					}).create();

    				alertDialog.show();
        		} else {
        			NotifyWnd.show(msg);
        		}
        		
        	}
        	else {
        		// Ad exchange success. It reports the saved ad order and points to the pay
        		// delegate and clears the order. The stored ad point must parse as an int, and
        		// CometOptions.inventoryActivity must be set, because it is finished here.
        		if (m_prof_type.equals("adexchange")) {
        			Log.d("ad",CometPreferences.getAdOrder());
        			Log.d("m_pay_delegete","sdk txwyDidBindAdExchange start");
				
        			PassportHelper.model(ctx).m_passport_delegete.txwyDidBindAdExchange(CometPreferences.getAdOrder(), Integer.parseInt(CometPreferences.getAdPoint()), "", 1);
        			
        			Log.d("m_pay_delegete","sdk txwyDidBindAdExchange end");
        			NotifyWnd.show(CometOptions.appActivity.getString(getIdentifier("MSG_AD_EXCHANGE","string")));
        			
        			CometPreferences.clearAdOrder();
        			
        			CometOptions.inventoryActivity.finish();
        		}
        		else {
	            	// Each field is overwritten, so values missing from this reply reset to their
	            	// defaults instead of keeping earlier ones.
	            	PassportHelper.model(ctx).m_sid = sid;
	            	PassportHelper.model(ctx).m_uid = uid;
	            	PassportHelper.model(ctx).m_uname = uname;
	            	PassportHelper.model(ctx).m_third_pay = thirdpay;
	            	PassportHelper.model(ctx).m_third_pay_level = thirdpaylevel;
	            	PassportHelper.model(ctx).m_inviter_uid = inviter_uid;
	            	PassportHelper.model(ctx).m_products = products;
	            	PassportHelper.model(ctx).m_pubkey = pubkey;
	            	PassportHelper.model(ctx).m_update_code = update_code;
					PassportHelper.model(ctx).m_update_url = update_url;
					PassportHelper.model(ctx).m_update_msg = update_msg;
					PassportHelper.model(ctx).m_google_thirdpay = google_thirdpay;
					PassportHelper.model(ctx).m_facebook_id = facebookid;
					PassportHelper.model(ctx).m_web_pay_level = web_payment_level;
					PassportHelper.model(ctx).m_access_token = accesstoken;
					PassportHelper.model(ctx).m_isBindPhoneNum = isBindPhoneNum;
					
					CometPreferences.savePassportInfo();
					Log.d("m_inviter_uid",String.valueOf(inviter_uid));
					
					// After a Facebook sign-in the friend list is fetched only while the invite
					// reward is unclaimed, and third_id is saved as the Facebook id. Every other
					// type saves the username, bind value, sid, type and uid for quick login.
					if(m_prof_type == "fb") {
						if (!CometPreferences.getFacebookInviteReward())
							FacebookHelper.MyFriends(third_id);
	            		PassportHelper.model(ctx).is_facebook_login = true;
	            		CometPreferences.saveFacebookID(third_id);
					} else {
						CometPreferences.save(uname, calcBind(sid), sid, m_prof_type, uid);
					}
					
					Log.d("PassportHelper",PassportHelper.model(ctx).m_appid);
					
					boolean isWelcome = false;
					// A guest sign-in saves the account a second time and calls alertDialog with
					// type 1 when the saved guest state is "upgraded" or "login" or the username
					// equals passport, and with type 2 otherwise. Every branch leaves isWelcome
					// false, and alertDialog runs the login callback and welcome once any update
					// prompt is settled.
					if (m_prof_type.equals("guest")) {
						//记录账号 用于在已登录情况下快速登录
						CometPreferences.save(uname, calcBind(sid), sid, m_prof_type, uid);
						
						if (CometPreferences.getGuest().equals("upgraded")) {
						
							alertDialog(CometOptions.appActivity, 1);
							
							isWelcome = false;
						} else {
							if (uname.equals(passport)) {
								
								alertDialog(CometOptions.appActivity, 1);
							
								isWelcome = false;
							} else if (CometPreferences.getGuest().equals("login")) {
						
								alertDialog(CometOptions.appActivity, 1);
							
								isWelcome = false;
							} else {
							
								alertDialog(CometOptions.appActivity, 2);
								
								isWelcome = false;
							}
							
						}
						
					} else {
						
						alertDialog(CometOptions.appActivity, 1);
						
						isWelcome = false;
					}
					
					if( m_prof_type.equals("bindfb")) {
		            	Log.d("bindfb","sdk txwyDidBindFB start");
		            	PassportHelper.model(ctx).m_bindfb_delegete.txwyDidBindFB("success");
		            	Log.d("bindfb","sdk txwyDidBindFB end");
		            }
					
					if (isWelcome) {
		            	loginSuccess(ctx);
					}
        		}
            }
        }
	}

	//Parameter encoding
	public static String urlencode(String data) {
		try {
			if (data != null && data.length() != 0) {
				data = URLEncoder.encode(data, "UTF-8");
			} else {
				data = "";
			}
		} catch (UnsupportedEncodingException e) {
			//do nothing
		} catch (Exception e) {
			data = "";
		}
		return data;
	}
	
	//GA Event
	public static void gaTracker(String event,String action,String label,Long value)
	{

		String trackingId = getGaTrackingId(PassportHelper.model(CometOptions.appActivity).m_appid);

		Tracker t = GoogleAnalytics.getInstance(CometOptions.appActivity).newTracker(trackingId);
        t.setScreenName("gamesdk");
		t.send(new HitBuilders.EventBuilder()
            .setCategory(event)
            .setAction(action)
            .setLabel(label)
            .build());
	}

	/**
	 * Maps the four platform constants to Taiwan, traditional Chinese, English and mainland China
	 * locales. Any other value leaves CometOptions.lang unchanged.
	 */
	public void setPlatform(int lang) {
		
		if (lang == SDKTxwyPassportEx.TXWY_PLATFORM_MGPLAY) {
			CometOptions.lang = Locale.TAIWAN;
		} else if (lang == SDKTxwyPassportEx.TXWY_PLATFORM_COMETPASSPORT) {
			CometOptions.lang = Locale.TRADITIONAL_CHINESE;
		} else if (lang == SDKTxwyPassportEx.TXWY_PLATFORM_COMETID) {
			CometOptions.lang = Locale.ENGLISH;
		} else if (lang == SDKTxwyPassportEx.TXWY_PLATFORM_TXWY) {
			CometOptions.lang = Locale.CHINA;
		}
		
	}
	
	/**
	 * Looks up a resource id by name in the host app's package. It returns 0 when the name is
	 * missing, and getString(0) in the callers then throws.
	 */
	private int getIdentifier(String name, String defType) {
		return CometOptions.appActivity.getApplicationContext().getResources().getIdentifier(name, defType, CometOptions.appActivity.getPackageName());
	}
	
	/**
	 * Returns "" when the telephony lookup throws, or whatever getDeviceId returns, which may be
	 * null. urlencode turns null into "" in the request bodies.
	 */
	public static String getIMEI(Activity ctx) {
		String deviceid = "";
		try {
			final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			deviceid = tm.getDeviceId();
		} catch (Exception e) {
			// do nothing
		}
		return deviceid;
	}
	
    /**
     * The placeholder address is returned only when the Wi-Fi lookup throws. Otherwise the value
     * from WifiInfo is returned as is.
     */
    public static String getLocalMacAddress(Activity ctx) {
    	String s = "02:00:00:00:00:00";
    	try {
			WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
	        WifiInfo info = wifi.getConnectionInfo();
	        s = info.getMacAddress();
    	} catch (Exception e) {
    	}
        return s;
    }
    
    /**
     * versionName of the host package, or "" when the package cannot be found. setPost sends it as
     * appver.
     */
    public static String getVersion(Activity context){
		String version = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return version;
	}
    
    /**
     * versionCode of the host package, or 0 when the package cannot be found. It is used for
     * buildnumber and the OBB file name.
     */
    public static int getVersionCode(Activity context){
		int code = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			code = pi.versionCode;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return code;
	}

	/**
	 * Runs after a successful login. It sends the optional Analytics event, tells the sign-in
	 * delegate, then starts the reply alarm, the ad request and the app checks. The delegate must
	 * have been set by showSignIn.
	 */
	public void loginCallback(Activity ctx) {
		if (ctx.getString(getIdentifier("txwysdk_ga_tracking", "string")).equals("true")) {
        	gaTracker("login", "login", "login_click", null);
        }
		
	
		Log.d("login","sdk txwyDidPassport start");
		PassportHelper.model(ctx).m_signin_delegete.txwyDidPassport();
		Log.d("login","sdk txwyDidPassport end");
		
		// Both timestamps are set 1,800,000 seconds (about 20.8 days) before now, in seconds like
		// the other timestamps in this file.
		PassportHelper.model(ctx).ad_timestamp = System.currentTimeMillis() / 1000L - 1800000L;
		PassportHelper.model(ctx).reply_timestamp = System.currentTimeMillis() / 1000L - 1800000L;
		    		
		model().checkReply(ctx); //检测是否有回复
		getAd(ctx); //获取提示广告
		appChecks(ctx);
	}
	
	/**
	 * Finishes a login according to the stored update_code. With 0, loginCallback and then
	 * loginSuccess run at once. With 1, either button runs them, and confirm first opens the
	 * update URL. With 2 the dialog cannot be cancelled and only opens the update URL, so the
	 * login callbacks do not run.
	 */
	private void alertDialog(final Activity ctx, final int type) {

		if(PassportHelper.model(ctx).m_update_code == 0)
		{
			model().loginCallback(ctx);
			model().loginSuccess(ctx);
		}
		else if(PassportHelper.model(ctx).m_update_code == 1)
		{
			new AlertDialog.Builder(ctx).setTitle(ctx.getString(getIdentifier("MESSAGE_UPDATE_VERSION","string"))).setMessage(PassportHelper.model(ctx).m_update_msg).setCancelable(false).setPositiveButton(ctx.getString(getIdentifier("MESSAGE_UPDATE_CONFIRM", "string")), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					startBrower(ctx, Uri.parse(PassportHelper.model(ctx).m_update_url));
					model().loginCallback(ctx);
					model().loginSuccess(ctx);
				}
			}).setNegativeButton(ctx.getString(getIdentifier("MESSAGE_UPDATE_CANCEL", "string")), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					
					model().loginCallback(ctx);
					model().loginSuccess(ctx);
				}
			}).show();
		}
		else if(PassportHelper.model(ctx).m_update_code == 2)
		{
			new AlertDialog.Builder(ctx).setTitle(ctx.getString(getIdentifier("MESSAGE_UPDATE_VERSION","string"))).setMessage(PassportHelper.model(ctx).m_update_msg).setCancelable(false).setPositiveButton(ctx.getString(getIdentifier("MESSAGE_UPDATE_CONFIRM","string")), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					startBrower(ctx, Uri.parse(PassportHelper.model(ctx).m_update_url));
				}
			}).show();
		}
	
	}

	/**
	 * Order signature for adExchange: MD5 over order id, time, uid, username, server and points,
	 * then MD5 of that hex plus the order id, time and a fixed suffix. Example: order "A1", time
	 * 1000 makes the second input md5(data) + "A1" + "1000" + suffix.
	 */
	private static String getSign2(String ordid, long timestamp, String uid, String username, String serverId, String point) {

		String data = String.format(Locale.CHINESE, "%s%d%s%s%s%s", ordid, timestamp,uid,username,serverId,point);
		String step1 = String.format(Locale.CHINESE, "%s%s%s%s", md5(data), ordid, timestamp, "xggjGkiesdf");
		String step2 = md5(step1);
		
		return step2;
	}
	
	 /**
	  * Runs the system ping with 3 packets and a 100-second deadline, and returns true only when
	  * the exit status is 0. The output is read to the end before waitFor so the child cannot
	  * stall on a full pipe. An I/O or interrupt error returns false, and result is only used in
	  * the log.
	  */
	 public final static boolean ping(String ip) {
        String result = null;
        try {
            Process p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);//ping3次
            // 读取ping的内容，可以不加
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            Log.i("TTT", "result content : " + stringBuffer.toString());
            // ping的状态
            int status = p.waitFor();
            if (status == 0) {
                result = "successful~";
                return true;
            } else {
                result = "failed~ cannot reach the IP address";
            }
        } catch (IOException e) {
            result = "failed~ IOException";
        } catch (InterruptedException e) {
            result = "failed~ InterruptedException";
        } finally {
            Log.i("TTT", "result = " + result);
        }
        return false;
    }
	 
	// post增加平台API介入字段
	public String setPost(String post,Activity ctx) {
		String fbl,os,dev,cpu,appver,buildnumber,advertising_id;
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	ctx.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    	fbl = String.format(Locale.CHINESE, "%d_%d", displayMetrics.widthPixels, displayMetrics.heightPixels);
    	os = String.format(Locale.CHINESE, "%s(%s)", Build.VERSION.RELEASE, Build.VERSION.CODENAME);
    	dev = String.format(Locale.CHINESE, "%s", Build.MODEL);
    	cpu = String.format(Locale.CHINESE, "%s", Build.CPU_ABI);
    	appver = String.format(Locale.CHINESE, "%s", getVersion(ctx));
    	buildnumber = String.format(Locale.CHINESE, "%s", getVersionCode(ctx));
    	advertising_id = PassportHelper.model(ctx).m_advertising_id;
		return String.format(Locale.CHINESE, "%s&fbl=%s&os=%s&dev=%s&cpu=%s&men=%s&appver=%s&buildnumber=%s&sys=%s&adid=%s", post, urlencode(fbl),urlencode(os),urlencode(dev),urlencode(cpu),0,urlencode(appver),urlencode(buildnumber),urlencode("android"),urlencode(advertising_id));
	}
	
	//Post-login handling
	private void loginSuccess(final Activity ctx) {
		if (CometOptions.regActivity != null) {
			CometOptions.regActivity.finish();
		}
		if (CometOptions.splashActivity != null) {
			CometOptions.splashActivity.finish();
		}
		if (CometOptions.mainActivity != null) {
			CometOptions.mainActivity.finish();
		}

		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NotifyWnd.show(String.format(Locale.CHINESE, CometOptions.appActivity.getString(model().getIdentifier("MSG_WELCOME","string")), PassportHelper.model(ctx).m_uname));
			}
		});

		Advertise.active(PassportHelper.model(ctx).m_appid);
		
		final String tyrantID = GameInfo.getTyrant(PassportHelper.model(ctx).m_appid);
		if (tyrantID.length() > 0) {
			// The TyrantDB user gets gender, age and name from the Facebook profile only when all
			// three are known. Otherwise it is registered with unknown sex, age 0 and the SDK
			// username.
			if (PassportHelper.model(ctx).m_fb_name != null && PassportHelper.model(ctx).m_fb_gender != null && PassportHelper.model(ctx).m_fb_age != 0) {
				if (PassportHelper.model(ctx).m_fb_gender.equals("male"))
					TyrantdbGameTracker.setUser(PassportHelper.model(ctx).m_uid, TyrantdbGameTracker.TGTUserType.TGTTypeRegistered, TyrantdbGameTracker.TGTUserSex.TGTSexMale, PassportHelper.model(ctx).m_fb_age, PassportHelper.model(ctx).m_fb_name);
				else
					TyrantdbGameTracker.setUser(PassportHelper.model(ctx).m_uid, TyrantdbGameTracker.TGTUserType.TGTTypeRegistered, TyrantdbGameTracker.TGTUserSex.TGTSexFemale, PassportHelper.model(ctx).m_fb_age, PassportHelper.model(ctx).m_fb_name);
			}
			else
				TyrantdbGameTracker.setUser(PassportHelper.model(ctx).m_uid, TyrantdbGameTracker.TGTUserType.TGTTypeRegistered, TyrantdbGameTracker.TGTUserSex.TGTSexUnknown, 0, PassportHelper.model(ctx).m_uname);
		}
		
		FacebookHelper.model().completedRegistration(ctx);
		
		String AFDev = GameInfo.geAFId(PassportHelper.model(ctx).m_appid);
		if (AFDev.length() > 0) {
			Map<String,Object> eventValue = new HashMap<String,Object>();
			eventValue.put("af_registration_method","");
			AppsFlyerLib.trackEvent(ctx, "af_complete_registration" , eventValue);
		}
	
		// TapJoy
		Advertise.tapjoyOnCreate(ctx);
		getExchangeProduct(ctx, new SDKTxwyPassport.GetExchangeDelegete() {
			
			@Override
			public void onGetExchange(String productID) {
            	Intent i = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
            	ctx.sendBroadcast(i);
			}
		});

	}

	/**
	 * Opens uri outside the app in a new task. file: URIs are sent explicitly to the stock browser
	 * activity. All other schemes go through the BROWSABLE category, and adding it twice has no
	 * effect because categories form a set.
	 */
	public static void startBrower(Activity context, Uri uri) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.BROWSABLE");
		intent.setData(uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String scheme = uri.getScheme();
		boolean explicitMode = false;
		if (scheme != null && scheme.startsWith("file")) {
			explicitMode = true;
		}
		if (explicitMode) {
			//Explicitly open in com.android.browser
			intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		}else{
			intent.addCategory("android.intent.category.BROWSABLE");
		}
		context.startActivity(intent);
	}

	/**
	 * Stores the notification text in PassportHelper and sets a one-shot wakeup alarm at now plus
	 * delay milliseconds. The alarm uses request code 0 and no extras, so each new call replaces
	 * the previous pending push.
	 */
	public void setPush(Activity ctx,String content,String title,String floatcontent,long delay) {
		PassportHelper.model(ctx).m_notification_content = content;
		PassportHelper.model(ctx).m_notification_title = title;
		PassportHelper.model(ctx).m_notification_floatcontent = floatcontent;
		
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, new Intent(ctx,TxwyBroadcastReceiver.class), 0); 
		//Set Incoming context
		PassportHelper.model(ctx).PushIncoming = ctx;
	    Calendar c = Calendar.getInstance();
		alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + delay, pendingIntent);
	}
	
	/**
	 * Schedules only when interval is at least 10000 ms. A shorter interval skips even "Once"
	 * alarms. "Once" fires a single time at now plus delay. Any other type repeats every interval
	 * after that first delay.
	 */
	public static void TxwyAlarmService(Context ctx,long delay,String type,long interval,PendingIntent pendingIntent) {
		if (interval >= 10000) {
		
			AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
		    Calendar c = Calendar.getInstance();
		    Log.d("TxwyAlarmService 初始化定时器:延迟", String.valueOf(delay));
		    Log.d("TxwyAlarmService 初始化定时器:间隔", String.valueOf(interval));
		    Log.d("TxwyAlarmService 初始化定时器:类型", type);
		    
		    if (type.equals("Once")) {
		    	alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + delay, pendingIntent);
		    } else {
		    	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + delay, interval, pendingIntent);
		    }
		}
	}
	
	/**
	 * Cancels the alarms whose PendingIntent matches the given one, which means the same request
	 * code and an equal Intent. Extras are ignored in the match.
	 */
	public static void TxwyAlarmCancel(Context ctx,PendingIntent pendingIntent) {
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
	    alarmManager.cancel(pendingIntent);

	}
	
	/**
	 * Starts the reply poll: first after 180000 ms, then every PassportHelper.duration. No alarm
	 * is set if duration is under 10000. It uses request code 2 and the "Reply" flag, which
	 * signOut rebuilds in order to cancel it.
	 */
	public void checkReply(Activity ctx) {
		Intent m_reply_intent = new Intent(); 
		m_reply_intent.putExtra("FLAG", "Reply");
        m_reply_intent.setClass(ctx, TxwyBroadcastReceiver.class); 
        PendingIntent replyIntent = PendingIntent.getBroadcast(ctx, 2, m_reply_intent, 0);
        //设定获得回复监控
        TxwyAlarmService(ctx,180000,"Reply" , PassportHelper.model(ctx).duration,replyIntent);
	}
	
	//判断是否处于后台
	@SuppressWarnings("deprecation")
	public static boolean isApplicationBroughtToBackground(final Context context) {
		try {
			Field processStatedField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
			final ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);  
			List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// processState 2 is the top (foreground) process state
				if(appProcess.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& appProcess.importanceReasonCode==0
						&&processStatedField.getInt(appProcess) == 2){
					String[] packagname = appProcess.pkgList;
					if (!packagname[0].equals(context.getPackageName())) {
						Log.d("isApplicationBroughtToBackground :后台", "isApplicationBroughtToBackground"+packagname[0]);
						return true;
					}
				}
			}
		}catch(Exception e){
			Log.d("isApplicationBroughtToBackground:后台", "isApplicationBroughtToBackground Exception");
			return true;
		}
		Log.d("isApplicationBroughtToBackground:前台", "isApplicationBroughtToBackground 1");
		return false;
	}
	
	//判断屏幕锁定
	public static final boolean isScreenLocked(Context context) { 
		KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(context.KEYGUARD_SERVICE); 
		//如果为true 则说明正处于锁屏状态。因此不能显示广告
		return mKeyguardManager.inKeyguardRestrictedInputMode(); 
	} 
	
	/**
	 * Polls the reply host for a support reply. When the reply has a tip, FBFeedActivity opens in
	 * a new task with it. tr_tr and dny players get a login-wrapped ad URL, and others get a
	 * signed service-centre URL with the fixed app id "1000". The returned url field is used only
	 * in the first case.
	 */
	public void getReply(Context ctx) {

		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		final String svrId = PassportHelper.model(ctx).m_serverId;
		final long timestamp = System.currentTimeMillis() / 1000L;
		final String nickname = PassportHelper.model(ctx).m_uname;
		final String uname = PassportHelper.model(ctx).m_uname;
		final String sig = CometUtility.getBugReportSig(ctx, svrId, nickname, timestamp, m_appid, m_uid, uname);
		
		new Thread() {
			@Override
			public void run() {
				String post = String.format(Locale.CHINESE, "name=%s&gid=%s&uid=%s&s=%s", urlencode(PassportHelper.model(ctx).m_uname), m_appid, m_uid, svrId);
				String url = String.format(Locale.CHINESE, "http://%s/interfaces/re2.ashx", CometOptions.getReplyHost()); //获取回复广告链接
				Log.d("reply url", url);
				Log.d("reply post", post);
				
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("getReply", json.toString());
				runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	if (json.has("tip")) {
                    		
                    		try {
                    			String tip = json.get("tip").toString();
                    			String url = json.get("url").toString();
                    			
                    			Intent intent = new Intent(ctx,FBFeedActivity.class);
                    			if (CometOptions.lang != null && (CometOptions.lang.toString().equals("tr_tr")||CometOptions.lang.toString().equals("dny"))) {
                    				intent.putExtra("url", model().txwyWebAdUrl(ctx,url));
                    			} else {
	                    			String url1 = String.format(Locale.CHINESE,"http://%s/?appid=%s&s=%s&uid=%s&uname=%s&nickname=%s&sig=%s&time=%d", CometOptions.getServiceCenterHost(), "1000",svrId,m_uid,urlencode(uname),urlencode(nickname),urlencode(sig),timestamp);
	                    			intent.putExtra("url", url1);
                    			}
                    			intent.putExtra("tip", tip);
                    			intent.putExtra("type", "Reply");
                    			// NEW_TASK is needed because ctx here is a plain Context, such as
                    			// the one the receiver passes, not always an Activity.
                    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    			intent.setClass(ctx, FBFeedActivity.class);
                    			ctx.startActivity(intent);
                    		} catch (JSONException e1) {
                    			e1.printStackTrace();
                    		}
                    	} else {
                    		Log.d("getReply error", json.toString());
                    	}
                    }
                });
			}
		}.start();
	}
	
	/**
	 * Shows a non-cancelable reply prompt and marks m_reply_alert while it is visible. Confirm
	 * opens the link in WebViewActivity, cancel clears the mark, and both finish the hosting
	 * Activity.
	 */
	public void showReply(final Activity ctx,String tip,final String link) {
		String msg = String.format(CometOptions.lang, tip);
		Dialog alertDialog = new AlertDialog.Builder(ctx).
				setMessage(msg).
				setPositiveButton(ctx.getString(getIdentifier("MSG_REPLY_COMFIRM", "string")), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						//进行跳转
						Log.d("service reply link", link);
    					Intent intent = new Intent(ctx,WebViewActivity.class);
    	    			intent.putExtra("url", link);
    	    			intent.setClass(ctx, WebViewActivity.class);
    	    			ctx.startActivity(intent);
    	    			ctx.finish();
					}
				}).setNegativeButton(ctx.getString(getIdentifier("MSG_REPLY_CANCEL", "string")), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						PassportHelper.model(ctx).m_reply_alert = false;
						ctx.finish();
					}
				}).create();


		alertDialog.show();
		alertDialog.setCancelable(false);
		
		if (alertDialog.isShowing()) {
			Log.d("alert", "is show");
			PassportHelper.model(ctx).m_reply_alert = true;
		}
	}
	
	/**
	 * Expects mounted external storage. When it is not mounted, sdDir stays null and toString
	 * throws NullPointerException.
	 */
	public static String getSDPath(){ 
		File sdDir = null; 
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
		if (sdCardExist){
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir.toString(); 
	}
	
	/**
	 * Builds the main expansion file path from the storage root, version code and package.
	 * Example: version 12 and package com.example.game give
	 * <root>/Android/obb/main.12.com.example.game.obb. Whether the file exists is not checked.
	 */
	public static String getObb(Activity ctx) {
		String sdRoot = getSDPath(); 
		int versionCode = getVersionCode(ctx);
		
		//Find obb directory
		String obbPath = String.format(Locale.CHINESE, "%s/Android/obb/main.%s.%s.obb",sdRoot,String.valueOf(versionCode), ctx.getPackageName());
		Log.d("getObb",obbPath);
		return obbPath;
	}
	
	//get ad info
	public void getAd(final Activity ctx) {

		// Resets the shared sign-in type, so a sign-in reply still pending reads "" when it
		// reaches processSignin.
		m_prof_type = "";
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String post;
				post = String.format(Locale.CHINESE, "appid=%s&ver=%d&sig=%s&time=%d&fuid=%s&device_id=%s&imei=%s&mac=%s&svrid=%s", m_appid, CometOptions.version, sig, timestamp, urlencode(m_fuid), urlencode(dev_id), urlencode(getIMEI(ctx)),  urlencode(getLocalMacAddress(ctx)), PassportHelper.model(ctx).m_serverId);
				post=setPost(post,ctx);
				String url = String.format(Locale.CHINESE, "http://%s/api/showad", CometOptions.getHost());
				Log.d("api/showad", url + "?" + post);
				
				Log.d("DeviceId", dev_id);
				Log.d("lang", CometOptions.lang.toString());
				
				final JSONObject json = HttpHelper.post(url, post);
				Log.d("api/showad", json.toString());
				runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	
                    	// ret 99002 means ads are off and nothing is stored. Any other ret
                    	// requires url and delay, which are stored. A new one-shot alarm, request
                    	// code 3, is set only when the URL differs from the saved one, so an
                    	// unchanged URL schedules nothing.
                    	if (json.has("ret")) {
                    		try {
                    			if (json.getString("ret").equals("99002")) {
                    				Log.d("api/showad not open ret:",json.getString("ret"));
                    			} else {
                    				PassportHelper.model(ctx).txwy_ad_url = json.getString("url");
                    				PassportHelper.model(ctx).txwy_ad_delay = json.getInt("delay");
                    				Log.d("api/showad",json.getString("url"));
                    				Log.d("Preferences Address Before", CometPreferences.getAddress());
                    				if (!CometPreferences.getAddress().equals(json.getString("url"))) {
		                    			CometPreferences.saveAddress(json.getString("url"));
		                    			Log.d("Preferences Address After Save", CometPreferences.getAddress());
		                    			
		                    			Intent m_txwyad_intent = new Intent();
		                    	        m_txwyad_intent.putExtra("FLAG", "TxwyAd");
		                    	        m_txwyad_intent.setClass(ctx, TxwyBroadcastReceiver.class);
		                    	        PendingIntent txwyadIntent = PendingIntent.getBroadcast(ctx, 3, m_txwyad_intent, 0);
		                    	        TxwyAlarmService(ctx, PassportHelper.model(ctx).txwy_ad_delay * 1000L, "Once", 100000 ,txwyadIntent);
                    				}
                    			}
                    		} catch (JSONException e1) {
                    			e1.printStackTrace();
                    		}
                    	} else {
                    		Log.d("api/showad error", json.toString());
                    	}
                    }
                });
			}
		};
		thread.start();
	}
	
	//check app
	public void appChecks(final Activity ctx) {
		if (PassportHelper.model(ctx).m_checks == null || PassportHelper.model(ctx).m_checks.length() == 0) {
			return;
		}
		//Check into the background all tasks
		Log.d("ckeckapp", PassportHelper.model(ctx).m_checks.toString());
		CometPassport.broadcast(ctx);
	}
	
	/**
	 * The given array only decides whether to go on. broadcast then schedules from
	 * PassportHelper.m_checks, not from this array.
	 */
	public void pushServiceChecks(final Activity ctx,JSONArray m_push_services) {
		if (m_push_services == null || m_push_services.length() == 0) {
			return;
		}
		//Check into the background all tasks
		Log.d("pushServiceChecks", m_push_services.toString());
		CometPassport.broadcast(ctx);
	}
	
	//url加密
	public String txwyWebAdUrl(Context ctx,String web_url) {
		if (PassportHelper.model(ctx).m_uid == null || PassportHelper.model(ctx).m_uid.length() == 0) {
			//未登录则不显示广告
			return "";
		}
		
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		String url = "";
		try {
			
			JSONObject json = new JSONObject();
			long timestamp = System.currentTimeMillis() / 1000L;
			json.put("appid", m_appid);
			json.put("ver", CometOptions.version);
			json.put("sig", URLDecoder.decode(getSig(timestamp, m_appid, m_appKey),"UTF-8").trim());
			json.put("time", String.format(Locale.CHINESE, "%d", timestamp));
			json.put("uid", Integer.parseInt(PassportHelper.model(ctx).m_uid));
			json.put("username", PassportHelper.model(ctx).m_uname);
			json.put("fuid", m_fuid);
			json.put("device_id", DeviceHelper.getDeviceID());
			json.put("continue", CometOptions.getUserHost()+web_url);
			
			String params= URLEncoder.encode(Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.DEFAULT).trim(),"UTF-8");

			url = String.format(Locale.CHINESE, "http://%s/api/login?data=%s", CometOptions.getHost(), params);
			Log.d("adurl", url);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        return url;

	}
	
	/**
	 * Posts the device and app data to /api/forget on a worker thread and ignores the reply.
	 */
	public void forget(final Activity ctx) {
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_appKey = PassportHelper.model(ctx).m_appkey;
		final String m_fuid = PassportHelper.model(ctx).m_fuid;
		final int ver = CometOptions.version;
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				long timestamp = System.currentTimeMillis() / 1000L;
				String sig = getSig(timestamp, m_appid, m_appKey);
				String dev_id = DeviceHelper.getDeviceID();
				String post;
				post = String.format(Locale.CHINESE, "appid=%s&ver=%s&sig=%s&time=%d&fuid=%s&device_id=%s&imei=%s&mac=%s", m_appid, ver, sig, timestamp, m_fuid, dev_id, urlencode(getIMEI(CometOptions.appActivity)),  urlencode(getLocalMacAddress(CometOptions.appActivity)));
				post=setPost(post, ctx);
				String url = String.format(Locale.CHINESE, "http://%s/api/forget", CometOptions.getHost());
				HttpHelper.post(url, post);
			}
		};
		thread.start();
	}

	/**
	 * Reports a cancelled payment to m_pay_delegete, which googlePay stores, on the calling
	 * thread.
	 */
	public void payCancelled() {
		final Activity ctx = CometOptions.appActivity;
		PassportHelper.model(ctx).m_pay_delegete.txwyPayCancelled();
	}

	/**
	 * Posts the cancel to the UI thread and reports it with the mark to the passport pay delegate.
	 */
	public void passportPayCancelled(final String mark) {
		CometOptions.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("PassportIabHelper","sdk txwyPayCancelled start");
                PassportHelper.model(CometOptions.appActivity).m_passport_delegete.txwyPayCancelled(mark);
                Log.d("PassportIabHelper","sdk txwyPayCancelled end");
            }
        });
	}

	/**
	 * Uses the GameInfo tracking id for the app. When that is empty it falls back to the
	 * ga_trackingId string resource, or "" if the resource is missing.
	 */
	public static String getGaTrackingId(String m_appid) {
		String trackid = GameInfo.getGaTrackingId(m_appid);
		if(trackid.length() <= 0) {
			trackid = "";
			try {
				// Obtain tracking ID
				int id = model().getIdentifier("ga_trackingId", "string");
				trackid = CometOptions.appActivity.getString(id);
			} catch(Exception e) {}
		}

		return trackid;
	}
	
	/**
	 * True when the package manager knows packageName. Only NameNotFoundException counts as not
	 * installed.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        boolean installed = true;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
	
	/**
	 * Not signed in: reports islogin(false) and does nothing else. Otherwise it builds a
	 * login-wrapped URL continuing to the like page and opens it in the external browser through
	 * startBrower. islogin(true) follows right after, whether or not URL building failed.
	 */
	public void iLikeWithSvrID(Activity ctx, String svrId,String nickname, final SDKTxwyPassport.ILikeDelegete delegete) {
		final String m_uid = PassportHelper.model(ctx).m_uid;
		if (m_uid.isEmpty()) {
			delegete.islogin(false);
		} else {
		
			final String m_appid = PassportHelper.model(ctx).m_appid;
			final String m_appKey = PassportHelper.model(ctx).m_appkey;
			final String m_fuid = PassportHelper.model(ctx).m_fuid;
			final String language = PassportHelper.model(ctx).m_set_language;
	   	 	String url = "";
	       	try {
				JSONObject json = new JSONObject();
				long timestamp = System.currentTimeMillis() / 1000L;
			    json.put("appid", m_appid);
			    json.put("ver", CometOptions.version);
			    json.put("sig", URLDecoder.decode(getSig(timestamp, m_appid, m_appKey),"UTF-8").trim());
			    json.put("time", String.format(Locale.CHINESE, "%d", timestamp));
			    json.put("uid", Integer.parseInt(PassportHelper.model(ctx).m_uid));
			    json.put("username", PassportHelper.model(ctx).m_uname);
			    json.put("fuid", m_fuid);
			    json.put("device_id", DeviceHelper.getDeviceID());
				json.put("continue",CometOptions.getILikeUrl(svrId,nickname,m_appid,language));
				String params = URLEncoder.encode(Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.DEFAULT).trim(),"UTF-8");
		       	url = String.format(Locale.CHINESE, "http://%s/api/login?data=%s", CometOptions.getHost(), params);
		       	
	       	} catch (JSONException e1) {
	       		e1.printStackTrace();
	       	} catch (UnsupportedEncodingException e1){
	       		e1.printStackTrace();
	       	}
	       	
	       	Intent intent = new Intent(ctx,WebViewActivity.class);
	   		intent.putExtra("url", url);
	   		Log.d("url",url);
	   		final Uri uri = Uri.parse(url); 
	   		startBrower(ctx, uri);
	   		
	   		delegete.islogin(true);
		}
	}

	/**
	 * Drops the first check if its link equals the saved check URL, removing one entry per call,
	 * and returns if the new first entry has no seconds. Otherwise it sets a one-shot alarm with
	 * request code 4 after that many seconds. If reading the entry throws JSONException, for
	 * example because the array is empty after the removal, seconds becomes 0 and the alarm fires
	 * at once. JSONArray.remove needs API 19, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	public static void broadcast(Activity ctx) {
		int seconds;
		try {
			if (PassportHelper.model(ctx).m_checks.getJSONObject(0).has("link") && PassportHelper.model(ctx).m_checks.getJSONObject(0).getString("link").equals(CometPreferences.getCheckUrl()))
				PassportHelper.model(ctx).m_checks.remove(0);
			if (!PassportHelper.model(ctx).m_checks.getJSONObject(0).has("seconds"))
				return;
			seconds = PassportHelper.model(ctx).m_checks.getJSONObject(0).getInt("seconds");
		} catch (JSONException e) {
			seconds = 0;
		}
		
		Intent m_txwyad_intent = new Intent();
        m_txwyad_intent.putExtra("FLAG", "CheckApp");
        m_txwyad_intent.setClass(ctx, TxwyBroadcastReceiver.class);
        PendingIntent txwyadIntent = PendingIntent.getBroadcast(ctx, 4, m_txwyad_intent, 0);
        
        TxwyAlarmService(ctx, seconds * 1000, "Once", 10000, txwyadIntent);
	}

	/**
	 * Shows a notification with the app icon that opens the app's launch activity when tapped. It
	 * returns silently if the application info cannot be read. A later notification with the same
	 * id replaces an earlier one.
	 */
	public static void pushService(Context ctx,int id,String title,String content) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
 
        final PackageManager packageManager = ctx.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(ctx.getPackageName());
        
        int appIconResId;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            appIconResId = applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        } catch (Exception e) {
            return;  
        }
 
        Notification n = new Notification.Builder(ctx)
	        .setContentTitle(title)
	        .setContentText(content)
	        .setSmallIcon(appIconResId)
	        .setAutoCancel(true).build();
 
        PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, 0);
        
        n.setLatestEventInfo(ctx, title, content, pi);
 
        nm.notify(id, n);
	}
	
	/**
	 * Registers one alarm for each saved notification. All three times are parsed in the device
	 * zone: the current time is first formatted in the notice's own zone, so the three values
	 * compare correctly. A start time still ahead fires at that start. A past start is moved
	 * forward by whole days unless the stop time is less than a day away. A start equal to now, or
	 * a stop already passed, schedules nothing.
	 */
	@SuppressLint("SimpleDateFormat")
	public static void pushNotify(Activity ctx) {
		String con = CometPreferences.getPushService();
		
		JSONArray temp;
		try {
			temp = new JSONArray(con);
		} catch (JSONException e) {
			Log.e("SDKException",""+e.toString());
			return;
		}
		
		if (temp.length() > 0) {
			for (int i = 0; i < temp.length(); i++) {
				int id;
				String title;
				String content;
		  	  	String timeZone;
		  	  	String start_time;
		  	  	String stop_time;
		  	  	try {
					id = ((JSONObject)temp.get(i)).getInt("id");
					title = ((JSONObject)temp.get(i)).getString("title");
					content = ((JSONObject)temp.get(i)).getString("body");
			    	timeZone = ((JSONObject)temp.get(i)).getString("time_zone");
			    	start_time = ((JSONObject)temp.get(i)).getString("start_time");
			    	stop_time = ((JSONObject)temp.get(i)).getString("stop_time");
				} catch (JSONException e) {
					Log.e("SDKException",""+e.toString());
					return;
				}
		  		//Compare times in the notification's time zone
				
		  	  	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  	  	sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		  	  	Date now = new Date();
		  	  	
		  	  	long now_timestamp = Timestamp.valueOf(sdf.format(now)).getTime() / 1000;
		  	  	long start_timestamp = Timestamp.valueOf(start_time).getTime() / 1000;
		  	  	long stop_timestamp = Timestamp.valueOf(stop_time).getTime() / 1000;
		  	  	
		  	  	if (now_timestamp < stop_timestamp) {
		  	  		if (start_timestamp - now_timestamp > 0) {
		  	  			
		  	  			Intent m_intent = new Intent();
		  		        m_intent.putExtra("FLAG", "pushService");
		  		        m_intent.putExtra("id", id);
		  		        m_intent.putExtra("title", title);
		  		        m_intent.putExtra("content", content);
		  		        m_intent.setClass(ctx, TxwyBroadcastReceiver.class);
		  		        // Request code id + 5 keeps these alarms clear of codes 0 to 4 used
		  		        // elsewhere. FLAG_UPDATE_CURRENT replaces the extras when the same id is
		  		        // scheduled again.
		  		        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, id + 5, m_intent, PendingIntent.FLAG_UPDATE_CURRENT);
		  		        
			  	  		TxwyAlarmService(ctx, (start_timestamp - now_timestamp) * 1000, "Once", 100000 ,pendingIntent);
			  	  } else if (start_timestamp - now_timestamp < 0) {
			  		  // Example: start at 08:00 on day 1 and now at 10:00 on day 3 gives -180000
			  		  // seconds. Two additions of 86400 leave -7200, and a third gives 79200,
			  		  // which is 22 hours until the next 08:00. The entry is skipped instead if
			  		  // stop comes within 86400 seconds.
			  		  if (86400 + now_timestamp > stop_timestamp)
		  		    	continue;
			  		  long temp_time = start_timestamp - now_timestamp;
			  		  while (temp_time < 0)
			  		      temp_time += 86400;
			  		  
			  		//循环每天注册
			  	  		
			  	  			Intent m_intent = new Intent();
			  		        m_intent.putExtra("FLAG", "pushService");
			  		        m_intent.putExtra("id", id);
			  		        m_intent.putExtra("title", title);
			  		        m_intent.putExtra("content", content);
			  		        m_intent.setClass(ctx, TxwyBroadcastReceiver.class);
			  		        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, id + 5, m_intent, PendingIntent.FLAG_UPDATE_CURRENT);
			  		        
				  	  		TxwyAlarmService(ctx, temp_time * 1000, "Once", 100000 ,pendingIntent);
			  	  	}
		  	  	}
			}
		}
	}

	//Account tracking
	public void trackAccount(Activity ctx, String svrid, Integer level) {
		final String tyrantID = GameInfo.getTyrant(PassportHelper.model(ctx).m_appid);
		if (tyrantID.length() > 0) { 
			TyrantdbGameTracker.setServer(svrid);
			TyrantdbGameTracker.setLevel(level);
		}

		String AFDev = GameInfo.geAFId(PassportHelper.model(ctx).m_appid);
		if (AFDev.length() > 0) {
			Map<String,Object> eventValue = new HashMap<String,Object>();
			eventValue.put("af_level",level);
			AppsFlyerLib.trackEvent(ctx, "af_level_achieved" , eventValue);
		}
		FacebookHelper.model().trackAccount(ctx, svrid, level);
		Log.d("trackAccount", "trackAccount");
	}

	public void evtCompletedTutorial(final Activity ctx) {
		FacebookHelper.model().evtCompletedTutorial(ctx);
		Log.d("evtCompletedTutorial", "evtCompletedTutorial");
	}
	
	public void evtUnlockedAchievement(final Activity ctx) {
		FacebookHelper.model().evtUnlockedAchievement(ctx);
		Log.d("evtUnlockedAchievement", "evtUnlockedAchievement");
	}

	//Advertising display
	public void displayAds(Activity ctx, String svrId, String roleID, Integer level) {
		final String m_appid = PassportHelper.model(ctx).m_appid;
		final String m_uid = PassportHelper.model(ctx).m_uid;
		final String ver = SDK_Ver;
		final String language = PassportHelper.model(ctx).m_set_language;
		//广告状态 0:无广告 1:有广告
		int status_now = 0;
		String ads_now = "";
		
		if (UnityAds.isReady()) {
			status_now = 1;
			ads_now = "u3d";
		}
		if (AppLovinInterstitialAd.isAdReadyToDisplay(ctx)) {
			status_now = 1;
			if (ads_now.length() > 0)
				ads_now += ",applovin";
			else
				ads_now = "applovin";
		}
		
		final int status = status_now;
		final String ads = ads_now;
		new Thread() {
			@Override
			public void run() {
				String post = String.format(Locale.CHINESE, "user=%s&gameid=%s&svrid=%s&roleid=%s&level=%s&sdkver=%s&version=%s&status=%d&l=%s&ads=%s", urlencode(m_uid), urlencode(m_appid), urlencode(svrId), urlencode(roleID), level, urlencode(ver), urlencode(""), status, urlencode(language), urlencode(ads));
				String url = String.format(Locale.CHINESE, "http://g.gamesdk.example/games/ad/"+m_appid);
				Log.d("displayAds", url + "?" + post);
				
				final JSONObject json = HttpHelper.get(url + "?" + post);
				Log.d("displayAds", json.toString());
				
				int ret = 0;
				String msg = "";
				String ad_url = "";
				
				try {
					if (json.has("ret")) {
						ret = Integer.parseInt(json.get("ret").toString());
					}
					if (json.has("msg")) {
						msg = json.get("msg").toString();
					}
					if (json.has("url")) {
						ad_url = json.get("url").toString();
					}
					if (json.has("callback")) {
						PassportHelper.model(ctx).m_ad_callback = json.get("callback").toString();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				final int f_ret = ret;
				final String f_msg = msg;
				final String f_ad_url = ad_url;
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (f_ret != 0) {
							Toast.makeText(ctx, f_msg, Toast.LENGTH_LONG).show();
						} else {
							if (f_ad_url.length() > 0) {
								Intent intent = new Intent(ctx, WebViewActivity.class);
								intent.putExtra("url", f_ad_url);
								intent.setClass(ctx, WebViewActivity.class);
								ctx.startActivityForResult(intent, 1);
							} else {
								final String unityAdsID = GameInfo.getUnityAds(PassportHelper.model(ctx).m_appid);
								if (unityAdsID.length() > 0) {
									UnityAds.show(ctx);
									Log.d("displayAds", "displayAds");
								}
							}
						}
					}
				});
			}
		}.start();
	}

	//Get exchange product list
	public void getExchangeProduct(Activity ctx, SDKTxwyPassport.GetExchangeDelegete delegete) {

		// Stores the delegate, then runs GooglePromo in "get" mode with empty server, SKU and mark
		// to look for a pending promo product.
		PassportHelper.model(ctx).m_exchange_delegete = delegete;
		GooglePromo.model().init(ctx, "");
		GooglePromo.model().exchange("", "", "get");
	}
	
	//exchange gold
	public final void exchange(Activity ctx, String svrId, String sku, String mark, SDKTxwyPassport.PassportPayDelegete delegete) {
		CometOptions.appActivity = ctx;

		if (!CometOptions.enable_iab)
			throw new IllegalStateException("Google in-app billing not support.");

		if (!PassportHelper.model(ctx).m_uid.isEmpty()) {
			PassportHelper.model(ctx).m_passport_delegete = delegete;
			GooglePromo.model().init(ctx, svrId);
			GooglePromo.model().exchange(sku, mark, "exchange");
		}
	}
}
