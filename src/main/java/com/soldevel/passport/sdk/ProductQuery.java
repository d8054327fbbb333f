/*
 * Fetches the third-party payment product list for one app id as JSON over HTTP and hands it to
 * the listener as SkuDetails. The host comes from third-party config, with a built-in fallback
 * when that is empty. The listener is called once in both the success and error callbacks. It gets
 * an empty list when the request fails or when any element fails to parse.
 */
package com.soldevel.passport.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.soldevel.passport.sdk.billing.SkuDetails;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.HttpUrlConnectioHelper;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback.HttpCallbackStringListener;
import com.soldevel.passport.xdsdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 第三方支付的商品列表：app_defines/<appid>.json
 */
public class ProductQuery {

    private static final String TAG = "ProductQuery";

    public static void getThirdInventory(Activity ctx, final String appid, final SDKTxwyPassport.ProductQueringListener listener) {
        String host = XDHelper.getThirdParty(ctx, "txwy_inventory_host");
        if (TextUtils.isEmpty(host)) {
            host = "lpush.app.gamesdk.example";
        }
        // Seconds since the epoch are appended as the query string, so the URL changes every
        // second. For app id "42" at second 1000, the path ends "/app_defines/42.json?1000".
        long timestamp = System.currentTimeMillis() / 1000L;
        String url = String.format(Locale.CHINESE, "https://%s/app_defines/%s.json?%d", host, appid, timestamp);
        LogUtil.d(TAG, "third inventory url: " + url);

        HttpUrlConnectioHelper.doGet(ctx, url, new HttpCallbackStringListener() {
            @Override
            public void onFinish(String response) {
                List<SkuDetails> skus = new ArrayList<SkuDetails>();
                try {
                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {
                        skus.add(new SkuDetails(ja.get(i).toString()));
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "third inventory: " + e.toString());
                    // Discards the elements parsed before the failure, so the listener gets either
                    // all products or none.
                    skus.clear();
                }
                listener.onQuery(skus);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "third inventory: " + e.toString());
                listener.onQuery(new ArrayList<SkuDetails>());
            }
        });
    }
}
