/*
 * Runs an in-app purchase through the IapPlugin billing plugin and the game's pay server. One
 * shared instance from model() keeps the activity, server id, mark and product id that every step
 * reads, and init must run before pay because it creates the plugin. pay either resubmits a saved
 * receipt or starts a chain: product info query, order request on a worker thread, plugin payment,
 * receipt submission on another worker thread, and finally submit2. submit2 notifies the delegate
 * and trackers, clears the saved receipt and logs the consume step. Failure paths report through
 * passportPayCancelled, and most of them also show a code or message through showFails.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.metaps.analytics.Analytics;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.zenlelix.tyrantdb.TyrantdbGameTracker;

import it.dorlatro.sdk.Track;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KoreaSKIapHelper {
	/**
	 * Static so that the static showFails and every callback can reach it; init or pay must set it
	 * before either of them runs.
	 */
	public static Activity m_ctx;
	private static KoreaSKIapHelper m_obj = null;

	/**
	 * Set by each pay call; getOrder, requestPayment and submit2 read the fields rather than their
	 * own parameters.
	 */
	public String m_svrId;
	public String m_mark;
	public String m_productId;

	/**
	 * Created only in init; requestProductInfo and requestPayment call it directly, so pay before
	 * init cannot reach the plugin.
	 */
	private IapPlugin mPlugin;

	/**
	 * Holds the "req.id" of whichever plugin request was sent last, overwritten by each request.
	 */
	private String mRequestId;

	static final String TAG = "KoreaSKIapHelper";

	public static KoreaSKIapHelper model() {
		if (m_obj != null)
			return m_obj;
		else {
			m_obj = new KoreaSKIapHelper();
			return m_obj;
		}
	}

	/**
	 * Picks the plugin's "development" mode for a fixed list of user names and "release" mode for
	 * everyone else, then keeps ctx for later calls; svrId is not read here.
	 */
	public void init(Activity ctx,String svrId) {
		// test accounts use the development billing server
		if((PassportHelper.model(ctx).m_uname.equals("idio13") || PassportHelper.model(ctx).m_uname.equals("idio14") || PassportHelper.model(ctx).m_uname.equals("idio15") || PassportHelper.model(ctx).m_uname.equals("idio16") || PassportHelper.model(ctx).m_uname.equals("idio17") || PassportHelper.model(ctx).m_uname.equals("idio18")|| PassportHelper.model(ctx).m_uname.equals("tester123"))){
			Log.d(TAG, "this is development");
			mPlugin = IapPlugin.getPlugin(ctx, "development");
		}else{
			mPlugin = IapPlugin.getPlugin(ctx, "release");
		}
		Log.d(TAG, "SK id:" + GameInfo.getKoreaSKAppid(PassportHelper.model(ctx).m_appid));
		
		m_ctx = ctx;
		PassportHelper.model(m_ctx);
	}

	/**
	 * Stores the call's values in the shared fields, then takes one of two paths depending on
	 * whether a receipt from an earlier payment is still saved.
	 */
	public void pay(Activity ctx, String svrId, String productID, final String mark, SDKTxwyPassport.PassportPayDelegete delegete) {
		m_ctx = ctx;
		m_svrId = svrId;
		m_mark = mark;
		m_productId = productID;
		PassportHelper.model(ctx).m_mark = mark;

		// The four entries are logged as server id, product id, receipt and txid; all four are
		// non-empty only while a receipt saved by requestPayment has not yet been cleared by
		// submit2.
		String[] sk = CometPreferences.getPayforSK();
		if (sk[0].length() > 0 && sk[1].length() > 0 && sk[2].length() > 0 && sk[3].length() > 0) {
			Log.d(TAG, "skSvrId:" + sk[0]);
			Log.d(TAG, "skProductID:" + sk[1]);
			Log.d(TAG, "skReceipt:" + sk[2]);
			Log.d(TAG, "skTxid:" + sk[3]);
			m_ctx.runOnUiThread(new Runnable() {
				public void run() {
					NotifyWnd.show(m_ctx.getString(getIdentifier("ERROR_PAY_RETRY","string")));
				}
			});
			// The retry sends the saved product id, receipt and txid with the current svrId, and
			// this call buys nothing new for productID.
			model().submit(svrId, sk[1], sk[2], sk[3], delegete);
		} else {
			// The mark is passed in the slot that requestProductInfo names orderid, and from there
			// it reaches getOrder's mark parameter.
			requestProductInfo(ctx, svrId, productID, mark, delegete);
		}
	}

	/**
	 * Asks the pay server for an order id on a new thread, then hands that id to requestPayment on
	 * the same thread; productName and price come from the product info lookup.
	 */
	private void getOrder(final Activity ctx, final String svrId, final String productID, final String mark, final String productName, final int price, final SDKTxwyPassport.PassportPayDelegete delegete) {
		// A null or empty product id stops before any network call and shows failure code "10".
		if (productID == null || productID.length() == 0) {
			showFails("10");
			CometPassport.model().passportPayCancelled(PassportHelper.model(ctx).m_mark);
			return;
		}
		new Thread() {
			public void run() {
				JSONObject json = null;
				String dev_id = DeviceHelper.getDeviceID();
				String advertising_id = PassportHelper.model(ctx).m_advertising_id;
				String encode_dev_id = CometPassport.urlencode(dev_id);
				String encode_advertising_id = CometPassport.urlencode(advertising_id);
				final String encode_mark = CometPassport.urlencode(m_mark);
				String encode_uname = CometPassport.urlencode(PassportHelper.model(ctx).m_uname);
				String pid = CometPassport.urlencode(productID);
				// m_uid must hold a decimal integer; a NumberFormatException here is outside the
				// JSONException handler below.
				int uid = Integer.parseInt(PassportHelper.model(ctx).m_uid);
				String currency = "";
				// The amount is the plugin's integer price sent as text, and the currency is left
				// empty; server id and mark come from the fields that pay set, not from this
				// method's parameters.
				final String post_param = String.format(Locale.CHINESE, "amount=%s&currency=%s&cur=7&gameId=%s&serverId=%s&passportid=%d&username=%s&paytype=%d&mark=%s&level=%d&device_id=%s&adid=%s&pid=%s", price + "", currency, PassportHelper.model(ctx).m_appid, m_svrId, uid, encode_uname, 73, encode_mark, PassportHelper.model(ctx).m_incoming_pay_level, encode_dev_id, encode_advertising_id, pid);
				String url = String.format(Locale.CHINESE, "http://%s/srv/getorder.ashx", CometOptions.getPayHost());
				Log.d(TAG, url + "?" + post_param);
				json = HttpHelper.post(url, post_param);

				String ret = "";
				String msg = "";
				String orderid = "";
				try {
					if (json.has("ret")) {
						ret = json.get("ret").toString();
					} else {
						if (json.has("code")) {
							ret = json.get("code").toString();
						}
					}
					// An empty or absent code counts as success: no "ret" or "code" key gives ""
					// and then 0, while "ret":"3" gives 3 and takes the failure branch.
					int code = ret.length() == 0 ? 0 : Integer.parseInt(ret);
					if (code == 0) {
						// On success the server's "Msg" value is the order id, used both for the
						// log and as the payment's order id.
						orderid = json.get("Msg").toString();
						String apporderid = json.get("Msg").toString();
						String orderidxml = "";
						JSONObject jsonorderid = new JSONObject();
						jsonorderid.put("orderid", orderid);
						orderidxml = jsonorderid.toString();
						Log.d(TAG, "Order ID :" + orderidxml);
						Log.d(TAG, "sdk txwyWillPay start");
						// Tells the game's delegate that a payment of price KRW with quantity 1 is
						// about to start; this runs on the worker thread, not the UI thread.
						PassportHelper.model(CometOptions.appActivity).m_passport_delegete.txwyWillPay(productID, price, "KRW", 1);
						Log.d(TAG, "sdk txwyWillPay end");
						Log.d(TAG, "requestPayment:");
						Log.d(TAG, "svrId:" + svrId);
						Log.d(TAG, "productID:" + productID);
						Log.d(TAG, "orderId2:" + apporderid);
						requestPayment(svrId, productID, apporderid, productName, delegete);
					} else {
						// The failure text comes from "msg", or from "Msg" when only "code" is
						// present; otherwise showFails receives an empty string.
						if (json.has("msg")) {
							msg = json.get("msg").toString();
						} else {
							if (json.has("code")) {
								msg = json.get("Msg").toString();
							}
						}
						showFails(msg);
						CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
						Log.d(TAG, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Any missing key or bad JSON value in the reply ends with failure code "05".
					showFails("05");
					CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
				}
			}
		}.start();
	}

	/**
	 * Runs on submit's worker thread: posts a SUBMIT log synchronously, then moves delegate and
	 * tracker calls to the UI thread. price must parse as a decimal integer for every
	 * Integer.valueOf below.
	 */
	private void submit2(final String productID, final String orderid, final String price) {
		String post_param = String.format(Locale.CHINESE, "deviceid=%s&orderid=%s&action=SUBMIT&productid=%s&os=android&appid=%s&sdkver=%s", CometPassport.urlencode(PassportHelper.model(m_ctx).m_advertising_id), CometPassport.urlencode(orderid), CometPassport.urlencode(productID), PassportHelper.model(m_ctx).m_appid, CometPassport.urlencode(CometPassport.SDK_Ver));
		String url = String.format(Locale.CHINESE, "http://%s/srv/logs.ashx", CometOptions.getPayHost());
		Log.d(TAG, url + "?" + post_param);
		HttpHelper.post(url, post_param);

		m_ctx.runOnUiThread(new Runnable() {
			public void run() {
				Log.d(TAG, "sdk txwyDidPay start");
				PassportHelper.model(m_ctx).m_passport_delegete.txwyDidPay(productID, Integer.valueOf(price), "KRW", 1, m_mark);

				// Each tracker below fires only when GameInfo returns a setting for this app id.
				String[] party = GameInfo.getParty(PassportHelper.model(m_ctx).m_appid);
				if (party != null) {
					Track.payment(productID, Integer.valueOf(price), "KRW", 1);
				}

				String tyrantID = GameInfo.getTyrant(PassportHelper.model(m_ctx).m_appid);
				if (tyrantID.length() > 0) {
					// The price is sent multiplied by 100, so "1100" is reported as 110000.
					TyrantdbGameTracker.onChargeOnlySuccess(orderid, productID, Integer.valueOf(price) * 100, "KRW", 0L, "");
				}

				String metapsID = GameInfo.getMetaps(PassportHelper.model(m_ctx).m_appid);
				if (metapsID.length() > 0) {
					Analytics.trackPurchase(productID, Integer.valueOf(price) * 100, "KRW");
				}

				String AFDev = GameInfo.geAFId(PassportHelper.model(m_ctx).m_appid);
				if (AFDev.length() > 0) {
					// The key is set before tracking starts, and the currency is set before the
					// purchase event is sent.
					AppsFlyerLib.setAppsFlyerKey(AFDev);
					AppsFlyerLib.sendTracking(m_ctx);
					AppsFlyerLib.setCurrencyCode("KRW");
					AppsFlyerLib.sendTrackingWithEvent(m_ctx, "purchase", "price");
				}
				// Clearing here ends the retry path in pay; if any tracker call above throws
				// first, the receipt stays saved and the next pay resubmits it.
				CometPreferences.clearPayforSK();
				Log.d(TAG, "sdk txwyDidPay end");
				// The CONSUME log is posted from a new thread because this block runs on the UI
				// thread, where Android forbids network calls.
				new Thread() {
					public void run() {
						String post_param = String.format(Locale.CHINESE, "deviceid=%s&orderid=%s&action=CONSUME&productid=%s&os=android&appid=%s&sdkver=%s", CometPassport.urlencode(PassportHelper.model(m_ctx).m_advertising_id), CometPassport.urlencode(orderid), CometPassport.urlencode(productID), PassportHelper.model(m_ctx).m_appid, CometPassport.urlencode(CometPassport.SDK_Ver));
						String url = String.format(Locale.CHINESE, "http://%s/srv/logs.ashx", CometOptions.getPayHost());
						Log.d(TAG, url + "?" + post_param);
						HttpHelper.post(url, post_param);
					}
				}.start();
			}
		});
	}

	/**
	 * Sends the plugin's receipt and txid to the pay server's callback on a new thread; success
	 * hands the order id and price from the reply to submit2.
	 */
	private void submit(final String svrId, final String productID, final String receipt, final String txid, final SDKTxwyPassport.PassportPayDelegete delegete) {
		new Thread() {
			public void run() {
				JSONObject json = null;
				String ret = "";
				String msg = "";
				String orderid = "";
				String encode_signdata = CometPassport.urlencode(receipt);
				String encode_txid = CometPassport.urlencode(txid);
				// The appid sent is the plugin's app id that GameInfo maps from the passport app
				// id, the same id requestPayment used.
				String encode_appid = CometPassport.urlencode(GameInfo.getKoreaSKAppid(PassportHelper.model(m_ctx).m_appid));
				final String post_param = String.format(Locale.CHINESE, "signdata=%s&txid=%s&appid=%s", encode_signdata, encode_txid, encode_appid);
				String url = String.format(Locale.CHINESE, "http://%s/pay/tstore/callback.ashx", CometOptions.getPayHost());
				Log.d(TAG, url + "?" + post_param);
				json = HttpHelper.post(url, post_param);

				try {
					if (json.has("ret")) {
						ret = json.get("ret").toString();
					} else {
						if (json.has("code")) {
							ret = json.get("code").toString();
						}
					}
					int code = ret.length() == 0 ? 0 : Integer.parseInt(ret);
					// The message is read before branching so the failure path can show it; it
					// stays empty when the reply has neither "msg" nor "code".
					if (json.has("msg")) {
						msg = json.get("msg").toString();
					} else {
						if (json.has("code")) {
							msg = json.get("Msg").toString();
						}
					}
					Log.d(TAG, "Payment Submit:" + msg);
					String finalmsg = msg;
					if (code != 0) {
						showFails(finalmsg);
						CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
					} else {
						// orderid and price stay "" when the reply omits them.
						if (json.has("orderid")) {
							orderid = json.get("orderid").toString();
						}

						String price = "";
						if (json.has("price")) {
							price = json.get("price").toString();
						}
						Log.d(TAG, "price:" + price);

						// A mark in the reply replaces the stored one, so on the retry path the
						// server's mark wins over the one passed to the current pay call.
						if (json.has("mark")) {
							PassportHelper.model(m_ctx).m_mark = json.get("mark").toString();
							Log.d(TAG, "mark1:" + PassportHelper.model(m_ctx).m_mark);
						}
						submit2(productID, orderid, price);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply ends with failure code "07".
					showFails("07");
					CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
				}
			}
		}.start();
	}

	/**
	 * Looks up a resource id by name within m_ctx's package, so m_ctx must be set; an unknown name
	 * gives 0.
	 */
	public int getIdentifier(String strName, String strDefType) {
		return m_ctx.getApplicationContext().getResources().getIdentifier(strName, strDefType, m_ctx.getPackageName());
	}

	/**
	 * Posts to the UI thread and formats the ERROR_PAY_FAILED string with code as its argument in
	 * CometOptions.lang, so both m_ctx and CometOptions.appActivity must be set.
	 */
	public static void showFails(final String code) {
		m_ctx.runOnUiThread(new Runnable() {
			public void run() {
				String msg = CometOptions.appActivity.getString(model().getIdentifier("ERROR_PAY_FAILED", "string"));
				NotifyWnd.show(String.format(CometOptions.lang, msg, code));
			}
		});
	}

	/**
	 * Returns false only when the plugin rejects the request at once; the product list arrives
	 * later in onResponse, which continues to getOrder.
	 */
	private boolean requestProductInfo(final Activity ctx, final String svrId, final String productID, final String orderid, final SDKTxwyPassport.PassportPayDelegete delegete) {
		String request = makeRequestProductInfo();
		Log.d(TAG, request);
		Bundle req = mPlugin.sendCommandRequest(request, new IapPlugin.RequestCallback() {
			@Override
			public void onResponse(IapResponse svrdata) {
				// A null or empty plugin reply cancels the payment without showing a failure
				// message.
				if (svrdata == null || svrdata.getContentLength() <= 0) {
					Log.d(TAG, "onResponse() response data is null");
					CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
				} else {
					try {
						Log.d(TAG, "data:" + svrdata.getContentToString());
						JSONObject jdata = new JSONObject(svrdata.getContentToString());
						JSONObject jresult = jdata.getJSONObject("result");
						String code = jresult.getString("code");
						// "0000" is the only result code treated as success; any other code
						// cancels.
						if (code.equals("0000")) {
							Log.d(TAG, "result:" + jresult.toString());
							JSONArray jproducts = jresult.getJSONArray("product");
							// The first product whose id equals productID supplies the name and
							// integer price for the order.
							for (int i = 0; i < jproducts.length(); i++) {
								Log.d(TAG, "product:" + jresult.toString());
								JSONObject jproduct = jproducts.getJSONObject(i);
								if (jproduct.getString("id").equals(productID)) {
									Log.d(TAG, "productID:" + jresult.toString());
									getOrder(ctx, svrId, productID, orderid, jproduct.getString("name"), jproduct.getInt("price"), delegete);
									return;
								}
							}
							// With no matching product, the order is still requested, with an
							// empty name and price 0, which becomes amount=0 in getOrder.
							Log.d(TAG, "product not find");
							getOrder(ctx, svrId, productID, orderid, "", 0, delegete);
						} else {
							Log.d(TAG, "code is fail");
							CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
					}
				}
			}

			@Override
			public void onError(String identifier, String code, String msg) {
				Log.d(TAG, "onError() identifier:" + identifier + " code:" + code + " msg:" + msg);
				CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
			}
		});
		// A null bundle means the plugin did not accept the request, so no callback can follow and
		// the payment is cancelled here.
		if (req == null) {
			Log.d(TAG, "req is null");
			CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
			return false;
		}

		Log.d(TAG, req.toString());
		mRequestId = req.getString("req.id");
		if (mRequestId == null || mRequestId.length() == 0) {
			Log.d(TAG, "mRequestId is null");
			CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
			return false;
		}
		return true;
	}

	/**
	 * Starts the plugin's payment screen with the plugin app id, product, order id from getOrder
	 * and m_mark; onResponse then continues to submit.
	 */
	private boolean requestPayment(final String svrId, final String productID, String orderid, String productName, final SDKTxwyPassport.PassportPayDelegete delegete) {
		final Bundle req = mPlugin.sendPaymentRequest(GameInfo.getKoreaSKAppid(PassportHelper.model(m_ctx).m_appid), productID, productName, orderid, m_mark, new IapPlugin.RequestCallback() {
			@Override
			public void onResponse(IapResponse svrdata) {
				if (svrdata == null || svrdata.getContentLength() <= 0) {
					Log.d(TAG, "onResponse() response data is null");
					CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
				} else {
					try {
						Log.d(TAG, "data:" + svrdata.getContentToString());
						JSONObject jdata = new JSONObject(svrdata.getContentToString());
						JSONObject jresult = jdata.getJSONObject("result");
						String code = jresult.getString("code");
						if (code.equals("0000")) {
							String receipt = jresult.getString("receipt");
							String txid = jresult.getString("txid");
							// The receipt is saved before submit runs, so a failed or interrupted
							// submission is picked up by the next pay call.
							CometPreferences.savePayforSK(svrId, productID, receipt, txid);
							model().submit(svrId, productID, receipt, txid, delegete);
						} else {
							Log.d(TAG, "code is fail");
							CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
					}
				}
			}

			@Override
			public void onError(String identifier, String code, String msg) {
				Log.d(TAG, "onError() identifier:" + identifier + " code:" + code + " msg:" + msg);
				CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
			}
		});
		if (req == null) {
			Log.d(TAG, "req is null");
			CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
			return false;
		}

		Log.d(TAG, req.toString());
		mRequestId = req.getString("req.id");
		if (mRequestId == null || mRequestId.length() == 0) {
			Log.d(TAG, "mRequestId is null");
			CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
			return false;
		}
		return true;
	}

	/**
	 * Joins the entries as key=value pairs separated by "&", in the map's iteration order, which
	 * ConcurrentHashMap does not tie to insertion order.
	 */
	private String makeRequest(String orderid, String mark, String productID, String productName) {
		ConcurrentHashMap<String, String> mParams = new ConcurrentHashMap<String, String>();
		mParams.put("appid", GameInfo.getKoreaSKAppid(PassportHelper.model(m_ctx).m_appid));
		mParams.put("product_id", productID);
		mParams.put("product_name", productName);
		mParams.put("tid", orderid);
		mParams.put("bpinfo", mark);
		StringBuffer request = new StringBuffer();
		for (Map.Entry<String, String> entry : mParams.entrySet()) {
			if (request.length() > 0) {
				request.append("&");
			}
			request.append(entry.getKey());
			request.append("=");
			request.append(entry.getValue());
		}
		return request.toString();
	}

	private String makeRequestProductInfo() {
		// Builds the JSON text by string concatenation with an empty product_id array, inserting
		// the plugin app id as given.
		String request = "{\"method\":\"request_product_info\",\"param\":{\"appid\":\"" + GameInfo.getKoreaSKAppid(PassportHelper.model(m_ctx).m_appid) + "\",\"product_id\":[]}}";
		return request;
	}
}
