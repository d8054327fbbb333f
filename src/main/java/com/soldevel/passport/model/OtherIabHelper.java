/*
 * Runs a store in-app purchase from start to server confirmation. init builds the billing helper,
 * and otherPay must come after it. otherPay sets up billing and queries the inventory. Any owned,
 * unconsumed purchase is resubmitted first. Otherwise getOrder asks the pay server for an order id
 * and launches the purchase flow with that id as payload. A finished purchase goes to submit,
 * which posts the receipt to the server callback. On acceptance, submit2 notifies the delegate and
 * trackers, logs the event and consumes the item. Every failure path calls showFails with a short
 * code and then tells the delegate txwyPayCancelled with the caller's mark. State is shared
 * through static fields and the singleton returned by model().
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.metaps.analytics.Analytics;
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
 * Holds one purchase at a time. The static listeners reach m_sku, m_mark and m_Inventory through
 * model(), so a second otherPay before the first finishes overwrites the values they read.
 */
public class OtherIabHelper
{
    static final String TAG = "OtherIabHelper";
    /**
     * m_octx is set only by init and is used by showFails, getIdentifier and the order and submit
     * threads, so those need init to have run first.
     */
    private static OtherIabHelper m_obj = null;
    private static Activity m_octx = null;
    private static IabHelper m_OIabHelper = null;

    /**
     * m_sku and m_mark are set by otherPay. m_mark is passed back to the delegate on every success
     * or cancellation.
     */
    private String m_sku;
    private String m_svrId;
    private String m_mark;
    /**
     * Filled by the inventory listener and read by submit2 to look up the purchased item's price
     * and currency.
     */
    private Inventory m_Inventory = null;

    /**
     * Returns the single shared instance, creating it on the first call. The static listeners use
     * it to reach per-purchase fields.
     */
    public static OtherIabHelper model()
    {
        if (m_obj != null)
            return m_obj;

        m_obj = new OtherIabHelper();
        return m_obj;
    }

    /**
     * Forwards the purchase activity result to the billing helper. Before init or after dispose it
     * returns false, so the caller knows the result was not consumed here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (m_OIabHelper == null)
            return false;
        return m_OIabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nulls the helper after disposing it. Later activity results then return false, and the setup
     * and purchase callbacks, which check for null, stop without acting.
     */
    public void dispose()
    {
        if (m_OIabHelper != null)
        {
            m_OIabHelper.dispose();
            m_OIabHelper = null;
        }
    }

    /**
     * Picks the public key used to verify purchase signatures, based on the app id held by
     * PassportHelper. A configured m_pubkey wins. Otherwise one of the built-in keys is chosen by
     * exact app id match.
     */
    public static String getIABPubKey(String m_appid)
    {
        Context ctx = CometOptions.appActivity;

        if(PassportHelper.model(ctx).m_pubkey != "" && PassportHelper.model(ctx).m_pubkey.length() != 0)
        {
            return  PassportHelper.model(ctx).m_pubkey;
        }

        if(PassportHelper.model(ctx).m_appid.equals("10000000"))
        {
            return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAouAefRuo6u42wNjV0kbP64u3i6P5wkJoLknmooa/hpekIJdGuFaWDKjyFMMc6hSpJ2qCLCeW1YeB/53dF5a6ICkl5uRKs8QzZo2ddDOgabIJdV3ohd8VrCE9AXzTVvLKLjheYgBYlZYur5IwcBh6Ig7IW6V6IyphEPv/FHwyYwZh0s/0L262WGC//wJmAOUW/4QpYdYRkHe1lUBmiNPjUuhADpPJtbflZ/FbrWSsc5KoN4yC+YnBpZl5Sp7J14xmBwsWKla0wOrSvJPQvUTfis/1N5LDnPdcUaPHzI5BvJLkq7EM6nHCGE7HKR11DuuqpU91j8f2vj4KtFtqw0FgEwIDAQAB";
        }
        
        if (PassportHelper.model(ctx).m_appid.equals("351514"))
        {
        	return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu/a/lyclJn+GNVqtkg35X5U2I4TfTJJATnd/Lm4MSiO25uT5+PrsOU5K4UeBnyTxVECp5uQfOChReMPEAo49APvkbM0neKG/9zOuApvHylqoa5GdhsQN7T3vypOW6MfQYKu2YhtD86V/tKksDRLblxxKG0hkMOMQ4L5dn6wkrHqW1n7tmLADFEvKm00TlQlBuIpmapWdiXQB90l0h5Megbm4Zp4+Neb6lSwy/CzwjcotKh1e6vEbO1TvCHmysROcH+ycFT9YTi1NOwp20DCva/RYP0YD4vs1YbNvJM4qGmOkDXs4ae0y6LhgKHo4nrqAdAYg4KIRv9yWpip/lfvOnwIDAQAB";
        }
        
        if(PassportHelper.model(ctx).m_appid.equals("151514"))
        {
            return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu/a/lyclJn+GNVqtkg35X5U2I4TfTJJATnd/Lm4MSiO25uT5+PrsOU5K4UeBnyTxVECp5uQfOChReMPEAo49APvkbM0neKG/9zOuApvHylqoa5GdhsQN7T3vypOW6MfQYKu2YhtD86V/tKksDRLblxxKG0hkMOMQ4L5dn6wkrHqW1n7tmLADFEvKm00TlQlBuIpmapWdiXQB90l0h5Megbm4Zp4+Neb6lSwy/CzwjcotKh1e6vEbO1TvCHmysROcH+ycFT9YTi1NOwp20DCva/RYP0YD4vs1YbNvJM4qGmOkDXs4ae0y6LhgKHo4nrqAdAYg4KIRv9yWpip/lfvOnwIDAQAB";
        }
        
        if (PassportHelper.model(ctx).m_appid.equals("152314"))
        {
        	return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3LRY94v5+aD6AFHLXWv/F/QDfqH2T+DCTfsAqUKzIfWIK8gvZhuzm5c5prvUXuHwQ4UyURxEJdZNL7YusvbtiIQLWkfvfNHDzMm6KR1B0zAYzoxfpArcMN/HZACOXXaeuA+6W6OvhF/45/h4jV47z+vxx6t9NB1cqJXmyeDbLKyl4N/v/wuLpKQ8YrCPl/90abVJhvvYQWb1WZr3qTLVx6CfdboyZfKjFPNcqvK+ypz+fol3oiNbVmy6vE2pv2vcRmN4ab5KkEFSStCVXIyROD6ytcAAzmrI4qMfLG5M+girnBZ+x46bX0IxcuGLzd/7eHw30mcNonqr+wV1dhaF8QIDAQAB";
        }
        
        // No configured key and no matching app id gives an empty key, which is handed to
        // IabHelper unchanged.
        return "";
    }

    /**
     * Disposes any earlier helper first, so calling init again replaces the helper rather than
     * leaving two bound. Debug logging is switched on for every instance.
     */
    public void init(Activity ctx)
    {
        if (m_OIabHelper != null)
        {
            m_OIabHelper.dispose();
            m_OIabHelper = null;
        }
        m_octx = ctx;

        PassportHelper.model(ctx);

        // Create the helper, passing it our context and the public key to verify signatures with
        m_OIabHelper = new IabHelper(ctx.getApplicationContext(), getIABPubKey(PassportHelper.model(ctx).m_appid));

        Log.d("pubkey", "pubkey" + getIABPubKey(PassportHelper.model(ctx).m_appid));
        // enable debug logging (for a production application, you should set this to false).
        m_OIabHelper.enableDebugLogging(true);
    }

    /**
     * m_OIabHelper is dereferenced without a check, so init must have been called. Billing setup
     * is started again on every pay request, and the rest of the flow continues from its callback.
     */
    public void otherPay(final String sku, final String mark)
    {
        m_sku = sku;
        m_mark = mark;
        Log.e(TAG, "go other");
        m_OIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
            public void onIabSetupFinished(IabResult result)
            {
                Log.e(TAG, "Setup finished.");

                // Setup failure reports code "01" and cancels with the caller's mark. No inventory
                // query is made.
                if (!result.isSuccess())
                {
                    Log.d(TAG, "Problem setting up in-app billing: " + result);

                    showFails("01");
                    Log.e(TAG,"sdk txwyPayCancelled start");
                    PassportHelper.model(CometOptions.appActivity).m_otherpay_delegete.txwyPayCancelled(mark);
                    Log.e(TAG,"sdk txwyPayCancelled end");
                    return;
                }
                // The helper may have been disposed while setup was pending. In that case the flow
                // stops with no cancellation sent.
                if (m_OIabHelper == null)
                    return;
                Log.d(TAG, "Setup successful. Querying inventory.");
                // Details are requested only for the sku being bought, which is enough for
                // getOrder to find its price through getSkuDetails(m_sku).
                List<String> moreSkus = new ArrayList<String>();
                moreSkus.add(sku);

                try
                {
                    m_OIabHelper.queryInventoryAsync(true, moreSkus, mGotInventoryListener);
                }
                catch (Exception e)
                {
                }
            }
        });
    }
    
    /**
     * Static, so all per-purchase state is read through model(). A failed query reports "04" and
     * cancels.
     */
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
        {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            Log.e(TAG, "Query inventory finished.");
            if (result.isFailure())
            {
                // Handle failure here.
                Log.e(TAG, "Failed to query inventory: " + result);
                showFails("04");
                Log.e(TAG,"sdk txwyPayCancelled start");
                PassportHelper.model(CometOptions.appActivity).m_otherpay_delegete.txwyPayCancelled(model().m_mark);
                Log.e(TAG,"sdk txwyPayCancelled end");
                return;
            }
            Log.e(TAG, "Query inventory was successful.");
            // Stored before anything else, because submit2 later reads SkuDetails from this
            // inventory for both new and resubmitted purchases.
            model().m_Inventory = inventory;

            // An owned purchase that was never consumed is submitted first
            List<String> SkuList = inventory.getAllOwnedSkus();
            // The first owned sku that has a purchase record is submitted, and the method returns.
            // The requested sku is then not bought in this call. For example, if an earlier
            // purchase of another item was never consumed, the user sees the retry notice, that
            // purchase is confirmed and consumed, and the caller must pay again.
            for (int i = 0; i < SkuList.size(); i++)
            {
                String sku = SkuList.get(i);
                Purchase goldPurchase = inventory.getPurchase(sku);
                if (goldPurchase != null)
                {
                    Log.d(TAG, "We have " + sku + ". Consuming it.");
                    NotifyWnd.show(CometOptions.appActivity.getString(model().getIdentifier("ERROR_PAY_RETRY", "string")));
                    model().submit(goldPurchase);
                    return;
                }
            }
            Log.e(TAG, "Initial inventory query finished.");
            // Reached only when nothing is owned. A missing detail for m_sku arrives as null and
            // is rejected in getOrder with "10".
            model().getOrder(inventory.getSkuDetails(model().m_sku));
        }
        };

    /**
     * Instance field, unlike the other listeners, so it captures this instance. It returns
     * silently if the helper was disposed during the purchase.
     */
    IabHelper.OnIabPurchaseFinishedListener mOPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result, com.soldevel.passport.model.billing.Purchase purchase)
        {
            Log.e(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            
            Log.e(TAG, "code is: " + result.getResponse());
            if (m_OIabHelper == null)
            {
                return;
            }

            if (result.isFailure())
            {
                Log.d(TAG, "Error purchasing: " + result);
                // A -1005 response skips the failure notice. It still resets the click guards and
                // still cancels the delegate.
                if(result.getResponse() != -1005)
                {
                	showFails("02");
                }
                // Each click guard is reset in its own try, so a failure in one does not stop the
                // other or the cancellation.
                try
                {
                    InventoryActivity.lastClick = 0;
                }
                catch (Exception e)
                {

                }
                
                try
                {
                	SDKTxwyPassport.lastClick = 0;
                } 
                catch (Exception e)
                {
                }
                Log.e(TAG,"sdk txwyPayCancelled start");
                PassportHelper.model(CometOptions.appActivity).m_otherpay_delegete.txwyPayCancelled(m_mark);
                Log.e(TAG,"sdk txwyPayCancelled end");
                return;
            }

            Log.d(TAG, "Purchase successful.");
            Log.d(TAG, "Purchase is " + purchase.getSku() + ". Starting consumption.");
            // A new successful purchase takes the same path as a resubmitted owned purchase.
            model().submit(purchase);
            return;
        }
    };

    // Called when consumption of a purchase finishes
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
        // Runs last in a successful flow. On failure it reports "03" and cancels, which can follow
        // a txwyDidPay already sent for the same mark by submit2. On success it only logs.
        public void onConsumeFinished(com.soldevel.passport.model.billing.Purchase purchase,
                com.soldevel.passport.model.billing.IabResult result)
        {
            Log.e(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (!result.isSuccess())
            {
                Log.d(TAG, "Error while consuming: " + result);
                showFails("03");
                Log.e(TAG,"sdk txwyPayCancelled start");
                PassportHelper.model(CometOptions.appActivity).m_otherpay_delegete.txwyPayCancelled(model().m_mark);
                Log.e(TAG,"sdk txwyPayCancelled end");
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * Rejects missing details or an empty currency with "10". The order request runs on a new
     * thread because HttpHelper.post blocks.
     */
    private void getOrder(final SkuDetails sku)
    {

        Log.e("m_sku", m_sku);
        if (sku == null || sku.getCur().length() == 0)
        {
            showFails("10");
            Log.e(TAG,"sdk txwyPayCancelled start");
            PassportHelper.model(CometOptions.appActivity).m_otherpay_delegete.txwyPayCancelled(m_mark);
            Log.e(TAG,"sdk txwyPayCancelled end");
            return;
        }

        new Thread()
        {
            public void run()
            {

                // Both values are fixed, so every order is sent with level=0 and an empty mark.
                int notifyid = 0;
                String payMark ="";

                // Builds the form body. The app id fills both gameId and passportid, serverId is
                // "0", the url-encoded device id is the username, and paytype is 47. Example:
                // amount=4.5&currency=USD&cur=3&gameId=X&serverId=0&passportid=X&username=D&paytype=47&mark=&level=0.
                String post = String.format(
                        Locale.CHINESE,
                        "amount=%s&currency=%s&cur=3&gameId=%s&serverId=%s&passportid=%s&username=%s&paytype=47&mark=%s&level=%d",
                        sku.getAmount(), sku.getCur(),

                        PassportHelper.model(m_octx).m_appid, "0", PassportHelper.model(m_octx).m_appid,
                        CometPassport.urlencode(DeviceHelper.getDeviceID()),
                        CometPassport.urlencode(payMark),
                        notifyid);

                String url = String.format(Locale.CHINESE, "http://%s/srv/getorder.ashx", CometOptions.getPayHost());

                Log.e(TAG, url + "?" + post);

                JSONObject json = HttpHelper.post(url, post);
                String r = "", orderid = "";
                try
                {
                    // The result code is read from "ret", else from "code". If neither is present,
                    // r stays empty, the code becomes 0 and the reply is treated as success.
                    if (json.has("ret"))
                    {
                        r = json.get("ret").toString();
                    }
                    else if (json.has("code"))
                    {
                        r = json.get("code").toString();
                    }

                    int code = r.length() == 0 ? 0 : Integer.parseInt(r);
                    if (0 == code)
                    {
                        // On success "Msg" carries the server order id. It is wrapped as
                        // {"orderid":"..."} and sent as the purchase payload. The app id is parsed
                        // as the purchase request code, so it must be numeric.
                        orderid = json.get("Msg").toString();

                        String payload = json.get("Msg").toString();

                        JSONObject json_payload = new JSONObject();
                        json_payload.put("orderid", orderid);
                        payload = json_payload.toString();
                        Log.d(TAG, "Order ID :" + payload);
                        m_OIabHelper.launchPurchaseFlow(m_octx, m_sku,
                            Integer.parseInt(PassportHelper.model(m_octx).m_appid),
                            mOPurchaseFinishedListener, payload);
                    }
                    else
                    {
                        // The message comes from "msg", else from "Msg" when a "code" key exists.
                        // Otherwise an empty message is shown in the failure notice.
                        String msg = "";
                        if (json.has("msg"))
                        {
                            msg = json.get("msg").toString();

                        }
                        else if (json.has("code"))
                        {
                            msg = json.get("Msg").toString();
                        }

                        showFails(msg);
                        PassportHelper.model(CometOptions.appActivity).m_otherpay_delegete.txwyPayCancelled(m_mark);
                        Log.e(TAG, msg);
                        return;
                    }
                }
                catch (JSONException e)
                {
                    // A reply that cannot be read as expected reports "05" and cancels.
                    e.printStackTrace();
                    showFails("05");
                    PassportHelper.model(CometOptions.appActivity).m_otherpay_delegete.txwyPayCancelled(m_mark);
                    return;
                }
            }
        }.start();
    }

    /**
     * Runs only after the server accepted the receipt. The work is posted to the UI thread, and
     * each network log is sent from its own thread. m_Inventory must hold details for the
     * purchased sku, which the inventory query guarantees on this path.
     */
    private void submit2(final Purchase purchase)
    {
        new Thread()
        {
            public void run()
            {
                m_octx.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        final SkuDetails d = OtherIabHelper.model().m_Inventory.getSkuDetails(purchase
                                .getSku());

                        final String orderid = purchase.getOrderId();
                        
                        Log.e("getOrderId", "sdk" + orderid);
                               
                        // Only the last notified order id is stored. So the delegate notice, the
                        // SUBMIT log and the trackers fire once when the same order is confirmed
                        // twice in a row. Orders A, B, A would notify A twice.
                        if (!orderid.equals(CometPreferences.getOtherPayId())) {    
                            /*
                             * 统计充值请求数据
                             */
                            new Thread()
                            {
                                public void run()
                                {
                                    String post = String.format(Locale.CHINESE,
                                            "deviceid=%s&orderid=%s&action=SUBMIT&productid=%s&os=android&appid=%s&sdkver=%s",
                                            CometPassport.urlencode(PassportHelper.model(m_octx).m_advertising_id),
                                            CometPassport.urlencode(orderid), CometPassport.urlencode(d.getSku()),
                                            PassportHelper.model(m_octx).m_appid, CometPassport.urlencode(CometPassport.SDK_Ver));

                                    String url = String.format(Locale.CHINESE, "http://%s/srv/logs.ashx",
                                            CometOptions.getPayHost());


                                    Log.e(TAG, url + "?" + post);

                                    HttpHelper.post(url, post);

                                }
                            }.start();
                            Log.e(TAG,"sdk txwyDidPay start");
                            PassportHelper.model(m_octx).m_otherpay_delegete.txwyDidPay(d.getSku(), d.getAmount(), d.getCur(), 1, m_mark);
                            // Each tracker fires only when GameInfo has a setting for this app: a
                            // non-null party list, or a non-empty tyrant, metaps or AF id.
                            String []party = GameInfo.getParty(PassportHelper.model(m_octx).m_appid);
                            if(party != null)
                            {
                            	Track.payment(d.getSku(), d.getAmount(), d.getCur(), 1);
                            }
                            String tyrantID = GameInfo.getTyrant(PassportHelper.model(m_octx).m_appid);
                            if(tyrantID.length() > 0)
                            {
                                // The amount is scaled to hundredths and truncated to a long, so
                                // 4.5 is sent as 450.
                                TyrantdbGameTracker.onChargeOnlySuccess(orderid,d.getSku(),(long)(d.getAmount() * 100),d.getCur(), 0, "");
                            }
                            String metapsID = GameInfo.getMetaps(PassportHelper.model(m_octx).m_appid);
                            if(metapsID.length() > 0)
                            {
                                Analytics.trackPurchase(d.getSku(), d.getAmount() * 100, d.getCur());
                            }

                            String AFDev = GameInfo.geAFId(PassportHelper.model(m_octx).m_appid);
                            if(AFDev.length() > 0) {
                                // 1. define AF dev key
                                AppsFlyerLib.setAppsFlyerKey(AFDev);

                                // 2. init AF
                                AppsFlyerLib.sendTracking(m_octx);
                                // 3. define purchase-event
                                AppsFlyerLib.setCurrencyCode(d.getCur());
                                AppsFlyerLib.sendTrackingWithEvent(m_octx, "purchase",
                                        "" + d.getAmount());
                            }
                            Log.e(TAG,"sdk txwyDidPay end");
                            /*
							 * 记录已通知的订单号，避免同一订单重复通知
							 */
                            CometPreferences.saveOtherPayId(orderid);
                        
                       }

                        // The CONSUME log is sent on every confirmation, including repeats that
                        // skipped the notifications above.
                        new Thread()
                        {
                            public void run()
                            {
                                String post = String.format(Locale.CHINESE,
                                        "deviceid=%s&orderid=%s&action=CONSUME&productid=%s&os=android&appid=%s&sdkver=%s",
                                        CometPassport.urlencode(PassportHelper.model(m_octx).m_advertising_id),
                                        CometPassport.urlencode(orderid), CometPassport.urlencode(d.getSku()),
                                        PassportHelper.model(m_octx).m_appid, CometPassport.urlencode(CometPassport.SDK_Ver));
                                

                                String url = String.format(Locale.CHINESE, "http://%s/srv/logs.ashx",
                                    CometOptions.getPayHost());

                                Log.e(TAG, url);

                                Log.e(TAG, post);

                                HttpHelper.post(url, post);

                            }
                        }.start();
                        // Consumes the purchase so the item can be bought again. Its result
                        // arrives in mConsumeFinishedListener.
                        m_OIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    }
                });
            }
        }.start();

    }

    /**
     * Posts the signed purchase to the pay server on a new thread. Acceptance hands over to
     * submit2, and a rejection shows the server's message and cancels.
     */
    private void submit(final Purchase purchase)
    {
        new Thread()
        {
            public void run()
            {
                String post = "";
                JSONObject json = null;
                String receipt = "";

                String url = "";
                JSONObject json2 = new JSONObject();
                try
                {
                    // The receipt is a JSON object holding the store's original purchase JSON and
                    // its signature, url-encoded as the single receipt field.
                    json2.put("INAPP_PURCHASE_DATA", purchase.getOriginalJson());
                    json2.put("INAPP_DATA_SIGNATURE", purchase.getSignature());
                    receipt = json2.toString();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // Building the receipt fails only on a JSON error, which reports "06".
                    showFails( "06");
                    Log.e(TAG,"sdk txwyPayCancelled start");
                    PassportHelper.model(CometOptions.appActivity).m_otherpay_delegete.txwyPayCancelled(m_mark);
                    Log.e(TAG,"sdk txwyPayCancelled end");
                    return;
                }

                post = String.format(Locale.CHINESE, "receipt=%s", CometPassport.urlencode(receipt));

                Log.d(TAG, post);
                url = String.format(Locale.CHINESE, "http://%s/pay/googleplay/callback.ashx?format=json",
                        CometOptions.getPayHost());

                Log.e(TAG, url);

                json = HttpHelper.post(url, post);
                String r = "";
                String msg = "";
                try
                {
                    if (json.has("ret"))
                    {
                        r = json.get("ret").toString();
                    }
                    else if (json.has("code"))
                    {
                        r = json.get("code").toString();
                    }

                    // As in getOrder, a missing code counts as 0, so a reply without ret or code
                    // is treated as accepted.
                    int code = r.length() == 0 ? 0 : Integer.parseInt(r);
                    if (json.has("msg"))
                    {
                        msg = json.get("msg").toString();
                    }
                    else if (json.has("code"))
                    {
                        msg = json.get("Msg").toString();
                    }
                    Log.d(TAG, "Payment Submit:" + msg);
                    if (0 == code)
                    {

                        submit2(purchase);

                    }
                    else
                    {
                        showFails(msg);
                        Log.e(TAG,"sdk txwyPayCancelled start");
                        PassportHelper.model(CometOptions.appActivity).m_otherpay_delegete.txwyPayCancelled(m_mark);
                        Log.e(TAG,"sdk txwyPayCancelled end");
                        return;
                    }
                }
                catch (JSONException e1)
                {
                    e1.printStackTrace();
                    // A reply that cannot be read as expected reports "07" and cancels.
                    showFails("07");
                    Log.e(TAG,"sdk txwyPayCancelled start");
                    PassportHelper.model(CometOptions.appActivity).m_otherpay_delegete.txwyPayCancelled(m_mark);
                    Log.e(TAG,"sdk txwyPayCancelled end");
                    return;
                }
            }
        }.start();
    }
    
    /**
     * Looks up a resource id by name in the app's own package. It needs m_octx from init.
     */
    public int getIdentifier(String name, String defType)
    {
        return m_octx.getApplicationContext().getResources().getIdentifier(name, defType, m_octx.getPackageName());
    }
    
    /**
     * Posts to the UI thread, so it is safe to call from the network threads. Codes used in this
     * class are "01" setup, "02" purchase, "03" consume, "04" inventory, "05" order reply, "06"
     * receipt build, "07" receipt reply and "10" missing item details. Server messages are passed
     * through as they are.
     */
    public static void showFails(final String code)
    {
        Log.e("showFails", code);
        m_octx.runOnUiThread(new Runnable()
        {
            public void run()
            {
                String msg = CometOptions.appActivity.getString(model().getIdentifier("ERROR_PAY_FAILED", "string"));
                // The localized ERROR_PAY_FAILED string is a format template that receives the
                // code. It is formatted with CometOptions.lang, and the purchase click guard is
                // cleared so the user can try again.
                NotifyWnd.show(String.format(CometOptions.lang, msg, code));
                InventoryActivity.lastClick = 0;
            }
        });
    }
}
