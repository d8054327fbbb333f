package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.utils.SP;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class CometOptions {
	public static int logoSrcId = 0;
	public static int version = 2;
	public static boolean enable_iab = true;	
	/**
	 * Language chosen for the session; null matches none of the named branches, so each getter
	 * falls to its final default, and getReplyHost keeps its initial value.
	 */
	public static Locale lang = null;
	public static SDKTxwyPassport.SignInDelegete m_signin_delegete = null;
	public static SDKTxwyPassport.PaymentListener m_payment_delegete = null;
	/**
	 * Advertising switch, off until set.
	 */
	public static boolean enableAdvertise = false;
	/**
	 * Static Activity references shared across screens; getBugUrl reads window metrics and the
	 * activity manager through appActivity, so it must be set before that call.
	 */
	public static Activity appActivity = null;
	public static Activity mainActivity = null;
	public static Activity regActivity = null;
	public static Activity splashActivity = null;
	public static Activity inventoryActivity = null;
	public static Activity GuestNoticeActivity = null;
	public static Activity InviteActivity = null;
	public static Activity GuestBindActivity = null;
	public static Activity WXEntryActivity = null;
	public static Activity FBFeedActivity = null; 
	/** The passport server: the setting txwy_passport_host, else the host of the language. */
	public static String getHost(Context ctx) {
		// The txwy_passport_host third-party setting takes priority; an empty or missing value
		// falls through to the language chain.
		String ret = XDHelper.getThirdParty(ctx, "txwy_passport_host");
		if (!TextUtils.isEmpty(ret)) {
			return ret;
		} else if (lang == Locale.ENGLISH) {
			ret = "p.publisher-global.example";
		} else if (lang == Locale.TRADITIONAL_CHINESE) {
			ret = "p.publisher-tw.example";
		} else if (lang == Locale.TAIWAN) {
			ret = "p.partner-tw.example";
		} else if (lang == Locale.KOREA) {
			ret = "p-kr.publisher-global.example";
		} else if (lang == Locale.GERMANY) {
			ret = "www.publisher-id.example";
		} else if (lang == Locale.JAPAN) {
			ret = "p-jp.publisher-global.example";
		} else if (lang != null && lang.toString().equalsIgnoreCase("tr_tr")) {
			ret = "p.publisher-global.example";
		} else if (lang != null && lang.toString().equals("dny")) {
			ret = "p-se.publisher-global.example";
		} else if (lang != null && lang.toString().equalsIgnoreCase("vi_vn")) {
			ret = "p-vn.publisher-global.example";
		} else if (lang != null && lang.toString().equalsIgnoreCase("th_th")) {
			ret = "p-th.publisher-global.example";
		} else {
			// Fallback for a null or unlisted language.
			ret = "p.publisher-tw.example";
		}		
		return ret;
	}

	public static String getShareHost() {
		String ret = "";
		// Fixed host; neither lang nor any override affects it.
		ret = "manage.xgc.publisher-tw.example";
		return ret;
	}

	public static String getApi(Context ctx) {
		// The same "api2" path segment is returned for every context.
		return "api2";
	}

	public static String getForgetPasswordHost(Context ctx) {
		// Example: with host H this yields "H/api2/forget", still without a scheme.
		return getHost(ctx) + "/" + getApi(ctx) + "/forget";
	}

	/** The pay server the last sign-in named (pay_host), else the host of the language. */
	public static String getPayHost(Context ctx) {
		// Reads the pay host saved under Constants.PAY_HOST with an empty default, so a missing
		// entry falls through to the language chain just as an empty one does.
		String ret = SP.getString(ctx, Constants.PAY_HOST, "");
		if (!TextUtils.isEmpty(ret)) {
			return ret;
		} else if (lang == Locale.ENGLISH) {
			ret = "i.publisher-global.example";

			} else if (lang == Locale.TRADITIONAL_CHINESE) {
				ret = "i.publisher-tw.example";
			} else if (lang == Locale.TAIWAN) {
				ret = "pay.partner-tw.example";
			} else if (lang == Locale.KOREA) {
				ret = "i.publisher-global.example";
			} else if (lang == Locale.GERMANY) {
				ret = "i.publisher-global.example";
			} else if (lang == Locale.JAPAN) {
				ret = "i.publisher-global.example";
			} else if (lang != null && lang.toString().equalsIgnoreCase("tr_tr")) {
				ret = "pay.partner-tr.example";
			} else if (lang != null && lang.toString().equals("dny")) {
				ret = "i.publisher-global.example";
			} else if (lang != null && lang.toString().equalsIgnoreCase("vi_vn")) {
				ret = "i.publisher-global.example";
			} else if (lang != null && lang.toString().equalsIgnoreCase("th_th")) {
				//泰文
				ret = "i.publisher-global.example";
			} else {
				// Null or unlisted language.
				ret = "i.publisher-tw.example";
			}
		
		return ret;
	}
	
	/** The third-party pay server the last sign-in named (third_pay_host), else the host of the language. */
	public static String getThirdPayHost(Context ctx) {
		// Same override rule as getPayHost but keyed on THIRD_PAY_HOST; its Traditional Chinese
		// and default hosts differ from getPayHost's, the rest match.
		String ret = SP.getString(ctx, Constants.THIRD_PAY_HOST, "");
		if (!TextUtils.isEmpty(ret)) {
			return ret;
		} else if (lang == Locale.ENGLISH) {
			ret = "i.publisher-global.example";
		} else if (lang == Locale.TRADITIONAL_CHINESE) {
			ret = "pay.publisher-tw.example";
		} else if (lang == Locale.TAIWAN) {
			ret = "pay.partner-tw.example";
		} else if (lang == Locale.KOREA) {
			ret = "i.publisher-global.example";
		} else if (lang == Locale.GERMANY) {
			ret = "i.publisher-global.example";
		} else if (lang == Locale.JAPAN) {
			ret = "i.publisher-global.example";
		} else if (lang != null && lang.toString().equalsIgnoreCase("tr_tr")) {
			ret = "pay.partner-tr.example";
		} else if (lang != null && lang.toString().equals("dny")) {
			ret = "i.publisher-global.example";
		} else if (lang != null && lang.toString().equalsIgnoreCase("vi_vn")) {
			ret = "i.publisher-global.example";
		} else if (lang != null && lang.toString().equalsIgnoreCase("th_th")) {
			//泰文
			ret = "i.publisher-global.example";
		} else {
			ret = "pay.publisher-tw.example";
		}
		return ret;
	}

	public static String getUserHost() {
		// The initial value is overwritten by every branch, including the final else, so each
		// language gets a login prefix ending in continue= to which callers append an encoded
		// target URL; no override is consulted here.
		String ret = "http://users.publisher-tw.example/login?continue=";
		if (lang == Locale.ENGLISH) {
			ret = "http://users.publisher-global.example/login?continue=";
		} else if (lang != null && lang.toString().equalsIgnoreCase("tr_tr")) {
			ret = "http://users.partner-tr.example/login?continue=";
		} else if (lang != null && lang.toString().equals("dny")) {
			ret = "http://users.publisher-global.example/login?continue=";
		} else if (lang == Locale.TRADITIONAL_CHINESE) {
			ret = "http://users.publisher-tw.example/login?continue=";
		} else if (lang == Locale.TAIWAN) {
			ret = "http://users.partner-tw.example/login?continue=";
		} else if (lang == Locale.KOREA) {
			ret = "http://users.publisher-global.example/login?continue=";
		} else if (lang == Locale.GERMANY) {
			ret = "http://users.publisher-global.example/login?continue=";
		} else if (lang == Locale.JAPAN) {
			ret = "http://users.publisher-global.example/login?continue=";
		} else if (lang != null && lang.toString().equalsIgnoreCase("vi_vn")) {
			ret = "http://users.publisher-global.example/login?continue=";
		} else if (lang != null && lang.toString().equalsIgnoreCase("th_th")) {
			//泰文
			ret = "http://users.publisher-global.example/login?continue=";
		} else {
			ret = "http://users.publisher-tw.example/login?continue=";
		}
		return ret;
	}

	public static String getReplyHost() {

		// Unlike the other getters there is no final else, so a null or unlisted language keeps
		// this initial host.
		String ret = "cs.publisher-one.example";
		if (lang == Locale.ENGLISH) {

			ret = "cs.publisher-global.example";

		} else if (lang == Locale.TRADITIONAL_CHINESE) {
			ret = "cs.publisher-tw.example";
		} else if (lang == Locale.TAIWAN) {
			ret = "cs.publisher-tw.example";
		} else if (lang == Locale.KOREA) {
			ret = "cs.publisher-global.example";
		} else if (lang == Locale.GERMANY) {
			ret = "cs.publisher-global.example";
		} else if (lang == Locale.JAPAN) {
			ret = "cs.publisher-global.example";
		} else if (lang != null && lang.toString().equals("dny")) {
			ret = "cs.publisher-global.example";
		} else if (lang != null && lang.toString().equalsIgnoreCase("vi_vn")) {
			ret = "cs.publisher-global.example";
		} else if (lang != null && lang.toString().equalsIgnoreCase("th_th")) {
			//泰文
			ret = "cs.publisher-global.example";
		} else if (lang != null && lang.toString().equalsIgnoreCase("tr_tr")) {
			ret = "cs.partner-tr.example";
		}

		return ret;
	}

	public static String getServiceCenterHost(Context ctx) {		
		 // Fixed regardless of language; ctx is not read.
		 String ret="csapp.publisher-global.example";
		
		return ret;
	}
	public static String getUserCenterHost(Context ctx) {		
		// Host plus path, with no scheme.
		String ret= "csapp.publisher-global.example/center.php";
		
		return ret;
	}
	/**
	 * Builds a help-desk question URL carrying device details, wrapped in a language-specific
	 * login redirect; appActivity must be non-null.
	 */
	public static String getBugUrl(String svrId, String nickname, String version,String m_appid, String m_fuid) {
		String url = "";
		try {
			// Nickname is encoded here and again when the whole target is encoded below, so in the
			// final URL it is encoded twice, e.g. a space becomes "+" then "%2B".
			nickname = URLEncoder.encode(nickname, "UTF-8");
			DisplayMetrics dm = new DisplayMetrics();
			appActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Screen size as width_height, e.g. 1080_1920.
			String fbl = String.format(Locale.CHINESE, "%d_%d",
					dm.widthPixels, dm.heightPixels);
			String osver = String.format(Locale.CHINESE, "%s %s(%s)",
					Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.CODENAME);
			String cpu = String.format(Locale.CHINESE, "%s",
					Build.CPU_ABI);
			ActivityManager am = (ActivityManager) appActivity.getSystemService(
					Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo meminfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(meminfo);
			String mem = "0";
			// Device fields are joined as key=value pairs separated by |, then encoded once on
			// their own before going into the target URL, so they too end up encoded twice.
			String iosver = String.format(Locale.CHINESE,
					"system=ANDROID|fbl=%s|deviceID=%s|fuid=%s|os=%s|cpu=%s|mem=%s|ver=%s",
					fbl, DeviceHelper.getDeviceID(appActivity), m_fuid, osver, cpu, mem, version);
			iosver = URLEncoder.encode(iosver, "UTF-8");
			// Japanese, Vietnamese and Thai have no branch of their own here and take the final
			// else.
			if (lang == Locale.ENGLISH) {
				String temp = String
						.format(Locale.CHINESE,
								"http://cs.publisher-global.example/Question/?type=p&t=%s&s=%s&nickname=%s&ios=%s",
								m_appid, svrId, nickname,
								iosver);
				// Encoding the target in its own step gives the same result as the inline encoding
				// in the other branches; every branch builds the same query shape and differs only
				// in its two hosts.
				temp = URLEncoder.encode(temp, "UTF-8");
				url = "http://users.publisher-global.example/login?continue=" + temp;
			} else if (lang == Locale.TRADITIONAL_CHINESE) {
				String temp = String
						.format(Locale.CHINESE,
								"http://cs.publisher-tw.example/Question/?type=p&t=%s&s=%s&nickname=%s&ios=%s",
								m_appid, svrId, nickname,
								iosver);
				url = "http://users.publisher-tw.example/login?continue=" + URLEncoder.encode(temp, "UTF-8");
			} else if (lang == Locale.TAIWAN) {
				String temp = String
						.format(Locale.CHINESE,
								"http://cs.partner-tw.example/Question/?type=p&t=%s&s=%s&nickname=%s&ios=%s",
								m_appid, svrId, nickname,
								iosver);
				url = "http://users.partner-tw.example/login?continue=" + URLEncoder.encode(temp, "UTF-8");
			} else if (lang == Locale.KOREA) {
				String temp = String
						.format(Locale.CHINESE,
								"http://cs.publisher-global.example/Question/?type=p&t=%s&s=%s&nickname=%s&ios=%s",
								m_appid, svrId, nickname,
								iosver);
				url = "http://users.publisher-global.example/login?continue=" + URLEncoder.encode(temp, "UTF-8");
			} else if (lang == Locale.GERMANY) {
				String temp = String
						.format(Locale.CHINESE,
								"http://cs.publisher-global.example/Question/?type=p&t=%s&s=%s&nickname=%s&ios=%s",
								m_appid, svrId, nickname,
								iosver);
				url = "http://users.publisher-global.example/login?continue=" + URLEncoder.encode(temp, "UTF-8");
			} else if (lang != null && lang.toString().equalsIgnoreCase("tr_tr")) {
				String temp = String
						.format(Locale.CHINESE,
								"http://cs.partner-tr.example/Question/?type=p&t=%s&s=%s&nickname=%s&ios=%s",
								m_appid, svrId, nickname,
								iosver);
				url = "http://users.partner-tr.example/login?continue=" + URLEncoder.encode(temp, "UTF-8");
			} else if (lang != null && lang.toString().equals("dny")) {
				String temp = String
						.format(Locale.CHINESE,
								"http://cs.publisher-global.example/Question/?type=p&t=%s&s=%s&nickname=%s&ios=%s",
								m_appid, svrId, nickname,
								iosver);
				url = "http://users.publisher-global.example/login?continue=" + URLEncoder.encode(temp, "UTF-8");
			} else {
				String temp = String
						.format(Locale.CHINESE,
								"http://cs.publisher-tw.example/Question/?type=p&t=%s&s=%s&nickname=%s&ios=%s",
								m_appid, svrId, nickname,
								iosver);
				url = "http://users.publisher-tw.example/login?continue=" + URLEncoder.encode(temp, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
		}
		// If encoding throws, url is still the empty string set at the start, and that is what the
		// caller receives.
		return url;
	}

	public static String getILikeUrl(String svrId, String nickname,
			String m_appid, String language) {
		String url = "";
		try {
			// language goes into the query unencoded while nickname is encoded, then the whole
			// target is encoded again as the continue value; lang plays no part in this URL.
			nickname = URLEncoder.encode(nickname, "UTF-8");
			String temp = String
					.format(Locale.CHINESE,
							"http://apps.publisher-tw.example/interfaces/fb_hd.aspx?appid=%s&svrid=%s&nickname=%s&l=%s",
							m_appid, svrId, nickname, language);
			url = "http://users.publisher-one.example/login?continue=" + URLEncoder.encode(temp, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}

	public static String getWegamesGameCode(Context ctx) {
		// Returns the raw wegames_game_code third-party setting, with no fallback.
		return XDHelper.getThirdParty(ctx, "wegames_game_code");
	}

	public static String getWegamesSecret(Context ctx) {
		// Returns the raw wegames_secret third-party setting, with no fallback.
		return XDHelper.getThirdParty(ctx, "wegames_secret");
	}
}
