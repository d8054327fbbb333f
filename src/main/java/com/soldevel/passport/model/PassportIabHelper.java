/*
 * Runs in-app purchases through IabHelper for the SDK, with one shared instance that holds the
 * helper, the requested SKU, the mark and the server id, plus a static Activity that the static
 * listeners also use. A purchase needs init first, then pay: its setup callback queries inventory,
 * and the inventory listener either resubmits a purchase still owned or calls getOrder, which asks
 * the pay server for an order id and launches the purchase flow with that id as developer payload.
 * A finished purchase goes to submit, which posts the signed receipt to the server callback; on
 * success submit2 reports to the delegate and the trackers, logs SUBMIT and CONSUME events and
 * consumes the purchase. Failures show a localized message with a short code and usually report
 * cancellation through CometPassport; a failed setup can also fall back to thirdpay.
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
 * Reached through model(); the static listeners reach instance state the same way, so only one
 * purchase's SKU, mark and server id are held at a time, and each pay call overwrites them.
 */
public class PassportIabHelper {
    // Debug tag, for logging
    static final String TAG = "PassportIabHelper";
    /**
     * Created by init and replaced on every init, and set to null by dispose; the setup callbacks
     * and the purchase listener test it for null so they stop after a dispose.
     */
    public IabHelper m_IabHelper = null;
    /**
     * Set only by the two inventory listeners; submit2 reads SKU details from it, so a purchase
     * can be submitted only after one of those listeners has stored an inventory.
     */
    public Inventory m_Inventory = null;
    /**
     * SKU from the latest pay or missOrderPay; the inventory listener looks up its details and
     * getOrder launches the purchase flow for it.
     */
    public String m_sku;
    /**
     * Caller's mark, sent url-encoded in the order request and passed to passportPayCancelled,
     * thirdpay and txwyDidPay; it is separate from PassportHelper's m_mark, which submit may
     * overwrite.
     */
    public String m_mark;
    /**
     * Server id taken by init; sent as serverId in order requests and handed to the Tyrant
     * tracker.
     */
    public String m_svrId;
    /**
     * Created on the first model() call and kept for the life of the process.
     */
    private static PassportIabHelper m_obj = null;
    /**
     * Activity given to init; showFails, the runOnUiThread hops, the broadcast and the finish on
     * consumption all use it, so init must run before any of them.
     */
    public static Activity    m_ctx;
    /**
     * The empty if branch returns the existing instance unchanged; only the first call builds it.
     */
    public static PassportIabHelper model(){
        if(m_obj != null){
        }
        else{
            m_obj = new PassportIabHelper();
        }
        return  m_obj;
    }
    //因为google 需要把公钥基64处理过的文件存进到代码里，程序获取他自己appid 换出来的公钥。
    static public String getIABPubKey(String m_appid)
    {
        // The key is chosen by PassportHelper's appid, read through CometOptions.appActivity.
        // Appid "10000000" gets its built-in key before anything else; for any other appid a
        // non-empty m_pubkey from PassportHelper wins over the built-in keys below. For example,
        // appid "152314" with an empty m_pubkey reaches the third built-in branch, while an appid
        // with no configured key and no branch returns the empty string.
        Context ctx = CometOptions.appActivity;
        String pubkey = "";
        if(PassportHelper.model(ctx).m_appid .equals("10000000")){
            pubkey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAouAefRuo6u42wNjV0kbP64u3i6P5wkJoLknmooa/hpekIJdGuFaWDKjyFMMc6hSpJ2qCLCeW1YeB/53dF5a6ICkl5uRKs8QzZo2ddDOgabIJdV3ohd8VrCE9AXzTVvLKLjheYgBYlZYur5IwcBh6Ig7IW6V6IyphEPv/FHwyYwZh0s/0L262WGC//wJmAOUW/4QpYdYRkHe1lUBmiNPjUuhADpPJtbflZ/FbrWSsc5KoN4yC+YnBpZl5Sp7J14xmBwsWKla0wOrSvJPQvUTfis/1N5LDnPdcUaPHzI5BvJLkq7EM6nHCGE7HKR11DuuqpU91j8f2vj4KtFtqw0FgEwIDAQAB";
        }else if(PassportHelper.model(ctx).m_pubkey != "" && PassportHelper.model(ctx).m_pubkey.length() != 0){
           return  PassportHelper.model(ctx).m_pubkey;
        }else if(PassportHelper.model(ctx).m_appid .equals("351514")){
            pubkey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu/a/lyclJn+GNVqtkg35X5U2I4TfTJJATnd/Lm4MSiO25uT5+PrsOU5K4UeBnyTxVECp5uQfOChReMPEAo49APvkbM0neKG/9zOuApvHylqoa5GdhsQN7T3vypOW6MfQYKu2YhtD86V/tKksDRLblxxKG0hkMOMQ4L5dn6wkrHqW1n7tmLADFEvKm00TlQlBuIpmapWdiXQB90l0h5Megbm4Zp4+Neb6lSwy/CzwjcotKh1e6vEbO1TvCHmysROcH+ycFT9YTi1NOwp20DCva/RYP0YD4vs1YbNvJM4qGmOkDXs4ae0y6LhgKHo4nrqAdAYg4KIRv9yWpip/lfvOnwIDAQAB";
        }else if(PassportHelper.model(ctx).m_appid .equals("151514")){
             pubkey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu/a/lyclJn+GNVqtkg35X5U2I4TfTJJATnd/Lm4MSiO25uT5+PrsOU5K4UeBnyTxVECp5uQfOChReMPEAo49APvkbM0neKG/9zOuApvHylqoa5GdhsQN7T3vypOW6MfQYKu2YhtD86V/tKksDRLblxxKG0hkMOMQ4L5dn6wkrHqW1n7tmLADFEvKm00TlQlBuIpmapWdiXQB90l0h5Megbm4Zp4+Neb6lSwy/CzwjcotKh1e6vEbO1TvCHmysROcH+ycFT9YTi1NOwp20DCva/RYP0YD4vs1YbNvJM4qGmOkDXs4ae0y6LhgKHo4nrqAdAYg4KIRv9yWpip/lfvOnwIDAQAB";
        }else if(PassportHelper.model(ctx).m_appid .equals("152314")){
             pubkey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3LRY94v5+aD6AFHLXWv/F/QDfqH2T+DCTfsAqUKzIfWIK8gvZhuzm5c5prvUXuHwQ4UyURxEJdZNL7YusvbtiIQLWkfvfNHDzMm6KR1B0zAYzoxfpArcMN/HZACOXXaeuA+6W6OvhF/45/h4jV47z+vxx6t9NB1cqJXmyeDbLKyl4N/v/wuLpKQ8YrCPl/90abVJhvvYQWb1WZr3qTLVx6CfdboyZfKjFPNcqvK+ypz+fol3oiNbVmy6vE2pv2vcRmN4ab5KkEFSStCVXIyROD6ytcAAzmrI4qMfLG5M+girnBZ+x46bX0IxcuGLzd/7eHw30mcNonqr+wV1dhaF8QIDAQAB";
        }else if(PassportHelper.model(ctx).m_appid .equals("155814")){
             pubkey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoH1nVy0jc9tx9lKHX/SPoo1w1DbpqPsY6rGNUZdLW0Cztoz0ktLriSEEW0JKQ/YX813SJXz54Yrb1T6abZ/CXZUvvZl+PFH/qHYiBgd2OGjeUlLa2+QXpkwXmb/xGIOg3yYhC943I8bZ6yrvxpJOYiUC3wcelCqNJO0MANAgog2EAxMs8n6qyTRsTW1eK3GO6YVTb64IPu3BU4dkpGhuZTbDllZexofbObO4OsPPfyYPxoOFcNolE1d54QA440BTxASSAjjaziU3aPjOhhd0rAnaVn1ihdth8GKbrdEWFVIp3lH6bbiYbWNZXjo8SrNfdy+1lb1LCY5NOG3W5xGxYQIDAQAB";
        }
        return  pubkey;
    }
    /** IabHelper handle onActivityResult*/
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false when init has not run or after dispose; otherwise the helper decides
        // whether the result belongs to its purchase request.
        return (m_IabHelper == null ? false: m_IabHelper.handleActivityResult(requestCode, resultCode, data));
    }
    /** IabHelper stop service */
    public void dispose() {
        // Nulling the field is what makes pending callbacks quit, since they check m_IabHelper
        // rather than any disposed flag.
        if(m_IabHelper != null) {
            m_IabHelper.dispose();
            m_IabHelper = null;
        }
    }
    public void init(Activity ctx, String svrId){
        if(m_IabHelper != null){
            // A failure while disposing the old helper is only logged, so re-init still replaces
            // it with a new one.
            try{
                m_IabHelper.dispose();
            }
            catch(Exception ex) {
                Log.e(TAG, "init:"+ ex.getMessage());
            }
            m_IabHelper = null;
        }
        m_svrId = svrId;
        m_ctx = ctx;

        PassportHelper.model(ctx);

        // The key goes through getIABPubKey, so an empty key is passed on as is when no branch
        // matches.
        m_IabHelper = new IabHelper(ctx.getApplicationContext(), PassportIabHelper.getIABPubKey( PassportHelper.model(ctx).m_appid));

        Log.d("pubkey",PassportIabHelper.getIABPubKey( PassportHelper.model(ctx).m_appid));

        // Turn on billing debug logging (only for testing before deploying)
        m_IabHelper.enableDebugLogging(true);
    }
    /**
     * Each call starts a new setup on the helper made by init; without init m_IabHelper is null
     * and this throws. Setup completes later through the listener below.
     */
    public void pay(final String sku, final String mark){
        m_sku = sku;
        m_mark = mark;

        m_IabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "Problem setting up in-app billing: " + result);
                    // Setup failure: shows code "01", reports cancellation unless PassportHelper's
                    // m_isclose_m_ctx is set, then tries thirdpay, which acts only when
                    // third-party pay is enabled.
                    PassportIabHelper.showFails("01");
                    if(!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx){
                        CometPassport.model().passportPayCancelled(mark);
                    }
                    thirdpay();
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (m_IabHelper == null){
                    return;
                }
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                // Asking for details of just the requested SKU lets the listener both check owned
                // purchases and find that SKU's price and currency.
                List<String> skuList = new ArrayList<String>();
                skuList.add(sku);
                // If starting the query throws, the exception is dropped, so no listener runs and
                // no error or cancellation is shown.
                try {
                    m_IabHelper.queryInventoryAsync(true, skuList, mGotInventoryListener);
                } catch ( Exception e ) {

                }
            }
        });
    }

    /**
     * Same setup path as pay, but the result goes to mMissOrderGotInventoryListener, which only
     * resubmits purchases already owned and never requests a new order.
     */
    public void missOrderPay(final String sku, final String mark){
        m_sku = sku;
        m_mark = mark;

        m_IabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "Problem setting up in-app billing: " + result);
                    PassportIabHelper.showFails("01");
                    if(!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx){
                        CometPassport.model().passportPayCancelled(mark);
                    }
                    thirdpay();
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (m_IabHelper == null){
                    return;
                }
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                List<String> skuList = new ArrayList<String>();
                skuList.add(sku);
                try {
                    m_IabHelper.queryInventoryAsync(true, skuList, mMissOrderGotInventoryListener);
                } catch ( Exception e ) {

                }
            }
        });
    }

    /**
     * Requests an order for ad-point spending on a background thread; paytype is 54 and cur is
     * taken from the caller, unlike getOrder's fixed 47 and 3.
     */
    public void getAdOrder(final String amount, final String currency, final int cur, final String mark, final Integer level){
        final Context ctx = CometOptions.appActivity;

        new Thread() {
            public void run() {
                String query = "";
                String addr = "";
                // Appid "10000000" sends fixed gameId, passportid and username values in place of
                // the logged-in user's.
                if(PassportHelper.model(ctx).m_appid .equals("10000000")){
                    query = String.format(Locale.CHINESE, "amount=%s&currency=%s&cur=%d&gameId=%s&serverId=%s&passportid=%d&username=%s&paytype=%d&mark=%s&level=%d",
                            amount, currency, cur, "14051",m_svrId, 123456, CometPassport.urlencode("idio"), 54, CometPassport.urlencode(mark),level);
                    addr = String.format(Locale.CHINESE, "https://%s/srv/getorder.ashx", CometOptions.getPayHost());
                }else{
                    // m_uid must be numeric text: parseInt throws NumberFormatException, which the
                    // JSONException catch below does not handle.
                    query = String.format(Locale.CHINESE, "amount=%s&currency=%s&cur=%d&gameId=%s&serverId=%s&passportid=%d&username=%s&paytype=%d&mark=%s&level=%d",
                            amount, currency, cur, PassportHelper.model(ctx).m_appid,m_svrId, Integer.parseInt(PassportHelper.model(ctx).m_uid), CometPassport.urlencode(PassportHelper.model(ctx).m_uname), 54, CometPassport.urlencode(mark),level);
                    addr = String.format(Locale.CHINESE, "https://%s/srv/getorder.ashx", CometOptions.getPayHost());
                }
                Log.d(TAG, query);
                JSONObject job = HttpHelper.post(addr,query);
                String orderId = null;
                try {
                    String ret = "";
                    // The result code comes from "ret", else from "code"; with neither present it
                    // stays empty and counts as 0, that is, success.
                    if(job.has("ret")){
                        ret = job.get("ret").toString();
                    }
                    else if(job.has("code")){
                        ret = job.get("code").toString() ;
                    }
                    int iret = (ret.length() == 0 ? 0: Integer.parseInt(ret));
                    if(iret != 0){
                        String Msg = "";
                        // The message comes from "msg"; without it, and with "code" present, it is
                        // read from "Msg".
                        if(job.has("msg")) {
                            Msg = job.get("msg").toString();
                        }
                        else if(job.has("code")){
                            Msg = job.get("Msg").toString();
                        }
                        PassportIabHelper.showFails(Msg);
                        if(!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx){
                            CometPassport.model().passportPayCancelled(mark);
                        }
                        Log.d(TAG, Msg);
                        return;
                    }
                    // On success the order id is the "Msg" value, e.g. {"ret":0,"Msg":"A1"} gives
                    // order id "A1".
                    orderId = job.get("Msg").toString();
                    // amount must be whole-number text for parseInt, e.g. "100" spends 100 points
                    // against the new order id.
                    Advertise.model().spendTapjoyPoints(Integer.parseInt(amount),orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                Log.d(TAG, "Order ID :" + orderId);
            }
        }.start();
    }

    /**
     * Starts a new setup, then loads details for the given SKUs and hands them to the inventory
     * delegate; each branch below ends in exactly one txwyDidInventory call, the no-argument form
     * on every failure. Unlike pay, it does not store the inventory in m_Inventory.
     */
    public void queryInventory(final List<String> moreSkus){
        m_IabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                final Context ctx = CometOptions.appActivity;
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "Problem setting up in-app billing: " + result);
                    // Setup failure reports code "01", tells the delegate with no list, then tries
                    // thirdpay.
                    PassportIabHelper.showFails("01");
                    Log.d(TAG, "sdk txwyDidInventory start");
                    PassportHelper.model(ctx).m_inventory_delegete.txwyDidInventory();
                    Log.d(TAG, "sdk txwyDidInventory end");
                    thirdpay();
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (m_IabHelper == null) {
                    // A dispose during setup is reported as code "08".
                    PassportIabHelper.showFails("08");
                    Log.d(TAG, "sdk txwyDidInventory start");
                    PassportHelper.model(ctx).m_inventory_delegete.txwyDidInventory();
                    Log.d(TAG, "sdk txwyDidInventory end");
                    return;
                }
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                List<String> skuList = moreSkus;
                // One entry is added per requested SKU in the order given, holding whatever
                // getSkuDetails returned for it.
                final List<SkuDetails> skus = new ArrayList<SkuDetails>();
                try {

                    Inventory inv = m_IabHelper.queryInventory(true, skuList);
                    List<String> list = skuList;
                    for (String sku : list) {
                        SkuDetails skt = inv.getSkuDetails(sku);
                        Log.d(TAG, "Get sku details: " + skt);
                        skus.add(skt);
                    }
                    // The delegate receives the list on the UI thread of m_ctx.
                    m_ctx.runOnUiThread(new Runnable() {
                        public void run() {
                            Log.d(TAG, "sdk txwyDidInventory start");
                            PassportHelper.model(ctx).m_inventory_delegete.txwyDidInventory(skus);
                            Log.d(TAG, "sdk txwyDidInventory end");
                        }
                    });
                    return;
                } catch (IabException e) {
                    // A failed inventory query is reported as code "09".
                    PassportIabHelper.showFails("09");
                    Log.d(TAG, "sdk txwyDidInventory start");
                    PassportHelper.model(ctx).m_inventory_delegete.txwyDidInventory();
                    Log.d(TAG, "sdk txwyDidInventory end");
                    e.printStackTrace();
                    return;
                }
            }
        });
    }
    /**
     * Gets an order id from the pay server for the SKU and then launches the purchase flow with
     * it. Missing details or an empty currency stop here with code "10" and a cancellation, before
     * any request is sent.
     */
    private	void getOrder(final SkuDetails sku){
        final Context ctx = CometOptions.appActivity;
        // get order id from server
        if(sku == null || sku.getCur().length() == 0){
            showFails("10");
            if(!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx){
                CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
            }
            return;
        }
        new Thread() {
            public void run() {
                String query = "";
                String addr = "";
                // Device and advertising ids are read up front but sent only by the last branch.
                String dev_id = DeviceHelper.getDeviceID();
                String advertising_id = PassportHelper.model(ctx).m_advertising_id;
                // All three branches post to the same getorder address with cur 3 and paytype 47;
                // they differ in how the user and level are filled.
                if(PassportHelper.model(ctx).m_appid .equals("10000000")){
                    query = String.format(Locale.CHINESE, "amount=%s&currency=%s&cur=%d&gameId=%s&serverId=%s&passportid=%d&username=%s&paytype=%d&mark=%s&level=%d",
                            sku.getAmount(), sku.getCur(), 3, "14051",m_svrId, 123456, CometPassport.urlencode("idio"), 47, CometPassport.urlencode(m_mark),PassportHelper.model(ctx).m_incoming_pay_level );
                    addr = String.format(Locale.CHINESE, "https://%s/srv/getorder.ashx", CometOptions.getPayHost());

                }else if(GameInfo.getNoLoginID(PassportHelper.model(ctx).m_appid )){
                    query = String.format(Locale.CHINESE, "amount=%s&currency=%s&cur=%d&gameId=%s&serverId=%s&passportid=%s&username=%s&paytype=%d&mark=%s&level=%d",
                            sku.getAmount(), sku.getCur(), 3, PassportHelper.model(ctx).m_appid ,m_svrId,PassportHelper.model(ctx).m_appid , CometPassport.urlencode(DeviceHelper.getDeviceID()), 47, CometPassport.urlencode(m_mark),0);
                    addr = String.format(Locale.CHINESE, "https://%s/srv/getorder.ashx", CometOptions.getPayHost());
                }else{
                    // Logged-in form: m_uid must parse as an int, and the device id, advertising
                    // id and SKU id are sent as well.
                    query = String.format(Locale.CHINESE, "amount=%s&currency=%s&cur=%d&gameId=%s&serverId=%s&passportid=%d&username=%s&paytype=%d&mark=%s&level=%d&device_id=%s&adid=%s&pid=%s",
                            sku.getAmount(), sku.getCur(), 3, PassportHelper.model(ctx).m_appid ,m_svrId, Integer.parseInt(PassportHelper.model(ctx).m_uid), CometPassport.urlencode(PassportHelper.model(ctx).m_uname), 47, CometPassport.urlencode(m_mark),PassportHelper.model(ctx).m_incoming_pay_level ,
                            CometPassport.urlencode(dev_id),CometPassport.urlencode(advertising_id),CometPassport.urlencode(sku.getSku()));
                    addr = String.format(Locale.CHINESE, "https://%s/srv/getorder.ashx", CometOptions.getPayHost());
                }
                Log.d(TAG, addr + "?" + query);
                JSONObject job = HttpHelper.post(addr,query);
                String orderId = null;
                try {
                    String ret = "";
                    if(job.has("ret")){
                        ret = job.get("ret").toString();
                    }
                    else if(job.has("code")){
                        ret = job.get("code").toString() ;
                    }
                    // Same reading of the result as getAdOrder: "ret", else "code", and a missing
                    // code means success.
                    int iret = (ret.length() == 0 ? 0: Integer.parseInt(ret));
                    if(iret != 0){
                        String msg = "";
                        if(job.has("msg")) {
                            msg = job.get("msg").toString();
                        }
                        else if(job.has("code")){
                            msg = job.get("Msg").toString();
                        }
                        PassportIabHelper.showFails(msg);
                        if(!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx){
                            CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
                        }
                        Log.d(TAG, msg);
                        return;
                    }
                    // The order id is wrapped as JSON and becomes the developer payload, e.g. Msg
                    // "A1" gives {"orderid":"A1"}. A non-empty payload is what
                    // mGotInventoryListener later takes as a purchase to resubmit.
                    orderId = job.get("Msg").toString();
                    job.get("Msg").toString();
                    JSONObject json = new JSONObject();
                    json.put("orderid",orderId);
                    orderId = json.toString();

                } catch (JSONException e) {
                    e.printStackTrace();
                    PassportIabHelper.showFails("05");
                    if(!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx){
                        CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
                    }
                    return;
                }
                Log.d(TAG, "Order ID :" + orderId);

                final String mark = orderId;
                // txwyWillPay is posted to the UI thread while this thread goes on to launch the
                // flow, so the two can run in either order.
                m_ctx.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.d(TAG, "sdk txwyWillPay start");
                        PassportHelper.model(CometOptions.appActivity).m_passport_delegete.txwyWillPay(sku.getSku(),sku.getAmount(),sku.getCur(),1);
                        Log.d(TAG, "sdk txwyWillPay end");
                    }
                });

                // The request code is the appid parsed as an int, so handleActivityResult must
                // receive that same code for the purchase to complete.
                m_IabHelper.launchPurchaseFlow(m_ctx, m_sku, Integer.parseInt(PassportHelper.model(ctx).m_appid), mPurchaseFinishedListener, mark);//SKU, request code, listener, developer payload

            }
        }.start();
    }
    /**
     * Runs on the UI thread after a successful server check: it logs a SUBMIT event, calls
     * txwyDidPay, feeds the trackers when a price came back, saves the store order id, logs
     * CONSUME and finally consumes the purchase. Both log events send the store order id and the
     * server order id joined by "||", e.g. "G1||A1".
     */
    private void submit2(final Purchase purchase,final String orderid,final String price){
        new Thread() {
            public void run() {
                m_ctx.runOnUiThread(new Runnable() {
                    public void run() {
                        // Details come from m_Inventory, which must hold this purchase's SKU.
                        SkuDetails sku = PassportIabHelper.model().m_Inventory.getSkuDetails(purchase.getSku());
                        final String orderId = orderid;
                        final String google_orderid = purchase.getOrderId();

                        android.util.Log.d("getOrderId","sdk"+purchase.getOrderId());
                        new Thread() {
                            public void run() {
                                String query = String.format(Locale.CHINESE, "deviceid=%s&orderid=%s&action=SUBMIT&productid=%s&os=android&appid=%s&sdkver=%s",
                                        CometPassport.urlencode(PassportHelper.model(m_ctx).m_advertising_id),CometPassport.urlencode(google_orderid + "||" + orderId),CometPassport.urlencode(sku.getSku()),PassportHelper.model(m_ctx).m_appid,CometPassport.urlencode(CometPassport.SDK_Ver)
                                );
                                String addr = String.format(Locale.CHINESE, "https://%s/srv/logs.ashx", CometOptions.getPayHost());
                                Log.d(TAG, addr + "?" + query);
                                HttpHelper.post(addr,query);
                            }
                        }.start();
                        Log.d(TAG, "sdk txwyDidPay start");
                        // txwyDidPay gets this class's m_mark, not the mark that submit may have
                        // stored in PassportHelper.
                        PassportHelper.model(m_ctx).m_passport_delegete.txwyDidPay(sku.getSku(), sku.getAmount(),sku.getCur(),1,m_mark);
                        // Trackers run only when the server returned a non-empty price, which
                        // Integer.valueOf requires to be a whole number; each tracker is enabled
                        // by its own GameInfo entry for the appid.
                        if(price != null && price.length() > 0){
                            String[] party = GameInfo.getParty(PassportHelper.model(m_ctx).m_appid);
                            if(party != null){
                                Track.payment(sku.getSku(), Integer.valueOf(price).intValue(), "USD",1);
                            }
                            String metapsID = GameInfo.getMetaps(PassportHelper.model(m_ctx).m_appid);
                            if(metapsID.length() > 0){
                                Analytics.trackPurchase(sku.getSku(),  Integer.valueOf(price).intValue(), "USD");
                            }
                            String tyrantID = GameInfo.getTyrant(PassportHelper.model(m_ctx).m_appid);
                            if(tyrantID.length() > 0){
                                // Tyrant receives the price times 100, e.g. price "5" is sent as
                                // 500 in USD.
                                TyrantdbGameTracker.setServer(m_svrId);
                                TyrantdbGameTracker.onChargeOnlySuccess(orderId, sku.getSku(),
                                        Integer.valueOf(price).intValue()*100, "USD",0L,"");
                            }
                            String AFDev = GameInfo.geAFId(PassportHelper.model(m_ctx).m_appid);
                            if(AFDev.length() > 0){
                                AppsFlyerLib.setAppsFlyerKey(AFDev);
                                AppsFlyerLib.sendTracking(m_ctx);
                                AppsFlyerLib.setCurrencyCode("USD");
                                AppsFlyerLib.sendTrackingWithEvent(m_ctx,"purchase",price);
                            }

                            // This call uses the SKU's own amount cast to int and its currency,
                            // not the server price.
                            FacebookHelper.model().onChargeSuccess(m_ctx,(int)sku.getAmount(),sku.getCur());

                        }

                        Log.d(TAG, "sdk txwyDidPay end");

                        // The store order id is saved before consumption starts.
                        CometPreferences.saveOtherPayId(google_orderid);

                        new Thread() {
                            public void run() {
                                String query = String.format(Locale.CHINESE, "deviceid=%s&orderid=%s&action=CONSUME&productid=%s&os=android&appid=%s&sdkver=%s",
                                        CometPassport.urlencode(PassportHelper.model(m_ctx).m_advertising_id),CometPassport.urlencode(google_orderid + "||" + orderId),CometPassport.urlencode(sku.getSku()),PassportHelper.model(m_ctx).m_appid,CometPassport.urlencode(CometPassport.SDK_Ver)
                                );
                                String addr = String.format(Locale.CHINESE, "https://%s/srv/logs.ashx", CometOptions.getPayHost());
                                Log.d(TAG, addr + "?" + query);
                                HttpHelper.post(addr,query);
                            }
                        }.start();
                        // Consumption is the last step; its result goes to
                        // mConsumeFinishedListener.
                        m_IabHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    }
                });
            }
        }.start();
    }
    /**
     * Sends the purchase's original JSON and signature to the pay server's callback for checking.
     * If the server rejects it, the purchase is not consumed, so a later inventory query still
     * lists it as owned.
     */
    private void submit(final Purchase purchase) {
        new Thread() {
            public void run() {
                String receiptdata = "";
                JSONObject job;
                try {
                    // The receipt is a JSON object with INAPP_PURCHASE_DATA and
                    // INAPP_DATA_SIGNATURE keys; failing to build it gives code "06".
                    job = new JSONObject();
                    job.put("INAPP_PURCHASE_DATA", purchase.getOriginalJson());
                    job.put("INAPP_DATA_SIGNATURE", purchase.getSignature());
                    receiptdata = job.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    PassportIabHelper.showFails("06");
                    if(!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx){
                        CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
                    }
                    return;
                }

                String query = String.format(Locale.CHINESE, "receipt=%s", CometPassport.urlencode(receiptdata));
                String addr = String.format(Locale.CHINESE, "https://%s/pay/googleplay/callback.ashx?format=json", CometOptions.getPayHost());

                Log.d(TAG, addr + "&" + query);
                job = HttpHelper.post(addr, query);
                String ret = "", orderid = "", msg = "";
                String price = "";
                try {
                    if(job.has("ret")){
                        ret = job.get("ret").toString();
                    }
                    else if(job.has("code")){
                        ret = job.get("code").toString() ;
                    }
                    // msg is read before the result code is checked, since it is both logged and
                    // shown on failure.
                    int iret = (ret.length() == 0 ? 0: Integer.parseInt(ret));
                    if(job.has("msg")) {
                        msg = job.get("msg").toString();
                    }
                    else if(job.has("code")){
                        msg = job.get("Msg").toString();
                    }
                    Log.d(TAG, "Payment Submit:" + msg);
                    if (iret != 0) {
                        PassportIabHelper.showFails(msg);
                        if(!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx){
                            CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
                        }
                    } else {
                        if (job.has("orderid")) {
                            orderid = job.get("orderid").toString();
                        }
                        if (job.has("price")) {
                            price = job.get("price").toString();
                        }
                        Log.d(TAG, "price:"+price);
                        // A "mark" in the response replaces PassportHelper's m_mark, which the
                        // cancel paths use from then on.
                        if (job.has("mark")) {
                            PassportHelper.model(m_ctx).m_mark = job.get("mark").toString();
                            Log.d(TAG, "mark1:"+PassportHelper.model(m_ctx).m_mark);
                        }
                        // submit2 runs only on success, with empty order id or price when the
                        // server omits them.
                        submit2(purchase,orderid,price);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable response gives code "07" and a cancellation.
                    PassportIabHelper.showFails("07");

                    if(!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx){
                        CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
                    }
                }
            }
        }.start();
    }
    private void thirdpay(){
        // Acts only when PassportHelper's m_google_thirdpay is 1, passing zero amounts, this
        // call's mark, the incoming pay level and the pay delegate.
        if(PassportHelper.model(CometOptions.appActivity).m_google_thirdpay == 1) {
            CometPassport.model().passportThirdPay(CometOptions.appActivity, m_svrId, 0, 0.0,m_mark, PassportHelper.model(CometOptions.appActivity).m_incoming_pay_level,PassportHelper.model(CometOptions.appActivity).m_passport_delegete);
        }
    }
    // Listener that's called when we finish querying the items and subscriptions we own
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result);
                // Inventory failure shows code "04".
                PassportIabHelper.showFails("04");
                if(!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx){
                    CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
                }
                return;
            }
            Log.d(TAG, "Query inventory was successful.");
            // Stored so submit2 can look up SKU details later.
            model().m_Inventory = inventory;
            List<String>skuList = inventory.getAllOwnedSkus();
            for(int i=0; i<skuList.size(); i++){
                String sku = skuList.get(i);
                Purchase	purchase = inventory.getPurchase(sku);
                if(purchase != null) {
                    if(!purchase.getDeveloperPayload().isEmpty()){//submit old order
                        Log.d(TAG, "We have " + sku + ". Consuming it.");
                        NotifyWnd.show(CometOptions.appActivity.getString(PassportIabHelper.model().getIdentifier("ERROR_PAY_RETRY", "string")));
                        PassportIabHelper.model().submit(purchase);
                    }else{//cancel order
                        // This cancellation is reported whatever m_isclose_m_ctx is set to.
                        CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
                        try{
                            NotifyWnd.show(CometOptions.appActivity.getString(PassportIabHelper.model().getIdentifier("ERROR_PAY_RETRY", "string")));
                        }catch(Exception e){
                        }
                        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
                        m_ctx.sendBroadcast(intent);
                    }
                    return;
                }
            }
            Log.d(TAG, "Initial inventory query finished.");
            // A SKU missing from the queried details reaches getOrder as null, which then fails
            // with code "10".
            model().getOrder(inventory.getSkuDetails(model().m_sku));
        }
    };
    // Listener that's called when we finish querying the items and subscriptions we own
    static IabHelper.QueryInventoryFinishedListener mMissOrderGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result);
                PassportIabHelper.showFails("04");
                if(!PassportHelper.model(CometOptions.appActivity).m_isclose_m_ctx){
                    CometPassport.model().passportPayCancelled(PassportHelper.model(m_ctx).m_mark);
                }
                return;
            }
            Log.d(TAG, "Query inventory was successful.");
            model().m_Inventory = inventory;
            List<String>skuList = inventory.getAllOwnedSkus();
            for(int i=0; i<skuList.size(); i++){
                String sku = skuList.get(i);
                Purchase purchase = inventory.getPurchase(sku);
                if(purchase != null) {
                    Log.d(TAG, "We have " + sku + ". Consuming it.");
                    NotifyWnd.show(CometOptions.appActivity.getString(PassportIabHelper.model().getIdentifier("ERROR_PAY_RETRY", "string")));
                    PassportIabHelper.model().submit(purchase);
                    return;
                }
            }
            Log.d(TAG, "Initial inventory query finished.");
        }
    };
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener	mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            Log.d(TAG, "code is: "+result.getResponse());
            // A dispose during the purchase drops the result with no callbacks.
            if (m_IabHelper == null)	return;
            if (result.isFailure()) {
                Log.e(TAG, "Error purchasing: " + result);

                // Cancellation is reported on every failure, and both lastClick fields are reset
                // to 0 whatever the response was.
                if(result.getResponse() != -1005 ){  //only USER_CANCELED will not show code
                    showFails("02");
                }
                InventoryActivity.lastClick = 0;
                SDKTxwyPassport.lastClick = 0;
                CometPassport.model().passportPayCancelled(m_mark);
                return;
            }
            Log.d(TAG, "Purchase successful.");
            // Holds the SKU id, not the developer payload, and is only logged.
            String payload = purchase.getSku();
            Log.d(TAG, "Purchase is " + payload + ". Starting consumption.");
            // The receipt goes to the server before any consumption.
            PassportIabHelper.model().submit(purchase);
        }
    };
    // Called when consumption is complete
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (result.isSuccess()) {
                // successfully consumed; close the payment activity if requested
                Log.d(TAG, "Consumption successful. Provisioning.");

                // After a successful consume, m_ctx is finished with RESULT_OK only when
                // PassportHelper asks to close it; a failed consume is only logged.
                if(PassportHelper.model(m_ctx).m_isclose_m_ctx){
                    Intent intent = new Intent();
                    m_ctx.setResult(Activity.RESULT_OK,intent);
                    m_ctx.finish();
                }
            }
            else {
                Log.e(TAG, "Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };
    public int getIdentifier(String name, String defType){
        // Looks the name up in m_ctx's package; Resources.getIdentifier returns 0 when no such
        // resource exists.
        return m_ctx.getApplicationContext().getResources().getIdentifier(name, defType, m_ctx.getPackageName());
    }
    /**
     * Shows ERROR_PAY_FAILED formatted with the code in CometOptions.lang and resets
     * InventoryActivity.lastClick. Codes used in this class: "01" setup, "02" purchase, "04"
     * inventory, "05" order response, "06" receipt building, "07" receipt response, "08" disposed,
     * "09" query error, "10" missing SKU details, or a server message.
     */
    public static void showFails(final String code){
        m_ctx.runOnUiThread(new Runnable() {
            public void run() {
                String msg = CometOptions.appActivity.getString(PassportIabHelper.model().getIdentifier("ERROR_PAY_FAILED", "string"));
                NotifyWnd.show(String.format(CometOptions.lang, msg, code));
                InventoryActivity.lastClick = 0;
            }
        });
    }
}
