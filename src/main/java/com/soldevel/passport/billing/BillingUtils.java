/*
 * Converts Google Play Billing objects into the app's own SkuDetails and Purchase types, and logs
 * a message for a billing response code. Each converter builds the custom type from a JSON string.
 * The legacy SkuDetails and Purchase supply their original JSON directly, while for ProductDetails
 * a JSON string is assembled from its fields by getSkuDetailsOriginalJson. The converters return
 * null for null input, and also return null after printing the stack trace when the custom
 * constructor throws JSONException.
 */
package com.soldevel.passport.billing;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.ProductDetails;
import com.soldevel.passport.billing.util.Purchase;
import com.soldevel.passport.sdk.billing.SkuDetails;
import com.soldevel.passport.xdsdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public  class BillingUtils
{
  private static final String TAG = "BillingUtils";

  /**
   * 将Google Play 中的SkuDetails转为自定义SkuDetails
   */
  public static SkuDetails conversionSku(com.android.billingclient.api.SkuDetails skuDetails)
  {
    SkuDetails sku = null;
    if(skuDetails==null)
      return null;

    // sku stays null if the constructor throws, so callers get null both for null input and for
    // JSON the custom type rejects.
    try {
      sku = new SkuDetails(skuDetails.getOriginalJson());
    } catch (org.json.JSONException e) {
      e.printStackTrace();
    }
    return sku;
  }

  /**
   * ProductDetails gives no original JSON here, so one is built from its fields first and then
   * parsed into the custom SkuDetails.
   */
  public static SkuDetails conversionSku(ProductDetails product)
  {
    SkuDetails sku = null;
    if(product==null)
      return null;

    try {
      sku = new SkuDetails(getSkuDetailsOriginalJson(product));
    } catch (org.json.JSONException e) {
      e.printStackTrace();
    }
    return sku;
  }

  /**
   * Always returns a JSON string: "{}" for a null product. Otherwise it holds productId, type,
   * title and description, plus price, price_amount_micros and price_currency_code only when
   * one-time purchase offer details exist. Products without those details get no price keys and an
   * error log.
   */
  private static String getSkuDetailsOriginalJson(ProductDetails product)
  {
    JSONObject json = new JSONObject();
    if(product==null)
      return json.toString();

    try
    {
      json.put("productId", product.getProductId());
      json.put("type", product.getProductType());
      if (product.getOneTimePurchaseOfferDetails()!=null)
      {
        json.put("price", product.getOneTimePurchaseOfferDetails().getFormattedPrice());
        json.put("price_amount_micros", product.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
        json.put("price_currency_code", product.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
      }else
      {
        LogUtil.e(TAG, "getSkuDetailsOriginalJson() 获取一次性商品信息为null!");
      }
      json.put("title", product.getTitle());
      json.put("description", product.getDescription());
    } catch (JSONException e) {
      // Wrapping the exception in RuntimeException lets it escape conversionSku(ProductDetails),
      // whose catch only covers JSONException.
      throw new RuntimeException(e);
    }
    return json.toString();
  }

  /**
   * 将Google Play 中的Purchase转为自定义Purchase
   */
  public static Purchase conversionPurchase(com.android.billingclient.api.Purchase purchase, String itemType)
  {
    // itemType is passed to the custom Purchase together with the original JSON and signature. A
    // null purchase or a JSONException from that constructor yields null.
    Purchase pu = null;
    if(purchase==null)
      return null;

    try {
      pu = new Purchase(itemType, purchase.getOriginalJson(),purchase.getSignature());
    } catch (org.json.JSONException e) {
      e.printStackTrace();
    }
    return pu;
  }

  /**
   * 输出BillingResult响应码信息
   * @param respnseCode
   */
  public static void OutputBillingResponseCodeLog(int respnseCode){
    String tag = "OutputBillingResponseCodeLog>>  ";
    LogUtil.d(TAG, tag + "BillingResponseCode: " + respnseCode);
    // The method only logs. A code with no matching case produces just the debug line above, and
    // ERROR is the only case logged at error level.
    switch (respnseCode){
      case BillingResponseCode.FEATURE_NOT_SUPPORTED:
        LogUtil.d(TAG, tag + "当前设备上的Play商店不支持请求的功能");
        break;
      case BillingResponseCode.SERVICE_DISCONNECTED:
        LogUtil.d(TAG, tag + "Play Store服务现在没有连接");
        break;
      case BillingResponseCode.OK:
        LogUtil.d(TAG, tag + "Success");
        break;
      case BillingResponseCode.USER_CANCELED:
        LogUtil.d(TAG, tag + "用户取消");
        break;
      case BillingResponseCode.SERVICE_UNAVAILABLE:
        LogUtil.d(TAG, tag + "网络不可用");
        break;
      case BillingResponseCode.BILLING_UNAVAILABLE:
        LogUtil.d(TAG, tag + "请求的类型不支持结算API版本");
        break;
      case BillingResponseCode.ITEM_UNAVAILABLE:
        LogUtil.d(TAG, tag + "请求的产品无法购买");
        break;
      case BillingResponseCode.DEVELOPER_ERROR:
        LogUtil.d(TAG, tag + "是否签名错误，是否正确设置，是否缺少权限！！");
        break;
      case BillingResponseCode.ERROR:
        LogUtil.e(TAG, tag +  "API操作期间发生致命错误");
        break;
      case BillingResponseCode.ITEM_ALREADY_OWNED:
        LogUtil.d(TAG, tag +  "存在已经购买的商品，需要消费掉");
        break;
      case BillingResponseCode.ITEM_NOT_OWNED:
        LogUtil.d(TAG, tag +  "不存在该商品");
        break;
      // -3 is matched as a bare literal rather than a named constant and is logged with a timeout
      // message. As the last case it needs no break.
      case -3:
        LogUtil.d(TAG,tag+"Google play 超时");
    }
  }
}
