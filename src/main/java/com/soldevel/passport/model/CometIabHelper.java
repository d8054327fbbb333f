/*
 * Runs a Google Play in-app purchase for the game SDK and reports the outcome to the SDK's
 * delegates. pay() starts billing setup and queries the inventory for one sku. If an owned
 * purchase is still there, it is submitted again. Otherwise getOrder asks the pay server for an
 * order id and launches the purchase flow with that order as payload. On success, submit posts the
 * receipt to the server and, once the server accepts it, consumes the purchase; the consume
 * listener then notifies the pay delegate and the analytics trackers. All state lives on the
 * singleton from model() plus the static m_ctx, and init must run before pay, missOrderPay or
 * queryInventory because they use m_IabHelper without a null check. Most failure paths call
 * showFails with a short code and then payCancelled, unless m_isclose_m_ctx is set.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.metaps.analytics.Analytics;
import com.soldevel.passport.model.billing.IabException;
import com.soldevel.passport.model.billing.IabHelper;
import com.soldevel.passport.model.billing.IabResult;
import com.soldevel.passport.model.billing.Inventory;
import com.soldevel.passport.model.billing.Purchase;
import com.soldevel.passport.model.billing.SkuDetails;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.zenlelix.tyrantdb.TyrantdbGameTracker;

import it.dorlatro.sdk.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that holds the billing helper, the last inventory and the values of the current
 * payment; the static listeners reach it through model().
 */
public class CometIabHelper {
	/**
	 * Set by init; static so the static listeners and showFails can post to the UI thread and
	 * finish the activity after a successful consume.
	 */
	public static Activity m_ctx;
	/**
	 * Null before init and after dispose; the setup callbacks and the purchase listener check it
	 * to stop quietly once disposed.
	 */
	public IabHelper m_IabHelper = null;
	/**
	 * Set by a successful inventory query; the consume listener looks up the price and currency of
	 * the consumed sku here.
	 */
	public Inventory m_Inventory = null;
	static final String TAG = "CometIabHelper";
	/**
	 * Sent as serverId in every order request.
	 */
	public String m_svrId;
	/**
	 * Set by pay and missOrderPay and read later by the asynchronous flow, so it holds the sku of
	 * the most recent call.
	 */
	public String m_sku;
	/**
	 * Passed url-encoded as the mark parameter of the order request built in getOrder.
	 */
	public String m_mark;
	
	private static CometIabHelper m_obj = null;
	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static CometIabHelper model() {
		return m_obj != null ? m_obj : (m_obj = new CometIabHelper());
	}
	
	/**
	 * Returns false before init or after dispose so the caller can handle the result itself;
	 * otherwise IabHelper decides whether the request code is its own.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (m_IabHelper == null) return false;
	
		return m_IabHelper.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Nulling the field after dispose is what the pending listeners test to detect disposal.
	 */
	public void dispose() {
		if (m_IabHelper != null) {
			m_IabHelper.dispose();
			m_IabHelper = null;
		}
	}
	
	/**
	 * Disposes any earlier helper so a second init leaves only one live connection. It builds a
	 * new helper with the public key looked up by the app id, but it does not start setup; pay,
	 * missOrderPay and queryInventory each call startSetup.
	 */
	public void init(Activity ctx, String svrId) {
		if (m_IabHelper != null) {
			m_IabHelper.dispose();
			m_IabHelper = null;
		}
		
		m_svrId = svrId;
		m_ctx = ctx;
		
		PassportHelper.model(ctx);
		m_IabHelper = new IabHelper(ctx.getApplicationContext(), 
				PassportIabHelper.getIABPubKey(PassportHelper.model(ctx).m_appid));
		
		Log.d("pubkey",PassportIabHelper.getIABPubKey(PassportHelper.model(ctx).m_appid));
		
		m_IabHelper.enableDebugLogging(true);
	}
	
	/**
	 * Stores sku and mark for the later steps, then runs setup, an inventory query and
	 * mGotInventoryListener, which either resubmits an owned purchase or goes on to getOrder.
	 */
	public void pay(final String sku, String mark) {
		m_sku = sku;
		m_mark = mark;

		m_IabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "Problem setting up in-app billing: " + result);
					
					// The code is formatted into the localized ERROR_PAY_FAILED text by showFails.
					showFails("01");
					
					// payCancelled is only reported when m_isclose_m_ctx is false.
					if (!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx) {
						Log.d(TAG, "sdk txwyPayCancelled start");
						CometPassport.model().payCancelled();
						Log.d(TAG, "sdk txwyPayCancelled end");
					}
					
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (m_IabHelper == null) return;

				// OK, otherwise continue with sku query
				Log.d(TAG, "Setup successful. Querying inventory.");

				// Passing true with this one-element list asks for the sku's details along with
				// the owned purchases; getOrder needs its amount and currency.
				List<String> moreSkus = new ArrayList<String>();
				moreSkus.add(sku);
				
				try {
					m_IabHelper.queryInventoryAsync(true, moreSkus, mGotInventoryListener);
				}
				catch (Exception e) { } 
				
			}
		});
	}

	/**
	 * Same setup as pay, but mMissOrderGotInventoryListener only finishes purchases that are still
	 * owned and never creates a new order.
	 */
	public void missOrderPay(final String sku, String mark) {
		m_sku = sku;
		m_mark = mark;

		m_IabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "Problem setting up in-app billing: " + result);
					
					showFails("01");
					
					if (!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx) {
						Log.d(TAG, "sdk txwyPayCancelled start");
						CometPassport.model().payCancelled();
						Log.d(TAG, "sdk txwyPayCancelled end");
					}
					
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (m_IabHelper == null) return;

				// OK, otherwise continue with sku query
				Log.d(TAG, "Setup successful. Querying inventory.");

				List<String> moreSkus = new ArrayList<String>();
				moreSkus.add(sku);
				
				try {
					m_IabHelper.queryInventoryAsync(true, moreSkus, mMissOrderGotInventoryListener);
				}
				catch (Exception e) { } 
				
			}
		});
	}	
	
	/**
	 * Asks the pay server for an order of pay type 54 on a background thread, then spends the
	 * integer amount through Advertise with the returned order id. amount must be a whole decimal
	 * number such as "100", since Integer.parseInt throws on "1.5" and only JSONException is
	 * caught here.
	 */
	public void getAdOrder(final String amount, final String currency, final int cur,
			final String mark, final Integer level) {
		
		final Context ctx = CometOptions.appActivity;
		(new Thread() {

			public void run() {
				JSONObject jobj;
				String param;
				String url;
				
				// For this app id the request carries fixed game, passport and user values; in
				// every other case it uses the logged-in user from PassportHelper, whose m_uid
				// must parse as an int for %d.
				if (PassportHelper.model(ctx).m_appid.equals("10000000")) {
					param = String.format(
							Locale.CHINESE,
							"amount=%s&currency=%s&cur=%d&gameId=%s&serverId=%s&passportid=%d&username=%s&paytype=54&mark=%s&level=%d",
							amount, currency, cur, "14051", m_svrId,
							123456, CometPassport.urlencode("idio"),
							CometPassport.urlencode(mark), level);

					url = String.format(Locale.CHINESE,
							"http://%s/srv/getorder.ashx", CometOptions.getPayHost());
				} else {
					param = String.format(
							Locale.CHINESE,
							"amount=%s&currency=%s&cur=%d&gameId=%s&serverId=%s&passportid=%d&username=%s&paytype=54&mark=%s&level=%d",
							amount, currency, cur,
							PassportHelper.model(ctx).m_appid, 
							m_svrId,
							Integer.parseInt(PassportHelper.model(ctx).m_uid), 
							CometPassport.urlencode(PassportHelper.model(ctx).m_uname),
							CometPassport.urlencode(mark),
							level);

					url = String.format(Locale.CHINESE,
							"http://%s/srv/getorder.ashx", CometOptions.getPayHost());					
				}

				Log.d(TAG, param);
				jobj = HttpHelper.post(url, param);

				String code = "";
				String mesg = "";

				try {
					// The status is read from "ret", else "code"; if neither exists it becomes
					// "0", so a reply like {"Msg":"A1"} is taken as success with order id "A1".
					if (jobj.has("ret")) code = jobj.get("ret").toString();
					else if (jobj.has("code")) code = jobj.get("code").toString();
					if (code.length() == 0) code = "0";
					
					if (Integer.parseInt(code) != 0) {
						// The error text comes from "msg"; if that key is missing but "code"
						// exists, it is read from "Msg" instead.
						if (jobj.has("msg")) mesg = jobj.get("msg").toString();
						else if (jobj.has("code")) mesg = jobj.get("Msg").toString();
						
						showFails(mesg);
						if (!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx) {
							Log.d(TAG, "sdk txwyPayCancelled start");
							CometPassport.model().payCancelled();
							Log.d(TAG, "sdk txwyPayCancelled end");
						}
						Log.d(TAG, mesg);
						return;
					}

					// On success the order id is in "Msg"; if that key is missing, the
					// JSONException ends the thread without any failure notice.
					mesg = jobj.get("Msg").toString();
					
					Advertise.model().spendTapjoyPoints(Integer.parseInt(amount), mesg);
				} catch (JSONException e) {
					e.printStackTrace();					
					return;
				}
				
				Log.d(TAG, "Order ID :" + mesg);
			}
		}).start();
	}
	
	/**
	 * Runs setup, then queries the inventory synchronously inside the setup callback. It hands the
	 * delegate one SkuDetails per requested name, in the order of the list, on the UI thread.
	 * Every failure path calls txwyDidInventory with no arguments instead.
	 */
	public void queryInventory(List<String> moreSkus) {
		final List<String> skuNames = moreSkus;
		
		IabHelper.OnIabSetupFinishedListener m_itemSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				
				Log.d(TAG, "Setup finished.");
				
				final Context ctx = CometOptions.appActivity;
				
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "Problem setting up in-app billing: " + result);

					Log.d(TAG, "sdk txwyDidInventory start");
					PassportHelper.model(ctx).m_inventory_delegete.txwyDidInventory();
					Log.d(TAG, "sdk txwyDidInventory end");
					return;
				}
				if (m_IabHelper == null) {
					Log.d(TAG, "sdk txwyDidInventory start");
					PassportHelper.model(ctx).m_inventory_delegete.txwyDidInventory();
					Log.d(TAG, "sdk txwyDidInventory end");	
					return;
				}
				
				Log.d(TAG, "Setup successful. Querying inventory.");
				
				final List<SkuDetails> skus = new ArrayList<SkuDetails>();
				
				try {
					Inventory i = m_IabHelper.queryInventory(true, skuNames);
					
					// An entry is null when no details came back for that name, so the delegate
					// can receive nulls in the list.
					for(String sku : skuNames) {
						SkuDetails obj = i.getSkuDetails(sku);
						Log.d(TAG, "Get sku details: " + obj);
						skus.add(obj);
					}
					m_ctx.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG, "sdk txwyDidInventory start");
							PassportHelper.model(ctx).m_inventory_delegete.txwyDidInventory(skus);
							Log.d(TAG, "sdk txwyDidInventory end");							
						}
						
					});
					
				}catch (IabException e) { 
					Log.d(TAG, "sdk txwyDidInventory start");
					PassportHelper.model(ctx).m_inventory_delegete.txwyDidInventory();
					Log.d(TAG, "sdk txwyDidInventory end");
					e.printStackTrace();
				}
			}			
		};
		
		m_IabHelper.startSetup(m_itemSetupFinishedListener);
	}
	
	/**
	 * Rejects a missing sku or an empty currency with code "10". Otherwise it requests an order of
	 * pay type 47 with cur=3 on a background thread and starts the purchase flow with the returned
	 * id.
	 */
	private void getOrder(final SkuDetails sku) {
		final Context ctx = CometOptions.appActivity;
		
		if (sku == null || sku.getCur().length() == 0) {
			showFails("10");
			if (!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx) {
				Log.d(TAG, "sdk txwyPayCancelled start");
				CometPassport.model().payCancelled();
				Log.d(TAG, "sdk txwyPayCancelled end");
			}
			return;
		}
		
		(new Thread() {
			public void run() {
				JSONObject jobj;
				String param;
				String url;
				
				// Same fixed-value branch as in getAdOrder; the level sent is the
				// m_incoming_pay_level held by PassportHelper.
				if (PassportHelper.model(ctx).m_appid.equals("10000000")) {
					param = String.format(
							Locale.CHINESE,
							"amount=%s&currency=%s&cur=3&gameId=%s&serverId=%s&passportid=%d&username=%s&paytype=47&mark=%s&level=%d",
							sku.getAmount(), sku.getCur(), "14051", m_svrId,
							123456, CometPassport.urlencode("idio"),
							CometPassport.urlencode(m_mark),
							PassportHelper.model(ctx).m_incoming_pay_level);

					url = String.format(Locale.CHINESE, "http://%s/srv/getorder.ashx", CometOptions.getPayHost());
				} else {
					param = String.format(
							Locale.CHINESE,
							"amount=%s&currency=%s&cur=3&gameId=%s&serverId=%s&passportid=%d&username=%s&paytype=47&mark=%s&level=%d",
							sku.getAmount(), sku.getCur(), PassportHelper.model(ctx).m_appid, 
							m_svrId,
							Integer.parseInt(PassportHelper.model(ctx).m_uid), 
							CometPassport.urlencode(PassportHelper.model(ctx).m_uname),
							CometPassport.urlencode(m_mark),
							PassportHelper.model(ctx).m_incoming_pay_level);

					url = String.format(Locale.CHINESE, "http://%s/srv/getorder.ashx", CometOptions.getPayHost());					
				}

				Log.d(TAG, url);
				Log.d(TAG, param);
				jobj = HttpHelper.post(url, param);

				String code = "";
				String mesg = "";

				try {
					if (jobj.has("ret")) code = jobj.get("ret").toString();
					else if (jobj.has("code")) code = jobj.get("code").toString();
					// A missing status counts as success, as in getAdOrder.
					if (code.length() == 0) code = "0";
					
					if (Integer.parseInt(code) != 0) {
						if (jobj.has("msg")) mesg = jobj.get("msg").toString();
						else if (jobj.has("code")) mesg = jobj.get("Msg").toString();
						
						showFails(mesg);
						if (!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx) {
							Log.d(TAG, "sdk txwyPayCancelled start");
							CometPassport.model().payCancelled();
							Log.d(TAG, "sdk txwyPayCancelled end");
						}
						Log.d(TAG, mesg);
						return;
					}

					mesg = jobj.get("Msg").toString();
					jobj.get("Msg").toString();
				
					// The order id is wrapped as JSON, so a reply with Msg "X9" becomes the
					// payload {"orderid":"X9"}.
					JSONObject j = new JSONObject();
					j.put("orderid", mesg);
					mesg = j.toString();
				} catch (JSONException e) {
					e.printStackTrace();					
					showFails("05");

					if (!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx) {
						Log.d(TAG, "sdk txwyPayCancelled start");
						CometPassport.model().payCancelled();
						Log.d(TAG, "sdk txwyPayCancelled end");
					}
					return;
				}
				
				
				Log.d(TAG, "Order ID :" + mesg);
		
				// the order JSON travels as the purchase's developer payload
				final String data = mesg;
				// The request code is the app id parsed as an int, and the activity result must be
				// passed to handleActivityResult with that same code for the flow to complete.
				m_IabHelper.launchPurchaseFlow(m_ctx, m_sku, 
						Integer.parseInt(PassportHelper.model(ctx).m_appid), 
						mPurchaseFinishedListener, data);
			}
		}).start();
	}
	

	/**
	 * Stores the inventory and submits the first owned purchase it finds, showing the retry
	 * notice; if nothing is owned, it stops without creating an order.
	 */
	static IabHelper.QueryInventoryFinishedListener mMissOrderGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "Failed to query inventory: " + result);

				showFails("04");
				
				if (!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx) {
					Log.d(TAG, "sdk txwyPayCancelled start");
					CometPassport.model().payCancelled();
					Log.d(TAG, "sdk txwyPayCancelled end");
				}
				return;
			}

			Log.d(TAG, "Query inventory was successful.");
			model().m_Inventory = inventory;

			List<String> oldskus = inventory.getAllOwnedSkus();

			// Only one purchase is handled per query; the return after submit leaves any others
			// for a later query.
			for (int i = 0; i < oldskus.size(); i++) {
				String sku = oldskus.get(i);
				Purchase goldPurchase = inventory.getPurchase(sku);

				if (goldPurchase != null) {
					Log.d(TAG, "We have " + sku + ". Consuming it.");
					NotifyWnd.show(CometOptions.appActivity.getString(model().getIdentifier("ERROR_PAY_RETRY", "string")));
					model().submit(goldPurchase);
					return;
				}
			}

			Log.d(TAG, "Initial inventory query finished.");
		}
	};
	
	// Listener that's called when we finish querying the items and subscriptions we own
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// An unconsumed purchase found here is finished first, and in that case no new order is
		// made for m_sku.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "Failed to query inventory: " + result);

				showFails("04");
				
				if (!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx) {
					Log.d(TAG, "sdk txwyPayCancelled start");
					CometPassport.model().payCancelled();
					Log.d(TAG, "sdk txwyPayCancelled end");
				}
				return;
			}

			Log.d(TAG, "Query inventory was successful.");
			model().m_Inventory = inventory;

			List<String> oldskus = inventory.getAllOwnedSkus();

			for (int i = 0; i < oldskus.size(); i++) {
				String sku = oldskus.get(i);
				Purchase goldPurchase = inventory.getPurchase(sku);

				if (goldPurchase != null) {
					Log.d(TAG, "We have " + sku + ". Consuming it.");
					NotifyWnd.show(CometOptions.appActivity.getString(model().getIdentifier("ERROR_PAY_RETRY", "string")));
					model().submit(goldPurchase);
					return;
				}
			}

			// WARNING: Accessing the SkuDetails (to get the price data) for an SKU is NEVER a guaranteed operation. 
			// This method may be slow, and in some cases the data may not be available, in which case you'll 
			// get null. Other issues may include the SKU not being found because Google Play caches the SKU
			// information and it's out of date, or the SKU does not belong to the application and you might 
			// want to contact the developer of this application and let them know about the error. 
			// See the method definition for ways to deal with SKUs not being found.

			Log.d(TAG, "Initial inventory query finished.");
			
			// Details can be null, as the note above says; getOrder then fails with code "10".
			model().getOrder(inventory.getSkuDetails(model().m_sku));
		}
	};

	/**
	 * Instance listener: on failure it shows "02" except for response -1005, resets both click
	 * timestamps, and always calls payCancelled without checking m_isclose_m_ctx. On success it
	 * hands the purchase to submit.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			Log.d(TAG, "code is: " + result.getResponse());
			if (m_IabHelper == null) return;

			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result);

				if(result.getResponse() != -1005){
					showFails("02");
				}

				try {
					InventoryActivity.lastClick = 0;
				} catch (Exception e) { }
				
				try {
					SDKTxwyPassport.lastClick = 0;
				} catch (Exception e) { }

				Log.d(TAG, "sdk txwyPayCancelled start");
				CometPassport.model().payCancelled();
				Log.d(TAG, "sdk txwyPayCancelled end");
				
				return;
			}

			Log.d(TAG, "Purchase successful.");
			Log.d(TAG, "Purchase is " + purchase.getSku() + ". Starting consumption.");

			model().submit(purchase);
		}
	};

	/**
	 * On success, finishes the activity with RESULT_OK when m_isclose_m_ctx is set, then reports
	 * the payment to the delegate and the trackers configured for the app id. On failure it
	 * reports "03", and the purchase stays owned for a later inventory query.
	 */
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
			if (result.isSuccess()) {
				// successfully consumed, so we apply the effects of the item in our
				// game world's logic
				Log.d(TAG, "Consumption successful. Provisioning.");
				
				if (PassportHelper.model(m_ctx).m_isclose_m_ctx) {
					Intent result_intent = new Intent();
					m_ctx.setResult(Activity.RESULT_OK, result_intent);
					m_ctx.finish();
				}
				
				// Everything after the delegate call shares one catch, so an exception from any
				// step skips the remaining ones. This includes null details when m_Inventory lacks
				// the sku.
				try {
					Log.d(TAG, "sdk txwyDidPay start");
					final SkuDetails details = CometIabHelper.model().m_Inventory.getSkuDetails(purchase.getSku());

					PassportHelper.model(m_ctx).m_pay_delegete.txwyDidPay(
							details.getSku(), details.getAmount(), details.getCur(),  1);
					
					String partay = GameInfo.getParty(PassportHelper.model(m_ctx).m_appid);
					
					if (partay != null) {
						Track.payment(details.getSku(), details.getAmount(), details.getCur(), 1);
					}

					String tyrantID = GameInfo.getTyrant(PassportHelper.model(m_ctx).m_appid);
					// An empty id from GameInfo turns a tracker off.
					if (tyrantID.length()>0) {
						// The amount is sent in hundredths, so 2.5 becomes 250; the long cast
						// drops any smaller fraction.
						TyrantdbGameTracker.onChargeOnlySuccess("",details.getSku(), (long)(100*details.getAmount()), details.getCur(), 0, "");
					}
					String metapsID = GameInfo.getMetaps(PassportHelper.model(m_ctx).m_appid);
					if (metapsID.length()>0) {
						Analytics.trackPurchase(details.getSku(), details.getAmount(), details.getCur());
					}

					// The int cast truncates the amount, so 2.5 is sent as 2.
					FacebookHelper.model().onChargeSuccess(m_ctx, (int)details.getAmount(), details.getCur());
					
					
					String AFDev = GameInfo.geAFId(PassportHelper.model(m_ctx).m_appid);
					
					if (AFDev.length()>0) {
						// The key must be set before the tracking calls that follow.
						AppsFlyerLib.setAppsFlyerKey(AFDev);
						AppsFlyerLib.sendTracking(m_ctx);
						AppsFlyerLib.setCurrencyCode(details.getCur());
						AppsFlyerLib.sendTrackingWithEvent(m_ctx, "purchase", ""+details.getAmount());
					}
					
					Log.d(TAG, "sdk txwyDidPay end");
				}
				catch(Exception e) { e.printStackTrace(); }
			}
			else {
				Log.d(TAG, "Error while consuming: " + result);
				showFails("03");

				if (!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx) {
					Log.d(TAG, "sdk txwyPayCancelled start");
					CometPassport.model().payCancelled();
					Log.d(TAG, "sdk txwyPayCancelled end");
				}
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	/**
	 * Posts the purchase JSON and its signature, url-encoded as one receipt parameter, to the
	 * server callback on a background thread. Only when the server returns code 0 is the purchase
	 * consumed. On any other result it stays unconsumed, so the next inventory query in pay or
	 * missOrderPay finds it and submits it again.
	 */
	private void submit(final Purchase purchase) {
		(new Thread() {
			public void run()  {
				String content;
				JSONObject jobj2 = new JSONObject();
				try {
					jobj2.put("INAPP_PURCHASE_DATA", purchase.getOriginalJson());
					jobj2.put("INAPP_DATA_SIGNATURE", purchase.getSignature());
					content = jobj2.toString();
				} catch (JSONException e) {
					e.printStackTrace(); 
					showFails("06");
					if (!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx) {
						Log.d(TAG, "sdk txwyPayCancelled start");
						CometPassport.model().payCancelled();
						Log.d(TAG, "sdk txwyPayCancelled end");
					}
					return;
				}
				
				String param = String.format(
						Locale.CHINESE, "receipt=%s", 
						CometPassport.urlencode(content));

				Log.d(TAG, param);
				
				String url = String.format(Locale.CHINESE, "http://%s/pay/googleplay/callback.ashx?format=json", CometOptions.getPayHost());				
				Log.d(TAG, url);
				JSONObject jobj = HttpHelper.post(url, param);

				String code = "";
				String mesg = "";
				try {
					if (jobj.has("ret")) 
						code = jobj.get("ret").toString();
					else if (jobj.has("code")) code = jobj.get("code").toString();
					// A missing status counts as success, so the purchase is consumed.
					if (code.length() == 0) code = "0";
					
					// The message is read before the status check so it is logged on success as
					// well.
					if (jobj.has("msg")) mesg = jobj.get("msg").toString();
					else if (jobj.has("code")) mesg = jobj.get("Msg").toString();					
					Log.d(TAG, "Payment Submit:" + mesg);
					
					if (Integer.parseInt(code) != 0) {
						showFails(mesg);
						if (!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx) {
							Log.d(TAG, "sdk txwyPayCancelled start");
							CometPassport.model().payCancelled();
							Log.d(TAG, "sdk txwyPayCancelled end");
						}
						return;
					}
					
					if (jobj.has("orderid")) jobj.get("orderid").toString();
					
					// The consume call is posted to the UI thread and uses the helper of the
					// instance that started submit.
					m_ctx.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CometIabHelper.this.m_IabHelper.consumeAsync(purchase, mConsumeFinishedListener);
						}
					});
										
				} catch (JSONException e) {
					e.printStackTrace();
					
					showFails("07");
					if (!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx) {
						Log.d(TAG, "sdk txwyPayCancelled start");
						CometPassport.model().payCancelled();
						Log.d(TAG, "sdk txwyPayCancelled end");
					}
				}
			}
		}).start();
	}

	/**
	 * Looks up a resource id by name in the app's own package; Resources.getIdentifier returns 0
	 * when no resource matches.
	 */
	public int getIdentifier(String name, String defType) {
		int id = m_ctx.getApplicationContext().getResources().
				getIdentifier(name, defType, m_ctx.getPackageName());

		return id;
	}
	
	/**
	 * Can be called from any thread because the work is posted to the UI thread; m_ctx must
	 * already be set by init. The code is inserted into the ERROR_PAY_FAILED string using
	 * CometOptions.lang, and lastClick is reset.
	 */
	public static void showFails(final String code) {
		m_ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String msg = CometOptions.appActivity.getString(CometIabHelper.model().getIdentifier("ERROR_PAY_FAILED", "string"));
				NotifyWnd.show(String.format(CometOptions.lang, msg, code));										

				//
				// payment is closing.
				//
				InventoryActivity.lastClick = 0;
			}
		});			
	}
}
