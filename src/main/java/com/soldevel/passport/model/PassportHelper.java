/*
 * Holds process-wide SDK session state in one lazily created instance: account ids, keys, pay and
 * update settings, ad timing values and the callback delegates. The private constructor loads 27
 * values from UPreference using the Context given to the first model call. finalize writes those
 * same keys back and then cancels three broadcast alarms aimed at TxwyBroadcastReceiver. Fields
 * are public and are read or written directly by other classes; for example, PushServiceActivity
 * reads the notification texts and the static PushIncoming activity. GetLang is a separate static
 * lookup from an app id string to a Locale.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.Session;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportEx;

import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PassportHelper {
	 /**
	  * Sole instance, assigned only inside model and never replaced, so the Context and preference
	  * values from that first call stay in use for the life of the class.
	  */
	 private static PassportHelper mHelper = null;
	 public static Locale m_lang;
	 /**
	  * PushServiceActivity.onStart takes its notification service, package manager and package
	  * name from this activity, so it must be set before that activity starts or onStart throws a
	  * NullPointerException.
	  */
	 public static Activity PushIncoming;
	 public static Activity DeepAct;
	 public JSONObject m_data;
	 public JSONArray m_friends;
	 public JSONArray m_tags;
	 public JSONArray m_rewardsArray;
	 public JSONArray m_checks;
	 public URL m_url;
	 public Context ctx;
	 public String m_appid;
	 public String m_appkey;
	 public String m_fuid;
	 /**
	  * The field name is spelled differently from its preference key "m_facebook_app_id". The
	  * constructor and finalize both use that key, so renaming the field keeps stored data, but
	  * changing the key string in only one place would break the round trip.
	  */
	 public String m_fackbook_app_id;
	 public String m_uid;
	 public String m_uname;
	 public String m_sid;
	 public int m_third_pay;
	 public int m_inviter_uid;
	 public String m_products;
	 /**
	  * These three texts are not persisted. PushServiceActivity uses title and content for the
	  * notification body and floatcontent for the ticker text, so they must be filled in before it
	  * starts.
	  */
	 public String m_notification_title;
	 public String m_notification_content;
	 public String m_notification_floatcontent;
	 public String m_rewards_svrID;
	 public Boolean m_isGuest;
	 public Boolean m_isBindPhoneNum;
	 public String m_tapjoy_appid;
	 public String m_tapjoy_appkey;
	 public String m_pubkey;
	 public String m_serverId;
	 public String m_mark;
	 public String m_fb_gender;
	 public String m_fb_name;
	 public int m_incoming_pay_level;
	 public int m_third_pay_level;
	 public int m_fb_age=0;
	 
	 public int m_update_code;
	 public String m_update_url;
	 public String m_update_msg;
	 public String m_advertising_id;
	 
	 public int m_google_thirdpay;
	 public long m_facebook_id;
	 public String m_access_token;
	 public int m_web_pay_level;
	 public String m_set_language;
	 public String m_ad_callback;
	 
	 
	 public Boolean m_isclose_m_ctx = true;
	 public Bitmap m_image;
	 public Session fbsession;
	 
	 /**
	  * The flags and ad timing values from here down start at their written defaults on every new
	  * instance; none of them is loaded or saved by this class.
	  */
	 public boolean m_is_update=false;
	 public boolean is_admob=false;
	 public boolean is_facebook_login=false;
	 public boolean m_is_AdmobShow=false;
	 public String  ad_unit_id;
	 public int adnum=0;
	 public long ad_delay=0;
	 public long ad_timestamp=0;
	 public long reply_timestamp=0;
	 public long ad_interval=0;
	 public long duration=300000;
	 public boolean m_reply_alert=false;
	 public long txwy_ad_delay;
	 public String txwy_ad_url;
	 public String line_content;
	 public boolean m_facebook_button_login=false;
	 public boolean m_facebook_bind = false;
	 
	 
     public String amazon_mark;
	 public String amazon_userid;
	 public String amazon_price;
	 /**
	  * Callback delegates live only in memory for the life of the instance; finalize saves none of
	  * them.
	  */
	 public SDKTxwyPassport.AmazonInventoryDelegete m_amazon_inventory_delegete;

	 public SDKTxwyPassport.BindPhoneDelegete m_bind_phone_delegete;
	 public SDKTxwyPassport.BindFBDelegete m_bindfb_delegete;
	 public SDKTxwyPassport.GetExchangeDelegete m_exchange_delegete;
	 public SDKTxwyPassport.feedDelegete m_feed_delegete;
	 public SDKTxwyPassport.guestUpgradeDelegete m_guestupgrade_delegete;
	 public SDKTxwyPassportEx.InventoryDelegete m_inventory_delegete;
	 public SDKTxwyPassport.OtherPayDelegete m_otherpay_delegete;
	 public SDKTxwyPassport.PassportPayDelegete m_passport_delegete;
	 public SDKTxwyPassport.PayDelegete m_pay_delegete;
	 public SDKTxwyPassport.SignInDelegete m_signin_delegete;
	 public SDKTxwyPassport.snsGetDelegete m_snsget_delegete;
	 public SDKTxwyPassport.snsRewardsDelegete m_snsrewards_delegete;
	 
	 
	 
	 /**
	  * Reads each persisted field with a default for a missing key: an empty string for text, 0
	  * for numbers, false for flags, and 9999 for m_web_pay_level. Only model calls this, so it
	  * runs at most once per loaded class.
	  */
	 private PassportHelper(Context ctex) {
		 // Kept because finalize needs a Context both to write preferences and to build the
		 // PendingIntents it cancels.
		 ctx=ctex;
		 m_appid = UPreference.getString(ctx, "m_appid", "");
		 m_appkey = UPreference.getString(ctx, "m_appkey", "");
		 m_fuid = UPreference.getString(ctx, "m_fuid", "");
		 m_fackbook_app_id = UPreference.getString(ctx, "m_facebook_app_id", "");
		 m_uid = UPreference.getString(ctx, "m_uid", "");
		 m_uname = UPreference.getString(ctx, "m_uname", "");
		 m_sid = UPreference.getString(ctx, "m_sid", "");
		 m_third_pay = UPreference.getInt(ctx, "m_third_pay", 0);
		 m_inviter_uid = UPreference.getInt(ctx, "m_inviter_uid", 0);
		 m_products = UPreference.getString(ctx, "m_products", "");
		 m_isGuest = UPreference.getBoolean(ctx, "m_isGuest", false);
		 m_isBindPhoneNum = UPreference.getBoolean(ctx, "m_isBindPhoneNum", false);
		 m_tapjoy_appid = UPreference.getString(ctx, "m_tapjoy_appid", "");
		 m_tapjoy_appkey = UPreference.getString(ctx, "m_tapjoy_appkey", "");
		 m_pubkey = UPreference.getString(ctx, "m_pubkey", "");
		 m_serverId = UPreference.getString(ctx, "m_serverId", "");
		 m_mark = UPreference.getString(ctx, "m_mark", "");
		 
		 m_update_code = UPreference.getInt(ctx, "m_update_code", 0);
		 m_update_url = UPreference.getString(ctx, "m_update_url", "");
		 m_update_msg = UPreference.getString(ctx, "m_update_msg", "");
		 
		 m_advertising_id = UPreference.getString(ctx, "m_advertising_id", "");
		 
		 m_google_thirdpay = UPreference.getInt(ctx, "m_google_thirdpay", 0);
		 m_facebook_id=UPreference.getLong(ctx, "m_facebook_id", 0L);
		 m_access_token=UPreference.getString(ctx, "m_access_token", "");
		 m_web_pay_level=UPreference.getInt(ctx, "m_web_pay_level", 9999);
		 
		 m_set_language=UPreference.getString(ctx, "m_set_language", "");
		 m_ad_callback=UPreference.getString(ctx, "m_ad_callback", "");
	 }
	  
	 /**
	  * Returns the shared instance and creates it on the first call; ctx is used only then.
	  * Example: model(activityA) followed by model(activityB) returns the same instance both
	  * times, and its ctx is still activityA.
	  */
	 public static PassportHelper model(Context ctx){
		 if(mHelper == null){
			 mHelper = new PassportHelper(ctx); 
		 }
		 return mHelper;
	 }
	 
	 /**
	  * Tests appid against fixed id strings in order and returns the Locale of the first branch
	  * that matches; an id that matches none falls through to the default. Example: "141714" gives
	  * Locale.TAIWAN, "2405" gives Locale.ENGLISH, and "999" gives Locale.TRADITIONAL_CHINESE. A
	  * null appid throws a NullPointerException at the first equals call.
	  */
	 public static Locale GetLang(String appid)
	 {
		 // Returned unchanged when no branch below matches.
		 Locale lc=Locale.TRADITIONAL_CHINESE;
		 	if(appid.equals("141714"))
		 	{
		 		lc=Locale.TAIWAN;
		 	}
		 	else if(appid.equals("1424"))
		 	{
		 		lc=Locale.CHINA;
		 	}
		 	else if(appid.equals("2405"))
		 	{
		 		lc=Locale.ENGLISH;
		 	}
		 	else if(appid.equals("24051"))
		 	{
		 		lc=Locale.ENGLISH;
		 	}
		 	else if(appid.equals("141715"))
		 	{
		 		lc=Locale.TAIWAN;
		 	}
		 	else if(appid.equals("1418"))
		 	{
		 		lc=Locale.CHINA;
		 	}
		 	else if(appid.equals("150614") || appid.equals("150615"))
		 	{
		 		lc=Locale.TAIWAN;
		 	}
		 	else if(appid.equals("3508"))
		 	{
		 		lc=Locale.CHINA;
		 	}
		 	else if(appid.equals("640514"))
		 	{
		 		// The Locale(String) constructor treats the whole string as the language code, so
		 		// this locale has language "tr_tr" and no country, unlike the predefined constants
		 		// used in the other branches.
		 		lc=new Locale("tr_tr");
		 	}
		 	else if(appid.equals("451014"))
		 	{
		 		lc=new Locale("dny");
		 	}
		 	else if(appid.equals("451015"))
		 	{
		 		lc=new Locale("dny");
		 	}
		 	else if(appid.equals("351314"))
		 	{
		 		lc=Locale.CHINA;
		 	}
		 	else if(appid.equals("34051"))
		 	{
		 		lc=Locale.CHINA;
		 	}
		 	else if(appid.equals("251014"))
		 	{
		 		lc=Locale.ENGLISH;
		 	}else if(appid.equals("251015"))
		 	{
		 		lc=Locale.ENGLISH;
		 	}else if(appid.equals("251016"))
		 	{
		 		lc=Locale.ENGLISH;
		 	}else if(appid.equals("251018"))
		 	{
		 		lc=Locale.ENGLISH;
		 	}else if(appid.equals("252514"))
		 	{
		 		lc=Locale.ENGLISH;
		 	}
		 	else if(appid.equals("350014"))
		 	{
		 		lc=Locale.CHINA;
		 	}
		 	else if(appid.equals("351914"))
		 	{
		 		lc=Locale.CHINA;
		 	}
		 	else if(appid.equals("651014"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("651015"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("651018"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("651019"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("651020"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("651016"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("653914"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("252814"))
		 	{
		 		lc=Locale.ENGLISH;
		 	}
		 	else if(appid.equals("650314"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("650315"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("654214"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("650316"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("650317"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("851014"))
		 	{
		 		lc=Locale.GERMANY;
		 	}
		 	else if(appid.equals("653414"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("351414"))
		 	{
		 		lc=Locale.CHINA;
		 	}
		 	else if(appid.equals("653417"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("653416"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("553414"))
		 	{
		 		lc=Locale.JAPAN;
		 	}
		 	else if(appid.equals("653418"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("653419"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("654614")||appid.equals("654617")||appid.equals("654618"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("655314"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("655316"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("654518"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("655317"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("653419"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("654514"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("651011"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("955114")||appid.equals("955115"))
		 	{
		 		lc=new Locale("vi_vn");
		 	}
		 	else if(appid.equals("554614"))
		 	{
		 		lc=Locale.JAPAN;
		 	}
		 	else if(appid.equals("656114"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("656118"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("655114"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("655117"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("155218"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("653514"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("157314")||appid.equals("157315"))
		 	{
		 		lc=new Locale("th_th");
		 	}
		 	else if(appid.equals("653518"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("157614"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("157714")||appid.equals("157715")||appid.equals("157718"))
		 	{
		 		lc=Locale.KOREA;
		 	}
		 	else if(appid.equals("156414")||appid.equals("156415"))
		 	{
		 		lc=new Locale("vi_vn");
		 	}
		 	
		 	else if(appid.equals("155214")||appid.equals("155215")||appid.equals("155216"))
		 	{
		 		lc=Locale.ENGLISH;
		 	}
		 	
		 	else if(appid.equals("158114")||appid.equals("158115")||appid.equals("158118"))
		 	{
		 		lc=Locale.ENGLISH;
		 	}
	
		 // Only one branch of the else-if chain runs, so an id listed in two branches always gets
		 // the locale of the earlier one.
		 return lc;
	 }
	 
	 /**
	  * The garbage collector calls this, if at all, once the instance is unreachable. It writes
	  * all 27 values the constructor read back under the same keys, so a later instance reloads
	  * them, and then it cancels the three alarms.
	  */
	 public void finalize(){
		 Log.e("PassportHelper","the object is going!");	
		 // Each key here must match the constructor's key exactly; a differently spelled key would
		 // store a value that is never read back.
		 UPreference.putString(ctx, "m_appid", m_appid);
		 UPreference.putString(ctx, "m_appkey", m_appkey);
		 UPreference.putString(ctx, "m_fuid", m_fuid);
		 UPreference.putString(ctx, "m_facebook_app_id", m_fackbook_app_id);
		 UPreference.putString(ctx, "m_uid", m_uid);
		 UPreference.putString(ctx, "m_uname", m_uname);
		 UPreference.putString(ctx, "m_sid", m_sid);
		 UPreference.putString(ctx, "m_products", m_products);
		 UPreference.putString(ctx, "m_tapjoy_appid", m_tapjoy_appid);
		 UPreference.putString(ctx, "m_tapjoy_appkey", m_tapjoy_appkey);
		 UPreference.putString(ctx, "m_pubkey", m_pubkey);
		 UPreference.putString(ctx, "m_serverId", m_serverId);
		 UPreference.putString(ctx, "m_mark", m_mark);
		 UPreference.putInt(ctx, "m_third_pay", m_third_pay);
		 UPreference.putInt(ctx, "m_inviter_uid", m_inviter_uid);
		 UPreference.putInt(ctx, "m_google_thirdpay", m_google_thirdpay);
		 UPreference.putBoolean(ctx, "m_isGuest", m_isGuest);
		 UPreference.putBoolean(ctx, "m_isBindPhoneNum", m_isBindPhoneNum);
		 
		 UPreference.putInt(ctx, "m_update_code", m_update_code);
		 UPreference.putString(ctx, "m_update_url", m_update_url);
		 UPreference.putString(ctx, "m_update_msg", m_update_msg);
		 
		 UPreference.putString(ctx, "m_advertising_id", m_advertising_id);
		 UPreference.putLong(ctx, "m_facebook_id", m_facebook_id);
		 UPreference.putString(ctx, "m_access_token", m_access_token);
		 
		 UPreference.putInt(ctx, "m_web_pay_level", m_web_pay_level);
		 UPreference.putString(ctx, "m_set_language", m_set_language);
		 UPreference.putString(ctx, "m_ad_callback", m_ad_callback);
		 
		 // cancel the pending alarms for the AdMob, Reply and TxwyAd broadcasts
		 Intent m_admob_intent = new Intent();
		 m_admob_intent.putExtra("FLAG", "AdMob");
		 m_admob_intent.setClass(ctx, TxwyBroadcastReceiver.class);
		 // With flags 0, getBroadcast returns the existing matching PendingIntent if one exists
		 // and creates one otherwise, so the cancel below targets the pending broadcast that was
		 // scheduled.
		 PendingIntent admobIntent =PendingIntent.getBroadcast(ctx, 0 , m_admob_intent,0);
		 
		 Intent m_reply_intent = new Intent();
		 m_reply_intent.putExtra("FLAG", "Reply");
		 m_reply_intent.setClass(ctx, TxwyBroadcastReceiver.class);
		 PendingIntent replyIntent =PendingIntent.getBroadcast(ctx, 2 , m_reply_intent,0);
		 
		 Intent m_txwyad_intent = new Intent();
		 m_txwyad_intent.putExtra("FLAG", "TxwyAd");
		 m_txwyad_intent.setClass(ctx, TxwyBroadcastReceiver.class);
		 PendingIntent txwyadIntent =PendingIntent.getBroadcast(ctx, 3 , m_txwyad_intent,0);
		 // Intent.filterEquals, which PendingIntent matching relies on, ignores extras, so the
		 // three intents differ only by request codes 0, 2 and 3. These codes must match the ones
		 // used when the alarms were set, or a cancel hits a different PendingIntent.
		 CometPassport.TxwyAlarmCancel(ctx, admobIntent);
		 CometPassport.TxwyAlarmCancel(ctx, replyIntent);
		 CometPassport.TxwyAlarmCancel(ctx, txwyadIntent);
	 }

}
