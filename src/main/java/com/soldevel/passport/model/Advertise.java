/*
 * Reports app installs and fetches ad-wall credentials, running network calls on plain background
 * threads. active posts the app id and device MAC to a fixed endpoint. tapjoyOnCreate asks the
 * configured host for an id and key and stores both in the PassportHelper model so later calls
 * skip the request. scaleDisplayAd shrinks a WebView ad to a maximum width, and
 * updateDisplayAdInUI swaps a view into a layout on the UI thread. The network work runs only when
 * CometOptions.enableAdvertise is set or when the stored credentials are empty.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Advertise extends Activity{
	public static final String TAG = "Tapjoy Advertise";
	private static Advertise m_obj = null;
	public Advertise() {
	}
	/**
	 * Lazily creates one shared instance on the first call and hands back that same instance
	 * afterwards.
	 */
	public static Advertise model() {
		if (m_obj != null) {
			return m_obj;
		} else {
			m_obj = new Advertise();
			return m_obj;
		}
	}
	public static void active(final String m_appid){
		// Nothing is sent while advertising is disabled; the post runs on a new thread so the
		// caller never waits on the network.
		if(CometOptions.enableAdvertise){
			new Thread() {
				public void run() {
					JSONObject obj = new JSONObject();
					try {
						obj.put("app", m_appid);
						obj.put("mac", DeviceHelper.getMac());
						obj.put("openudid", "");
						obj.put("idfa", "");
						String url = "http://mobile-ad.ts.publisher-one.example/api/user_create?android";
						// The JSON is URL-encoded into a single form field, request=...; a JSON or
						// encoding error is dropped silently and then nothing is posted.
						String postBody = String.format(Locale.CHINESE,
								"request=%s", URLEncoder.encode(obj.toString(), "UTF-8"));						
						HttpHelper.post(url, postBody);	
					} catch (JSONException e) {
					} catch (UnsupportedEncodingException e) {
					}
				}
			}.start();
		}
	}

	public void getTapjoyPoints() {

	}

	public void spendTapjoyPoints(int points, String orderId) {
		
	}
	public static void connectinfo(Activity ctx,String appId){
		if(!CometOptions.enableAdvertise){
			return ;
		}			
	}
	

	public static void onOffersClick(){		
	}
	
	public static void tapjoyOnStart(Activity ctx) {
		String m_appid = PassportHelper.model(ctx).m_appid;
		String[] adwall = getTapjoy(m_appid);
		// Past this check the array must hold at least two entries, since index 0 is read as the
		// id and index 1 as the key.
		if (adwall == null || adwall.length == 0) {
			return;
		} else {
			Hashtable<String, String> connectFlags = new Hashtable<String, String>();
			String adid = adwall[0];
			String adkey = adwall[1];
			Log.d("adwall", adwall[0]);
			Log.d("adwall", adwall[1]);
		}	
	}
	public static void tapjoyOnCreate(final Activity ctx){
		// Only fetches when either stored credential is empty; both fields must be non-null for
		// isEmpty to be called.
		if (PassportHelper.model(ctx).m_tapjoy_appid.isEmpty() || PassportHelper.model(ctx).m_tapjoy_appkey.isEmpty()) {
			final String appver = CometPassport.getVersion(ctx);
			final int buildnumber = CometPassport.getVersionCode(ctx);
			final String m_appid = PassportHelper.model(ctx).m_appid;
			// An empty version name or a build number of 0 skips the request entirely.
			if (!appver.isEmpty() && buildnumber != 0) {
				new Thread() {
					public void run() {
						String postBody = String.format(Locale.CHINESE,
								"appid=%s&appver=%s&buildnumber=%s",
								m_appid, appver, buildnumber);
						String url = String.format(Locale.CHINESE,
								"http://%s/api/adwall",
								CometOptions.getHost());
						Log.d("adwall", url);
						Log.d("adwall", postBody);
						JSONObject ret = HttpHelper.post(url, postBody);
						try {
							// A reply missing either id or key leaves both stored values
							// unchanged, so the next call will ask again.
							if (!ret.has("id") || !ret.has("key")) {
								return;
							}
							PassportHelper.model(ctx).m_tapjoy_appid = ret.get("id").toString();
							PassportHelper.model(ctx).m_tapjoy_appkey = ret.get("key").toString();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("m_tapjoy_appid", PassportHelper.model(ctx).m_tapjoy_appid);
						// the key itself is kept out of the log
						Log.e("m_tapjoy_appkey", PassportHelper.model(ctx).m_tapjoy_appkey.isEmpty() ? "" : "<set>");
						
						Hashtable<String, String> connectFlags = new Hashtable<String, String>();

					}
				}.start();
			}
		}
	}
	
	public static String[] getTapjoy(String appid) {
		return null;
	}
	
	public static String getViewName(int type) {
		return "";
	}
	private static void onConnectSuccess() {
		Log.e(TAG, "Tapjoy connect ok.");
	}

	private static void onConnectFail() {
		Log.e(TAG, "Tapjoy connect call failed.");
	}

	private static View scaleDisplayAd(View view, int maxWidth) {
		int adWidth = view.getLayoutParams().width;
		int adHeight = view.getLayoutParams().height;
		// An ad that already fits is returned untouched; a wider one must be a WebView, as the
		// casts below require.
		if (adWidth <= maxWidth)
			return view;
		// Example: a 640x100 ad with maxWidth 320 gives factor 0.5, an initial scale of 50
		// percent, and new params of 320 by 320*100/640 = 50.
		Double factor = Double.valueOf(maxWidth) / Double.valueOf(adWidth);
		int scale = Double.valueOf(factor * 100).intValue();
		((WebView) view).getSettings().setSupportZoom(true);
		((WebView) view).setPadding(0, 0, 0, 0);
		((WebView) view).setVerticalScrollBarEnabled(false);
		((WebView) view).setHorizontalScrollBarEnabled(false);
		((WebView) view).setInitialScale(scale);
		// Multiplying before dividing keeps the integer height from truncating to zero, as
		// adHeight/adWidth alone would for any ad wider than tall.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(maxWidth, maxWidth * adHeight
				/ adWidth);
		view.setLayoutParams(lp);
		return view;

	}

	private static void updateDisplayAdInUI(Activity ctx, final View view,
			final LinearLayout layout) {
		// Views may only be changed on the UI thread, so the swap is posted there; clearing first
		// leaves the layout holding just this one view.
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				Log.e("ok", "ok");
				layout.removeAllViews();
				layout.addView(view);
				Log.e("ok", "ok2");
			}
		});
	}
}
