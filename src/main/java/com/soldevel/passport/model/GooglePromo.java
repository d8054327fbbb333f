/*
 * Drives an in-app billing flow against a payment server through one shared instance returned by
 * model(). init disposes any earlier helper, stores the server id and activity in static fields
 * and builds an IabHelper for the current app; exchange or queryInventory must follow it, and each
 * starts helper setup. After setup, the inventory listener either reports an owned sku to the
 * exchange delegate (type "get") or sends the purchase of the stored sku through getOrder.
 * getOrder asks the server for an order id on a background thread, notifies the passport delegate
 * and posts the purchase receipt. When the server accepts the receipt, the purchase is consumed on
 * the UI thread, and the consume listener requests exchange products and broadcasts a
 * purchases-updated intent.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.soldevel.passport.model.billing.IabBroadcastReceiver;
import com.soldevel.passport.model.billing.IabException;
import com.soldevel.passport.model.billing.IabHelper;
import com.soldevel.passport.model.billing.IabResult;
import com.soldevel.passport.model.billing.Inventory;
import com.soldevel.passport.model.billing.Purchase;
import com.soldevel.passport.model.billing.SkuDetails;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePromo extends Activity implements IabBroadcastReceiver.IabBroadcastListener,DialogInterface.OnClickListener{
	
	boolean mIsPremium = false;
    boolean mSubscribedToInfiniteGas = false;
    boolean mAutoRenewEnabled = false;
	
	String mInfiniteGasSku = "";
    String mFirstChoiceSku = "";
    String mSecondChoiceSku = "";
    
    final static int TANK_MAX = 4;
    String mSelectedSubscriptionPeriod = "";
    int mTank;

    // Debug tag, for logging
    static final String TAG = "GooglePromo";
	
	/**
	 * Single instance handed out by model(); it is built with new, so the Android framework never
	 * runs its activity lifecycle.
	 */
	private static GooglePromo m_obj = null;
	/**
	 * Static state shared by the listeners and worker threads: the activity and server id come
	 * from init, sku, mark and type from exchange, and the order id from the server reply in
	 * getOrder; each new call overwrites the previous values.
	 */
	public static Activity m_ctx;
	public static String m_svrId;
	public static String m_orderId;
	public static String m_sku;
	public static String m_mark;
	public static String m_type;
	/**
	 * Creates the instance on the first call and returns the same one afterwards; the static
	 * listeners reach instance methods such as getOrder and submit through it.
	 */
	public static GooglePromo model() {
		if(m_obj != null)
			return m_obj;
		m_obj = new GooglePromo();
		return m_obj;
	}
	
	 IabHelper mHelper;
	// The helper object
    public IabHelper m_IabHelper = null;
    public Inventory m_Inventory = null;

    // Provides purchase notification while this app is running
    IabBroadcastReceiver mBroadcastReceiver;
    
    
  //自定义结果码
    public static void showFails(String Msg){
    	
    	// Failure codes and server messages are only logged at debug level; no callback is made
    	// from here.
    	Log.d(TAG, "showFailds" + Msg);
    }
    
	
	
	static final int RC_REQUEST = 10001; // arbitrary request code for the purchase flow
	
	/**
	 * Forwards an activity result to the billing helper, or returns false when no helper exists
	 * because init has not run or dispose cleared it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(m_IabHelper == null)
            return false;
        
        return m_IabHelper.handleActivityResult(requestCode, resultCode, data);
    } 
	
	/**
	 * Nulls the helper after disposing it, so a second call does nothing and pending setup
	 * callbacks see null and return.
	 */
	public void dispose()
    {
        if(m_IabHelper != null) {
            m_IabHelper.dispose();
            m_IabHelper = null;
        }    
    }  
	
	/**
	 * Must run before exchange or queryInventory, which use the helper without a null check. An
	 * existing helper is disposed first, with any exception only logged, so repeated init calls
	 * replace it.
	 */
	public void init(Activity ctx, String svrId)
    {   
        if(m_IabHelper != null)
        {
            try
            {
                m_IabHelper.dispose();
            }
            catch(Exception e)
            {
                Log.e(TAG, "init:" + e.getMessage());
            }
            m_IabHelper = null;
        }
        
        m_svrId = svrId;
        m_ctx = ctx;
        PassportHelper.model(ctx);       
        // The public key is looked up from the app id held by PassportHelper, and the helper gets
        // the application context rather than the activity.
        m_IabHelper = new IabHelper(ctx.getApplicationContext(), PassportIabHelper.getIABPubKey(PassportHelper.model(ctx).m_appid));
        Log.d("pubkey", PassportIabHelper.getIABPubKey(PassportHelper.model(ctx).m_appid));
        m_IabHelper.enableDebugLogging(true);
    }
	
	 /**
	  * Stores sku, mark and type in static fields read later by the inventory listener, then
	  * starts setup; on success the inventory is queried asynchronously and mGotInventoryListener
	  * continues the flow. Setup failure is only logged and an exception from the query is
	  * swallowed.
	  */
	 public void exchange(String sku, String mark, String type)
	    {
	        m_sku = sku;
	        m_mark = mark;
	        m_type = type;       	
	       
        m_IabHelper.startSetup(new
        	IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
    
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "Problem setting up in-app billing: " + result);
                    return;
                }        
    
                // Have we been disposed of in the meantime? If so, quit.
                if (m_IabHelper == null) return;
    
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                	m_IabHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (Exception e) {
                }
            }
        });

	    }
    
	 
	    /**
	     * Runs setup, then a blocking inventory query for the given skus inside the setup
	     * callback. Failure codes sent to showFails: 01 setup failed, 08 helper disposed
	     * meanwhile, 09 the query threw.
	     */
	    public void queryInventory(final List<String> moreSkus)
	    {
	    	  	
	        m_IabHelper.startSetup(new
	        	IabHelper.OnIabSetupFinishedListener() {
	            @Override
	            public void onIabSetupFinished(IabResult result) {
	                Log.d(TAG, "Setup finished.");
	    
	                if (!result.isSuccess()) {
	                    // Oh noes, there was a problem.
	                    Log.d(TAG, "Problem setting up in-app billing: " + result);
	                    showFails("01");
	                    return;
	                }        
	    
	                // Have we been disposed of in the meantime? If so, quit.
	                if (m_IabHelper == null) {
	                	showFails("08");
	                	return;
	                }
	    
	                // IAB is fully set up. Now, let's get an inventory of stuff we own.
	                Log.d(TAG, "Setup successful. Querying inventory.");
	                try {
	                	// The true argument also requests sku details for moreSkus, which the loop
	                	// below reads per sku.
	                	Inventory inv = m_IabHelper.queryInventory(true, moreSkus);     
	                	List<SkuDetails> skus = new ArrayList<SkuDetails>();
	                	SkuDetails sku;
	                	//获得查询到的商品信息
	                	for(String skuid:moreSkus){                		
	                		sku = inv.getSkuDetails(skuid);
	                		Log.d(TAG, "Get sku details: " + sku);
	                		skus.add(sku);
	                	}
	                } catch (IabException e) {
	                	 showFails("09");
						e.printStackTrace();
					}
	            }
	        });
	       

	    } 
	    
	    
	    /**
	     * Static so both the setup callback in exchange and receivedBroadcast can pass it; it
	     * reads the static m_type and m_sku set by exchange.
	     */
	    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	        public void onQueryInventoryFinished(IabResult result,
	                Inventory inventory) {
	            Log.d(TAG, "Query inventory finished.");

	            // Is it a failure?
	            if (result.isFailure()) {
	                Log.e(TAG, "Failed to query inventory: " + result);
	                // Code 04 marks a failed inventory query; nothing further happens.
	                showFails("04");
	                return;
	            }

	            Log.d(TAG, "Query inventory was successful.");
	            
                if (m_type.equals("get"))
                {                       	  
                	// Walks owned skus in order; only the first with a purchase record is reported
                	// to the exchange delegate, because of the return below.
                	List<String> SkuList = inventory.getAllOwnedSkus();
                	for(int i = 0; i < SkuList.size();i++){
                		String sku = SkuList.get(i);
                		Purchase goldPurchase = inventory.getPurchase(sku);
                    
                    if (goldPurchase != null) {          	   
                        Log.d(TAG, "We have " + sku + ". Consuming it.");
                      
                        PassportHelper.model(m_ctx).m_exchange_delegete.onGetExchange(goldPurchase.getSku());
                       
                        
                        Log.d(TAG, "onGetExchange: " + goldPurchase.getSku());
                        
                        return;
                    }
                 }
                }
                							
				// Reached for any type other than get, and for get when no owned purchase was
				// found; the order flow starts only when the inventory holds a purchase for m_sku.
				Purchase goldPurchase = inventory.getPurchase(m_sku);
				
				if(goldPurchase != null)
				{
					model().getOrder(inventory.getSkuDetails(m_sku), goldPurchase);
				}
				else
					Log.d(TAG, "Initial inventory query finished. Sku not find ");
	        }

	    };
	    
        /**
         * Skips when details are missing or have an empty currency. Otherwise, on a new thread, it
         * posts amount, currency, game, server, user and mark to the order endpoint and stores the
         * returned order id in m_orderId. It then notifies the passport delegate and submits the
         * receipt; submit must come after m_orderId is set because its callback URL carries it.
         */
        private void getOrder(final SkuDetails skus,final Purchase gp) { 
    	
    	// PassportHelper lookups use CometOptions.appActivity, while UI-thread posting and failure
    	// callbacks use m_ctx from init.
    	final Context ctx = CometOptions.appActivity;
    	//sku为空则不处理 
        if (skus==null||skus.getCur().length()==0)
        	return;
   	
		new Thread() {
			public void run() {
				String postString;
				String url;
					
				// Three request shapes: the fixed app id sends a hard-coded game id, passport id
				// and user name; apps flagged by GameInfo.getNoLoginID send the app id as passport
				// id, the device id as user name and level 0; all others send the logged-in uid,
				// which must parse as an int, and the user name.
				if(PassportHelper.model(ctx).m_appid.equals("10000000"))
				{	
					//SDK测试id

					postString = String.format(Locale.CHINESE, "amount=%s&currency=%s&cur=3&gameId=%s&serverId=%s&passportid=%d&username=%s&paytype=47&mark=%s&level=%d", 
							skus.getAmount(), skus.getCur(), "14051", m_svrId, 123456, CometPassport.urlencode("testuser"), CometPassport.urlencode(m_mark),PassportHelper.model(ctx).m_incoming_pay_level);
					url = String.format(Locale.CHINESE, "http://%s/srv/getorder.ashx", CometOptions.getPayHost());
					
				}else if(GameInfo.getNoLoginID(PassportHelper.model(ctx).m_appid)){
					//无登录，从设备ID来获得
					postString = String.format(Locale.CHINESE, "amount=%s&currency=%s&cur=3&gameId=%s&serverId=%s&passportid=%s&username=%s&paytype=47&mark=%s&level=%d", 
							skus.getAmount(), skus.getCur(), PassportHelper.model(ctx).m_appid, m_svrId, PassportHelper.model(ctx).m_appid, CometPassport.urlencode(DeviceHelper.getDeviceID()), CometPassport.urlencode(m_mark),0);
					url = String.format(Locale.CHINESE, "http://%s/srv/getorder.ashx", CometOptions.getPayHost());
				}else{ 
					postString = String.format(Locale.CHINESE, "amount=%s&currency=%s&cur=3&gameId=%s&serverId=%s&passportid=%d&username=%s&paytype=47&mark=%s&level=%d", 
							skus.getAmount(), skus.getCur(), PassportHelper.model(ctx).m_appid, m_svrId, Integer.parseInt(PassportHelper.model(ctx).m_uid), CometPassport.urlencode(PassportHelper.model(ctx).m_uname), CometPassport.urlencode(m_mark),PassportHelper.model(ctx).m_incoming_pay_level);
					url = String.format(Locale.CHINESE, "http://%s/srv/getorder.ashx", CometOptions.getPayHost());
				}
				
				Log.d(TAG, url + "?" + postString);
				
				// post always returns an object; transport and HTTP errors come back as ret 1 with
				// a msg, so they reach the failure branch below.
				JSONObject json = HttpHelper.post(url, postString);
				
				String ret = "";			
				try {
					// The result code is read from ret, else code; a reply with neither is treated
					// as 0 and so as success.
					if (json.has("ret"))
						ret = json.get("ret").toString();
					else if(json.has("code"))
						ret = json.get("code").toString();
					
						
					  //处理json解析不正确
					if (ret.length() == 0)
						ret = "0";
					
					int retcode = Integer.parseInt(ret);
					
					
					// On a non-zero code the message is logged, pay-cancelled fires when a
					// passport delegate is set, and no receipt is sent.
					if (retcode != 0) {
						String msg = "";
						if (json.has("msg"))
							msg = json.get("msg").toString();
						else if(json.has("code"))
							msg =  json.get("Msg").toString();
						
						showFails(msg);
			             
			            if(PassportHelper.model(m_ctx).m_passport_delegete != null)
						    CometPassport.model().passportPayCancelled(m_mark);
	
					
			            Log.d(TAG,msg);
			            return;
					} else {
						// On success the order id comes from the Msg key.
						m_orderId = json.get("Msg").toString();
						JSONObject data = new JSONObject();
						data.put("orderid", m_orderId);						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Code 05 marks an unparsable order reply; the payment is cancelled the same
					// way as a server refusal.
					showFails("05");
					if(PassportHelper.model(m_ctx).m_passport_delegete != null)
					    CometPassport.model().passportPayCancelled(m_mark);
					
					return;
				}	
				
				Log.d(TAG, "Order ID :" + m_orderId);

				// runOnUiThread only queues the delegate call, so submit below may start before
				// txwyWillPay runs.
				m_ctx.runOnUiThread(new Runnable() { 
					public void run() { 
						Log.d(TAG, "sdk txwyWillPay start");
						   PassportHelper.model(CometOptions.appActivity).m_passport_delegete.txwyWillPay(skus.getSku(), skus.getAmount(), skus.getCur(), 1);
						Log.d(TAG, "sdk txwyWillPay end");
					} 
				}); 
				
				// 提交购买凭证
				submit(gp);

			}
		}.start();
	}
	
	/**
	 * Wraps the purchase's original JSON and signature into one object, url-encodes it as the
	 * receipt field and posts it on its own thread to the callback endpoint with m_orderId in the
	 * query. Only a result code of 0 leads to consumption; any other code leaves the purchase
	 * unconsumed and only logs the message.
	 */
	private void submit (final Purchase purchase)
	{
		new Thread() {
			public void run() 
			{
                JSONObject json2 = new JSONObject();

				String jsonString = "";
				try
				{
					json2.put("INAPP_PURCHASE_DATA", purchase.getOriginalJson());

		            json2.put("INAPP_DATA_SIGNATURE", purchase.getSignature());
				
					jsonString = json2.toString();
				}
				catch(JSONException e)
				{
					e.printStackTrace();
					return;
				}
				
				String postString = "";
				postString = String.format(Locale.CHINESE, "receipt=%s", CometPassport.urlencode(jsonString));
				String url = "";
				// The fixed app id posts to a separate host; all other apps use the configured pay
				// host.
				if(PassportHelper.model(CometOptions.appActivity).m_appid.equals("10000000")){
					url = String.format(Locale.CHINESE, "http://test.pay.example/pay/googleplay/callback.ashx?format=json&orderid=%s", m_orderId);
				}else{ 
					url = String.format(Locale.CHINESE, "http://%s/pay/googleplay/callback.ashx?format=json&orderid=%s", CometOptions.getPayHost(), m_orderId);
				}
				
				Log.d(TAG, url);
				
				JSONObject json = HttpHelper.post(url, postString);
				
				String ret = "";
				String msg = "";
				try {
					if (json.has("ret"))
						ret = json.get("ret").toString();
					else if(json.has("code"))
						ret = json.get("code").toString();
						
					//处理json解析不正确
					if (ret.length() == 0)
						ret = "0";
					
					// Same rule as in getOrder: a reply with neither ret nor code counts as
					// success.
					int retcode = Integer.parseInt(ret);
					
					
					
					if (json.has("msg"))
						msg = json.get("msg").toString();
					else if(json.has("code"))
						msg = json.get("Msg").toString();
					Log.d(TAG, "Payment Submit:"+msg);
					
					if(retcode == 0){
							
							// Consumption is posted to the UI thread; mConsumeFinishedListener
							// continues from there.
							m_ctx.runOnUiThread(new Runnable() {
							public void run() {
								m_IabHelper.consumeAsync(purchase, mConsumeFinishedListener);   						
							}
						});
					}
						
	
				} catch (JSONException e) {
					e.printStackTrace();
					// Code 07 marks an unparsable receipt reply.
					showFails("07");
					return;
				}
			}
		}.start();
	}
	
	/**
	 * Looks up a resource id by name and type in the app's package through m_ctx, so init must
	 * have run; Resources.getIdentifier returns 0 when nothing matches.
	 */
	public int getIdentifier(String name, String defType)
	{
		Context ctx2 = m_ctx.getApplicationContext();
		
		return ctx2.getResources().getIdentifier(name,
				defType,
				m_ctx.getPackageName());   
	}
	
	
	@Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
	
    /**
     * Stops if the helper was disposed. On failure it reports code 02 unless the response is
     * -1005, and fires pay-cancelled when a passport delegate is set. On success it submits the
     * receipt through the shared instance with whatever order id m_orderId holds.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        	
        	
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            
        	Log.d(TAG, "code is: " + result.getResponse());
            if (m_IabHelper == null)
                return;


            if (result.isFailure()) {
                Log.e(TAG, "Error purchasing: " + result);
            	if(result.getResponse() != -1005){
            		showFails("02");
            	}

                if(PassportHelper.model(m_ctx).m_passport_delegete != null)
				    CometPassport.model().passportPayCancelled(m_mark);

                return;
            }


            Log.d(TAG, "Purchase successful.");

            Log.d(TAG, "Purchase is " + purchase.getSku() + ". Starting consumption.");
                
            model().submit(purchase);
        }
    };
	
	
    // Called when consumption is complete
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
                // successfully consumed, so notify that the purchases were updated
                Log.d(TAG, "Consumption successful. Provisioning.");

            	
            	CometPassport.model().getExchangeProduct(m_ctx, new SDKTxwyPassport.GetExchangeDelegete(){

					@Override
					public void onGetExchange(String productID) {
						
						Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
						m_ctx.sendBroadcast(intent);						
												
					}				
            		
            	});  
            }
            else {
            	Log.e(TAG, "Error while consuming: " + result);
            	
            }

            Log.d(TAG, "End consumption flow.");
        }
    };
    
	/**
	 * Re-runs the inventory query with the shared listener when purchases change; any exception,
	 * such as another async operation already running, is logged instead of thrown.
	 */
	@Override
	public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (Exception e) {
            Log.d(TAG, "Error querying inventory. Another async operation in progress.");
        }
	}
	
}
