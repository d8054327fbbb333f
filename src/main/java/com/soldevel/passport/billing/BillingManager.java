package com.soldevel.passport.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.soldevel.passport.billing.util.Inventory;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.billing.SkuDetails;
import com.soldevel.passport.xdsdk.CometOptions;
import com.soldevel.passport.xdsdk.CometPassport;
import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.ThirdParty;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.HttpUrlConnectioHelper;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback.HttpCallbackModelListener;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to it through BillingClient
 * and caches product details.
 * 处理与Google Play商店的所有交互（通过计费库实现），通过计费客户端维护与它的连接，并缓存商品详情.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    /**
     * Taken from the controller's getUpdateListener. It receives onPurchaseConsume after a
     * purchase is verified and onConsumeFinished after every consume attempt. It stays null, and
     * those calls are skipped, if no controller was ever passed.
     */
    private IBillingUpdatesListener mBillingUpdatesListener;

    /**
     * Built once in the constructor with this object as the purchase listener. destroy() sets it
     * to null, and executeServiceRequest and queryPurchases check for null before using it.
     */
    private BillingClient mBillingClient;
    /**
     * Set by each queryPurchases run. While it is false (silent recovery queries), showFail and
     * showFailResetGame show no toast.
     */
    private boolean mIsPurchasing = false;
    /**
     * The activity from the first getInstance call. It is used for SharedPreferences reads,
     * toasts, the broadcast and launching the billing flow.
     */
    private Activity mActivity;

    /**
     * Handler bound to the looper of myHandlerThread, so recovery messages run remedy() off the UI
     * thread.
     */
    private Handler mHandler;
    private HandlerThread myHandlerThread;

    /**
     * Replaces the pay-host order URL when the stored APPID equals the fixed value checked in
     * getOrderID and getOrderIDOOAP.
     */
    private final String TEST_URL2 = "https://i.billing.example/srv/getorder.ashx?";
    /**
     * Replaces the pay-host verification URL under the same APPID check in verifyDeveloperPayload.
     */
    private final String TEST_URL3 = "https://i.billing.example/pay/googleplay/callback.ashx?format=json&";

    /**
     * Recovery attempts still allowed. An order response with a positive interval resets it to
     * REMEDY_TIMES, each remedy() run takes one, and it is reset to 0 when no user id is stored.
     */
    private int mTimes;
    /**
     * Seconds to wait between recovery runs, taken from the order response. A positive value below
     * 20 is raised to 20, and zero or negative means no scheduled retries.
     */
    private int interval;

    /**
     * Number of recovery attempts granted after each order response that carries a positive
     * interval.
     */
    private static final int REMEDY_TIMES = 10;
    /**
     * Single shared instance. It is created by getInstance and cleared by destroy() only when the
     * client was ready.
     */
    private static BillingManager mBillingManager;

    /**
     * Message.what value that makes the handler call remedy().
     */
    private final int WHAT_REMEDY = 3;// 执行补单消息

    //缓存从服务端查询到的商品id map<productId,ProductDetails>
    private final Map<String, ProductDetails> productDetailsMap = new HashMap<>();

    /**
     * The payment the user started. getOrderID fills in its mOrderId, and invoke() reports to its
     * listener and then sets it to null. While it is null (recovery or redemption), invoke() does
     * nothing.
     */
    private Product mProduct = null;//当前正要执行的product

    /**
     * Called on the verification thread or the HTTP callback thread. msg is the server's message,
     * or empty.
     */
    public interface OnVerifyListener {
        void onVerifyFinished(boolean verifyOK, String msg);
    }

    /**
     * ok is true only together with the same non-null details passed to getOrderID.
     */
    public interface GetOrderIdListener {
        void onGetOrderId(boolean ok, ProductDetails details);
    }

    /**
     * Called when the client is missing or the connection attempt fails, so the caller can report
     * or retry.
     */
    public interface ExecuteServiceRequestListener {
        void onFaild(String errorMes);
    }

    /**
     * Pending purchases are enabled so Play can deliver purchases in the PENDING state to
     * onPurchasesUpdated. The handler thread is started here so recovery messages can be processed
     * from the start.
     */
    private BillingManager(Activity activity) {
        LogUtil.d(TAG, "初始化BillingManager");
        mActivity = activity;
        mBillingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        initHandler();
    }

    //单例模式构造本类实例  activity:参数 传生命周期长的实例
    public static BillingManager getInstance(Activity activity, BillingController controller) {
        // Only the first call creates the instance, so the activity passed to later calls is
        // ignored.
        if (mBillingManager == null) {
            synchronized (BillingManager.class) {
                mBillingManager = new BillingManager(activity);
            }
        }
        // Runs on every call: a non-null controller replaces the update listener, and a null one
        // keeps the previous listener.
        mBillingManager.setBillingController(controller);
        return mBillingManager;
    }

    /**
     * 通过controller来设置此类的mBillingUpdatesListener,此类的支付回调通过此接口回调到controller类的实例中
     * @param controller
     */
    private void setBillingController(BillingController controller) {
        // A null controller leaves mBillingUpdatesListener unchanged.
        if (controller != null) {
            mBillingUpdatesListener = controller.getUpdateListener();
        }
    }

    /**
     * 自动设置中调用的补单，执行一次补单,如果存在未确认订单
     * 只是启动连接，满足所有条件才会一次补单
     */
    public void startConnectionToRemedy() {
        // Always calls startConnection, even when the client is already connected. After an OK
        // setup it runs a silent (isPurchasing false) purchase query and passes the list to
        // handleLostPurchase. The null failure listener means connection errors are only logged or
        // toasted here, never reported to a caller.
        LogUtil.d(TAG, "连接服务,并执行一次查询补单...");
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "查询补单>> BillingClient连接完成，开始查询");
                // With false, a failed query shows no toast, and its invoke(false) affects only a
                // payment that is already in progress.
                queryPurchases(false, new IPurchaseResponseListener() {
                    @Override
                    public void onPurchaseResponse(List<Purchase> purchaseList) {
                        LogUtil.d(TAG, "查询补单>> 查询完成，开始处理...");
                        handleLostPurchase(purchaseList);
                    }
                });
            }
        }, null);
    }


    /**
     * 点击支付按钮， 如果有待处理的商品，补单，
     * 如果没有，继续正常支付流程
     * @param product
     */
    public void startPayment(Product product) {
        // mProduct must be set before the query, because every later step reads it: invoke,
        // handlePurchase, prePayment and initiatePurchaseFlow. The query runs with isPurchasing
        // true, so its failures show toasts and cancel the payment.
        LogUtil.d(TAG, "点击购买...");
        mProduct = product;
        queryPurchases(true, new IPurchaseResponseListener() {
            @Override
            public void onPurchaseResponse(List<Purchase> purchaseList) {
                // If the query fails, this callback is never reached; queryPurchases cancels the
                // payment itself.
                if (purchaseList != null && purchaseList.size() > 0) {
                    LogUtil.d(TAG, "点击购买>> 查询到需要消费的商品项：" + purchaseList.size());
                    Purchase unconsumedPurchase = null;
                    for (Purchase purchase : purchaseList) {
                        LogUtil.d(TAG, "点击购买>> 掉单项或者兑换项: " + purchase.getProducts());
                        if (lostOrder(purchase) != null) {
                            LogUtil.v(TAG, "是掉单项");
                            unconsumedPurchase = purchase;
                            break;
                        } else {
                            LogUtil.v(TAG, "正常购买时，忽略存在的待兑换项");
                        }
                    }

                    // Only a PURCHASED lost order is recovered, and the new payment is then
                    // skipped. Its verification and consumption end in invoke(), so the clicked
                    // product's listener gets onPayment for the recovered purchase. The details in
                    // that call come from the cache and may be null.
                    if (unconsumedPurchase != null) {
                        int state = unconsumedPurchase.getPurchaseState();
                        if (state == Purchase.PurchaseState.PURCHASED) {
                            LogUtil.d(TAG, "点击购买>> 存在已支付未消费的订单，执行补单");
                            handlePurchase(unconsumedPurchase);
                            return;
                        } else {
                            LogUtil.d(TAG, "点击购买>> 订单状态不是已支付，不执行补单 " + state);
                        }
                    }
                }
                // Reached when no lost order exists or when its state is not PURCHASED, for
                // example PENDING. The payment then continues normally.
                prePayment();//只进行支付流程，不在回调中执行支付流程，避免递归

            }
        });
    }

    /**
     * Needs mProduct with a non-empty product id. Without one it returns before any query, and the
     * product's listener is not called.
     */
    private void prePayment() {
        LogUtil.v(TAG, "执行购买...");

        List<String> idList = new ArrayList<>();

        if (mProduct != null && !TextUtils.isEmpty(mProduct.mProductID)) {
            LogUtil.i(TAG, "执行购买>> 购买项id: " + mProduct.mProductID);
            idList.add(mProduct.mProductID);
        }

        if (idList.size() == 0) {
            LogUtil.d(TAG, "执行购买>> 购买失败，没有有效的prouductId。");
            return;
        }
        // The query is always for INAPP products. A connection failure arrives here as
        // DEVELOPER_ERROR with an empty list, synthesized by queryProductDetailsAsync.
        queryProductDetailsAsync(idList, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> accessibleDetails) {
                LogUtil.d(TAG, "执行购买>> 查询商品详情结果: " + billingResult.getResponseCode());

                // Maps Play error codes to the codes shown in toasts: 12 for a dropped service and
                // 10 for DEVELOPER_ERROR. Both cancel the payment.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    LogUtil.e(TAG, "执行购买>> billingClient服务中断,showFail(12)  ");
                    showFail("12");
                    invokeCancle();
                    return;
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                    LogUtil.e(TAG, "执行购买>> Please fix the input params. SKU type can't be empty. ");
                    showFail("10");
                    invokeCancle();
                    return;
                }

                // Other response codes fall through. With an empty list, details stays null and
                // the else branch reports code 11.
                ProductDetails details = null;
                for (ProductDetails sku : accessibleDetails) {
                    LogUtil.i(TAG, "执行购买>> 查询到商品：" + sku.getProductId());
                    // The exact product id must match. Extra entries in the list are ignored.
                    if (mProduct != null && sku.getProductId().equals(mProduct.mProductID)) {
                        LogUtil.d(TAG, "执行购买>> 存在此商品：" + sku.getProductId());
                        details = sku;
                        break;
                    }
                }

                if (details != null) {
                    // getOrderID writes the server order id into mProduct.mOrderId before it calls
                    // back. initiatePurchaseFlow relies on that id.
                    getOrderID(details, mProduct, new GetOrderIdListener() {
                        @Override
                        public void onGetOrderId(boolean ok, ProductDetails details) {
                            if (ok && details != null) {
                                LogUtil.d(TAG, "执行购买>> 开始执行购买流...");
                                initiatePurchaseFlow(details);
                            } else if (!ok) {
                                LogUtil.d(TAG, "执行购买>> 创建订单失败，终止购买。");
                                showFail("14");
                                invoke(false, null);
                            }
                        }
                    });
                } else {
                    LogUtil.e(TAG, "执行购买>> 库存中查询欲购买商品失败");
                    showFail("11");
                    invokeCancle();
                }
            }
        });
    }

    /**
     * Handler to billing updates
     * 在点击购买或者补单流程中接受支付结果
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The Billing library calls this after launchBillingFlow and for other purchase updates it
        // delivers. A completed PURCHASED purchase goes on to server verification. Every non-OK
        // response code ends the payment.
        LogUtil.v(TAG, "*** onPurchasesUpdated() *** >> Google Play回调结果: " + billingResult.getResponseCode() + " debugMessage: " + billingResult.getDebugMessage());
        String start = "onPurchasesUpdated()>> ";
        BillingUtils.OutputBillingResponseCodeLog(billingResult.getResponseCode());//输出响应码日志

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            // An OK result with a null or empty list is treated as a failure.
            if (purchases != null && purchases.size() != 0) {
                LogUtil.d(TAG, start + "购买结束，开始验证购买项" + purchases.size() + "个");
                Purchase completePurchase = null;
                String orderId = "";
                if (mProduct != null) {
                    LogUtil.d(TAG, "产品项ID：" + mProduct.mProductID);
                }
                // The loop keeps the last non-null purchase and the profile id of the last
                // purchase with account identifiers. With the usual single purchase, both refer to
                // the same item.
                for (Purchase purchase : purchases) {

                    if (purchase != null) {
                        completePurchase = purchase;
                        LogUtil.d(TAG, start + "完成购买的产品项: " + completePurchase + " products:" + completePurchase.getProducts());
                        if (completePurchase.getAccountIdentifiers() != null) {
                            orderId = completePurchase.getAccountIdentifiers().getObfuscatedProfileId();
                            LogUtil.d(TAG, start + "有效负载：" + orderId);
                        }
                    }

                }

                // Reached only when every element of the list was null.
                if (completePurchase == null) {
                    LogUtil.d(TAG, start + "没有返回购买项，购买失败, return! ");
                    invokeCancle();
                    return;
                }

                // An empty profile id means the purchase was not launched by initiatePurchaseFlow,
                // which always sets it to the order id. An "OOAPQueryNotification" broadcast is
                // sent so a receiver can handle it, and the current payment is cancelled.
                if (TextUtils.isEmpty(orderId)) {
                    LogUtil.d(TAG, "没有负载参数(不是应用内购买)，return！");
                    Intent intent = new Intent("OOAPQueryNotification");
                    mActivity.sendBroadcast(intent);
                    invokeCancle();
                    return;
                }

                // Only PURCHASED moves on to verification. PENDING and UNSPECIFIED_STATE are just
                // logged, and mProduct stays set until a later update or invoke.
                int purchaseState = completePurchase.getPurchaseState();
                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                    LogUtil.i(TAG, start + "已经完成购买");
                    handlePurchase(completePurchase);
                }

                if (purchaseState == Purchase.PurchaseState.PENDING) {
                    LogUtil.i(TAG, start + "待处理的购买（应用外） ");
                }

                if (purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    LogUtil.i(TAG, start + "未指明状态");
                }
            } else {

                LogUtil.d(TAG, start + "购买成功，但是没有购买项返回");
                invokeCancle();
            }

        } else {
            // ITEM_ALREADY_OWNED usually means an unconsumed purchase of the same product exists.
            // Code 01 uses the restart-game message.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                LogUtil.e(TAG, start + "存在已经购买的商品，需要消费掉。如果仍有问题，可以尝试清除Goole play缓存。01");
                showFailResetGame("01");

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // A user cancel shows no toast, but it still reaches invokeCancle below.
                LogUtil.e(TAG, start + "用户取消");

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                LogUtil.e(TAG, "Play Store服务没有连接，检查账号配置，请稍后再试。05");
                showFailResetGame("05");

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                LogUtil.e(TAG, start + "请检查传入的SkuDetail是否正确，是否正确签名，是否正确设置，是否缺少权限。");
                showFailResetGame("13");

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                LogUtil.e(TAG, start + "请检查传入的SkuDetail是否正确，是否正确签名，是否正确设置，是否缺少权限。");
                showFail("06");

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                LogUtil.e(TAG, start + "Google play 超时，请稍后再试。");
                showFail("07");

            } else {

                // Any other code is shown as "15-" followed by the number. For example, a code of
                // 4 shows "15-4".
                LogUtil.d(TAG, start + "未知错误resultCode: " + billingResult.getResponseCode());
                showFailResetGame("15-" + billingResult.getResponseCode());
            }

            // All non-OK codes, USER_CANCELED included, end the payment with onCancel.
            invokeCancle();
        }

        LogUtil.d(TAG, start + "--end--");

    }

    private Purchase lostOrder(Purchase purchase) {
        LogUtil.v(TAG, "返回掉单项 start");
        String start = "返回掉单项>> ";

        if (purchase == null) {
            LogUtil.d(TAG, start + "purchase is null , return null");
            return null;
        }

        //掉单项、兑换码或者积分兑换项
        String orderId = "";
        if (purchase.getAccountIdentifiers() != null) {
            orderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            LogUtil.d(TAG, start + "有效负载：" + orderId);

            if (!TextUtils.isEmpty(orderId)) {
                LogUtil.d(TAG, start + "查询到是掉单项 , end");

                return purchase;
            } else {
                LogUtil.d(TAG, start + purchase + "没有有效负载，为积分或者兑换码兑换");
            }

        } else {
            LogUtil.d(TAG, start + purchase + "没有有效负载，不是掉单项");
        }

        LogUtil.d(TAG, start + "return null");
        return null;
    }

    /**
     * Start a purchase flow
     */
    public void initiatePurchaseFlow(ProductDetails details) {
        // Caches the details by product id, so getProductDetailsFromMap can return them to the
        // listener after consumption.
        LogUtil.v(TAG, "**** 开始执行购买流 ****  ");
        productDetailsMap.put(details.getProductId(), details);

        LogUtil.i(TAG, "开始执行购买流>> 商品项信息: " + details);

        // Runs at once if the client is ready. Otherwise it runs after a successful connection.
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                String orderID = "";
                if (mProduct != null) {
                    orderID = mProduct.mOrderId;
                    LogUtil.d(TAG, "开始执行购买流>> 负载的内容串developerPayload: " + orderID);
                }

                LogUtil.i(TAG, "开始执行购买流>> 执行购买弹框");
                BillingFlowParams.ProductDetailsParams productDetailsParams;
                // For subscriptions, the first offer's token is used when there is one. One-time
                // products take the details alone.
                if (details.getProductType().equals(BillingClient.ProductType.SUBS)) {
                    LogUtil.i(TAG, "开始执行购买流>> 订阅项");
                    String offerToken = "";
                    List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = details.getSubscriptionOfferDetails();
                    if (offerDetailsList != null && offerDetailsList.size() > 0) {
                        offerToken = offerDetailsList.get(0).getOfferToken();
                    }
                    if (!TextUtils.isEmpty(offerToken)) {
                        productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details)
                                .setOfferToken(offerToken)
                                .build();
                    } else {
                        productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details)
                                .build();
                    }
                } else {
                    LogUtil.i(TAG, "开始执行购买流>> 消费项");
                    productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(details)
                            .build();
                }
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                productDetailsParamsList.add(productDetailsParams);

                // A single-product flow: the list always holds exactly one ProductDetailsParams.
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(orderID)
                        .setObfuscatedProfileId(orderID)
                        .build();
                // The outcome is not returned here. It arrives through onPurchasesUpdated.
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        };
        // No failure listener is passed. If the connection fails, only SERVICE_DISCONNECTED
        // cancels the payment, through startServiceConnection; other setup errors are just logged.
        this.executeServiceRequest(purchaseFlowRequest, null);

    }

    /**
     * 查询消费型商品详情
     *
     * @param itemIds  商品id列表
     * @param listener 查询结果回调
     */
    public void queryProductDetailsAsync(
            List<String> itemIds,
            ProductDetailsResponseListener listener) {
        // Each id is queried as an INAPP product, and the Play response is forwarded to the
        // listener unchanged. When the connection cannot be made, the listener receives a
        // synthetic failure instead.
        LogUtil.v(TAG, "查询商品详情...");

        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

                // An empty itemIds gives an empty product list. Callers in this class return
                // before that can happen.
                for (String id : itemIds) {
                    LogUtil.d(TAG, "查询充值项>>productId:" + id);

                    QueryProductDetailsParams.Product product =
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(id)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build();

                    productList.add(product);

                }

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                        new ProductDetailsResponseListener() {
                            public void onProductDetailsResponse(BillingResult billingResult,
                                                                 List<ProductDetails> skuDetailsList) {
                                LogUtil.d(TAG, "查询商品详情结束");
                                listener.onProductDetailsResponse(billingResult, skuDetailsList);
                            }
                        }
                );
            }
        };

        // On a connection failure, a DEVELOPER_ERROR result with the error text and an empty list
        // is passed on, so every caller takes its own error branch without a special case.
        executeServiceRequest(queryRequest, new ExecuteServiceRequestListener() {
            @Override
            public void onFaild(String errorMes) {
                LogUtil.e(TAG, "查询充值项>>billingClient发生错误。" + errorMes);
                BillingResult result = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR).setDebugMessage(errorMes).build();
                List<ProductDetails> list = new ArrayList<>();
                listener.onProductDetailsResponse(result, list);

            }
        });
    }

    /**
     * Consume the given purchase
     */
    public void consumeAsync(Purchase purchase) {
        // The token is read before the request is queued, so the runnable and the listener both
        // work on this purchase even if the connection is made later.
        LogUtil.v(TAG, "*** 执行消费 *** ");
        final String token = purchase.getPurchaseToken();
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // On success, the details are looked up in the cache by the purchase's first
                // product id. invoke() then reports onPayment to the current product, if there is
                // one, and clears it.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.d(TAG, "执行消费>> 完成消费");
                    // 处理消费逻辑  Handle a consumption.
                    ProductDetails details = getProductDetailsFromMap(purchase);
                    if (details == null) {
                        LogUtil.d(TAG, "执行消费>> 获得skuDetails失败，接入方得到的是null。如果是兑换或者补单(mProduct is null)，忽略该日志");
                    }
                    invoke(true, details);
                } else {
                    LogUtil.d(TAG, "执行消费>> 消费失败");
                    // A failed consume reports onCancel to the current product. The purchase stays
                    // unconsumed and can be found again by a later recovery query.
                    invoke(false, null);
                }

                // The controller is told the token and the response code for both success and
                // failure.
                if (null != mBillingUpdatesListener) {
                    mBillingUpdatesListener.onConsumeFinished(purchaseToken, billingResult.getResponseCode());
                }
            }
        };

        // A null mProduct here means a recovery or redemption consume, where invoke() will not
        // call any listener.
        if (mProduct == null) {
            LogUtil.d(TAG, "执行消费>> Product is null , 兑换或者补单。");
        }

        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "执行消费>> purchaseToken: " + token);
                ConsumeParams.Builder consumerParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(token);
                mBillingClient.consumeAsync(consumerParams.build(), onConsumeListener);
            }
        };

        LogUtil.i(TAG, "执行消费>> 开始...");
        // No failure listener: if the connection fails, the consume callback never runs and nobody
        // is notified here.
        executeServiceRequest(consumeRequest, null);
    }

    /**
     * 从map中获取商品信息
     *
     * @param purchase
     * @return
     */
    private ProductDetails getProductDetailsFromMap(Purchase purchase) {
        // Only the first product id of the purchase is looked up. The cache is filled only by
        // initiatePurchaseFlow, so purchases from earlier app sessions or from redemption return
        // null.
        LogUtil.v(TAG, "*** 从Map中获取商品信息 ***");
        String start = "从Map中获取商品信息>> ";
        ProductDetails details = null;
        if (purchase == null) {
            LogUtil.d(TAG, start + "purchase is null ,  购买为null");
            return details;
        }


        if (productDetailsMap.size() == 0) {
            LogUtil.d(TAG, start + "skuDetailsMap is null or empty ,商品详情null");
            return details;
        }


        if (purchase.getProducts().size() > 0) {
            String productId = purchase.getProducts().get(0);
            if (productDetailsMap.containsKey(productId)) {
                details = productDetailsMap.get(productId);
                LogUtil.d(TAG, start + productId);
                return details;
            }
        }

        return null;
    }

    /**
     * Sends a purchase to the server for verification. On success it asks the controller to
     * consume; on failure it either schedules a recovery run or ends the payment.
     */
    private void handlePurchase(Purchase purchase) {
        LogUtil.v(TAG, "*** 处理购买 callback *** ");
        if (purchase == null) {
            LogUtil.e(TAG, "处理购买 callback>> purchase is null! return! ");
            return;
        }

        // Purchases without account identifiers are redemptions and are handled elsewhere.
        if (purchase.getAccountIdentifiers() == null) {
            LogUtil.e(TAG, "处理购买 callback>> 没有负载参数(不是应用内购买)，为兑换码或者积分兑换，不在此函数处理！");
            return;
        }

        String payloadData = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        LogUtil.d(TAG, "处理购买 callback>> 负载参数：" + payloadData);
        LogUtil.d(TAG, "处理购买 callback>> purchaseOrderId:" + purchase.getOrderId());

        // The order id starts as mProduct.mOrderId and is replaced by the purchase's own profile
        // id when that is non-empty. For example, with mProduct order "A1" and a lost purchase
        // carrying "B2", verification uses "B2".
        String productOrderId = "";
        if (mProduct != null) {
            productOrderId = mProduct.mOrderId;
            LogUtil.d(TAG, "处理购买 callback>> productOrderId: " + productOrderId);
        }

        if (purchase.getAccountIdentifiers() != null) {
            String developerPayload = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            if (!TextUtils.isEmpty(developerPayload)) {
                LogUtil.d(TAG, "处理购买 callback>> payloadOrderId: " + productOrderId);
                productOrderId = developerPayload;
            }

            LogUtil.d(TAG, "负载developerPayload: " + productOrderId);
        }

        // Verification runs on a new thread, so this callback does not run on the UI thread.
        verifyDeveloperPayload(purchase, productOrderId, new OnVerifyListener() {
            @Override
            public void onVerifyFinished(boolean verifyOK, String msg) {
                //关于补单入口的三个情况
                //1、启动自动调用startServiceConnection->queryPurchases->handleLostPurchase
                //2、支付回调 ->onPurchasesUpdated->handlePurchase
                //3、点击购买 ->startPayment(查询未确认订单)->prePayment(查询商店库存，发起购买)->onPurchasesUpdated
                if (verifyOK) {//服务端校验成功，执行消费
                    // Consumption is not done here. The controller's onPurchaseConsume is expected
                    // to call consumeAsync, which is where the product's listener finally hears
                    // the result.
                    LogUtil.d(TAG, "处理购买 callback>> 服务端验证成功: " + String.valueOf(purchase));
                    //在此回调中消费商品
                    if (mBillingUpdatesListener != null)
                        mBillingUpdatesListener.onPurchaseConsume(purchase);
                } else {//服务端验证失败
                    // Needs both counters positive, which only a prior order response with an
                    // interval sets. sendMessage starts remedy() after interval seconds. mProduct
                    // is not cleared on this path, so the payment stays open.
                    if (mTimes > 0 && interval > 0) {//服务端验证失败，符合补单次数限制，开始补单
                        LogUtil.d(TAG, "处理购买 callback>> 服务端验证失败，符合补单次数限制，开始补单");
                        sendMessage();
                        if (TextUtils.isEmpty(msg)) {
                            msg = XDHelper.getStringByLocale(mActivity, "ERROR_PAY_RETRY");
                        }
                        XDHelper.showToast(mActivity, msg);
                    } else {
                        // Retries are used up or were never granted. The server's message, or a
                        // localized retry text, is shown and the payment ends with onCancel.
                        LogUtil.d(TAG, "处理购买 callback>> 服务端验证失败，不符合补单次数限制，回调invokeCancle()");
                        if (TextUtils.isEmpty(msg)) {
                            msg = XDHelper.getStringByLocale(mActivity, "ERROR_PAY_RETRY");
                        }
                        XDHelper.showToast(mActivity, msg);
                        invokeCancle();
                    }
                }
            }
        });

    }

    /**
     * Handle a result from querying of purchases and report an updated list to the listener
     */
    public void queryPurchases(final boolean isPurchasing, final IPurchaseResponseListener listener) {
        // isPurchasing true means a user-started payment: errors show toasts and the payment is
        // cancelled. false means silent recovery. On success the listener gets the list; on
        // failure it is never called.
        LogUtil.v(TAG, "****获取所有未确认的购买项**** " + "开始查询购买  isPurchasing: " + isPurchasing);
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "查询未确认的购买项>> 查询未确认的购买项...");
                // Happens after destroy() cleared the client.
                if (mBillingClient == null) {
                    LogUtil.d(TAG, "查询未确认的购买项>> billingClient was null  -quitting!");
                    if (isPurchasing) {
                        showFailResetGame("11");
                        invoke(false, null);//完成
                    } else {
                        listener.onPurchaseResponse(null);
                    }
                    return;
                }

                // Only INAPP purchases are returned, which covers consumables that are still
                // unconsumed.
                QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
                mBillingClient.queryPurchasesAsync(queryPurchasesParams,
                        new PurchasesResponseListener() {
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                LogUtil.d(TAG, "查询未确认的购买项>> 返回消费项结果，code：" + billingResult.getResponseCode());
                                // 0 is BillingResponseCode.OK.
                                if (billingResult.getResponseCode() == 0) {
                                    LogUtil.d(TAG, "查询未确认的购买项>> 未消费的消费项。size:" + purchases.size());
                                    listener.onPurchaseResponse(purchases);//回调到补单or购买流程
                                } else {
                                    // Toast codes are shown only for user-started queries. Silent
                                    // recovery queries fail quietly.
                                    if (isPurchasing) {
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                                            LogUtil.e(TAG, "查询未确认的购买项>> 获取所有未确认的购买项失败，code：SERVICE_DISCONNECTED showFail(12)  ");
                                            showFail("12");

                                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                                            LogUtil.e(TAG, "查询未确认的购买项>> 获取所有未确认的购买项失败，code：SERVICE_TIMEOUT showFail(07)  ");
                                            showFail("02");

                                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                                            LogUtil.e(TAG, "查询未确认的购买项>> 获取所有未确认的购买项失败，code：ERROR。 Google 内部未知错误，重启游戏。showFail(13)");
                                            showFailResetGame("13");

                                        } else {
                                            LogUtil.e(TAG, "查询未确认的购买项>> 获取所有未确认的购买项失败, 未知错误code：" + billingResult.getResponseCode() + " showFail(14)");
                                            showFail("14");
                                        }

                                    }
                                    // Runs for both modes, but affects only a payment that is in
                                    // progress. The listener is skipped, so startPayment never
                                    // reaches prePayment after a failed query.
                                    invoke(false, null);//完成
                                }
                            }
                        }
                );
                // Set right after the asynchronous query is issued, so it decides whether toasts
                // appear for this query's result and for later steps until the next
                // queryPurchases.
                mIsPurchasing = isPurchasing;
            }
        };
        // On a connection failure, the same query is run once more with a null listener, so a
        // second failure is not retried again.
        executeServiceRequest(queryToExecute, new ExecuteServiceRequestListener() {
            @Override
            public void onFaild(String errorMes) {
                //执行任务失败,再次执行
                LogUtil.e(TAG, "查询未确认的购买项>> 任务执行失败，重试一次！失败原因：" + errorMes);
                executeServiceRequest(queryToExecute, null);
            }
        });


    }

    /**
     * Only logs the purchase history records or the error code. Nothing is returned, and no flow
     * depends on it.
     */
    public void queryPurchasesHistory() {
        LogUtil.v(TAG, "****异步查询购买历史记录**** ");
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "查询购买历史记录>> 异步查询购买历史记录...");
                if (mBillingClient == null) {
                    LogUtil.d(TAG, "查询购买历史记录>> billingClient was null  -quitting!");
                    return;
                }
                QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
                mBillingClient.queryPurchaseHistoryAsync(params,
                        new PurchaseHistoryResponseListener() {
                            public void onPurchaseHistoryResponse(
                                    BillingResult billingResult, List<PurchaseHistoryRecord> purchasesHistoryList) {
                                LogUtil.d(TAG, "查询购买历史记录>> 查询结果，code：" + billingResult.getResponseCode());
                                // A null list with OK is logged as having no records.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (purchasesHistoryList != null) {
                                        LogUtil.d(TAG, "查询购买历史记录>> 返回数据size:" + purchasesHistoryList.size());
                                        if (purchasesHistoryList.size() > 0) {
                                            for (PurchaseHistoryRecord history : purchasesHistoryList) {
                                                LogUtil.d(TAG, "查询购买历史记录>> : " + history.toString());
                                            }
                                        }
                                    } else {
                                        LogUtil.d(TAG, "查询购买历史记录>> 没有购买记录");
                                    }
                                } else {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                                        LogUtil.e(TAG, "查询购买历史记录>> code：SERVICE_DISCONNECTED showFail(12)  ");

                                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                                        LogUtil.e(TAG, "查询购买历史记录>> code：SERVICE_TIMEOUT showFail(07)  ");

                                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                                        LogUtil.e(TAG, "查询购买历史记录>> code：ERROR。 Google 内部未知错误，重启游戏。showFail(13)");

                                    } else {
                                        LogUtil.e(TAG, "查询购买历史记录>> 未知错误code：" + billingResult.getResponseCode() + " showFail(14)");
                                    }

                                }
                            }
                        }
                );
            }
        };
        executeServiceRequest(queryToExecute, null);
    }

    /**
     * 自动设置中调用的补单，执行一次补单,如果存在未确认订单
     */
    public void remedyOnce() {
        // A single recovery pass. A stored CAN_REPAYMENT of "false" disables it, and the default
        // "true" applies when the value is absent. Unlike startConnectionToRemedy, it connects
        // only if the client is not ready.
        LogUtil.d(TAG, "**** 执行一次补单 ****");

        String remedy = SP.getString(mActivity, Constants.CAN_REPAYMENT, "true");
        if (remedy.equals("false")) {
            LogUtil.d(TAG, "执行一次补单>>  不允许补单，return");
            return;
        }

        queryPurchases(false, new IPurchaseResponseListener() {
            @Override
            public void onPurchaseResponse(List<Purchase> purchaseList) {
                LogUtil.d(TAG, "执行一次补单>>  查询完成，开始处理...");
                handleLostPurchase(purchaseList);
            }
        });

    }

    /**
     * 重复执行若干次补单机制
     */
    public void remedy() {
        // Runs on the handler thread for each WHAT_REMEDY message. Each run uses one attempt. The
        // chain goes on because a failed verification in handlePurchase calls sendMessage again
        // while attempts remain. For example, with interval 30 and mTimes 10 there are up to 10
        // runs about 30 s apart, and then the payment is cancelled.
        LogUtil.v(TAG, "**** 执行补单 ***");

        // After destroy() there is no client, so any message still queued does nothing.
        if (mBillingClient == null) {
            return;
        }

        String remedy = SP.getString(mActivity, Constants.CAN_REPAYMENT, "true");
        if (remedy.equals("false")) {
            LogUtil.d(TAG, "执行补单>> 不允许补单, return");

            invokeCancle();
            return;
        }


        // A stored UID of 0 means no logged-in user. Both counters are cleared so no further runs
        // are scheduled.
        int uid = SP.getInt(mActivity, Constants.UID, 0);
        if (uid == 0) {
            interval = 0;
            mTimes = 0;
            invokeCancle();
            LogUtil.d(TAG, "执行补单>> 没有登录, return");
            return;
        }
        LogUtil.d(TAG, "执行补单>> 补单次数:" + mTimes);

        // Once mTimes reaches 0, the next run ends the payment with onCancel.
        if (mTimes > 0 && interval > 0) {
            LogUtil.d(TAG, "执行补单>> 开始补单");
            queryPurchases(false, new IPurchaseResponseListener() {
                @Override
                public void onPurchaseResponse(List<Purchase> purchaseList) {
                    LogUtil.d(TAG, "执行补单>> 查询完成，开始处理...");
                    handleLostPurchase(purchaseList);
                }
            });
            // Decremented as soon as the asynchronous query is issued, before its result, so the
            // handlePurchase check already sees the reduced count.
            mTimes--;
        } else {
            LogUtil.d(TAG, "执行补单>> invokeCancle()");
            invokeCancle();//完毕
        }
    }

    /**
     * 处理已购商品,正常订单放入消耗流程，掉单项进入补单流程
     *
     * @param purchasesList list查询方法返回的购买列表
     */
    private void handleLostPurchase(List<Purchase> purchasesList) {
        // Recovers the first purchase that carries an order id, if it is PURCHASED, through
        // handlePurchase. Unlike startPayment, it never starts a new payment when nothing is
        // found.
        String start = "处理未确认的订单>> ";
        if (purchasesList != null && purchasesList.size() > 0) {
            LogUtil.d(TAG, start + "查询到需要消费的商品项：" + purchasesList.size());
            Purchase unconsumedPurchase = null;
            for (Purchase purchase : purchasesList) {
                LogUtil.d(TAG, start + "掉单项 或者 兑换项: " + purchase.getProducts());
                if (lostOrder(purchase) != null) {
                    LogUtil.v(TAG, "是掉单项");
                    unconsumedPurchase = purchase;
                    break;
                } else {
                    LogUtil.v(TAG, "忽略存在的待兑换项");
                }
            }
            if (unconsumedPurchase != null) {
                int purchaseState = unconsumedPurchase.getPurchaseState();
                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                    LogUtil.d(TAG, start + "存在已支付未消费的订单，处理补单");
                    handlePurchase(unconsumedPurchase);
                } else {
                    LogUtil.d(TAG, start + "订单状态不是已支付，不处理掉单 " + purchaseState);
                }
            }
        } else {
            LogUtil.d(TAG, start + "没有需要消费的商品项(没有掉单)。");
        }
    }

    /**
     * 预先启动连接，属于预连接方案
     */
    public void preServiceConnection() {
        // Only warms up the connection and logs the result. Later requests still check isReady and
        // reconnect if needed.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtil.d(TAG, "**** 预连接服务 ****");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.d(TAG, "**** 预连接服务成功 ****");
                } else {
                    LogUtil.d(TAG, "**** 预连接服务失败 ****");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtil.d(TAG, "**** 预连接服务断开 ****");

            }
        });
    }

    /**
     * 启动BillingClient连接
     *
     * @param excuteOnSuccess 连接完成后执行的任务
     * @param listener        连接失败时监听
     */
    public void startServiceConnection(final Runnable excuteOnSuccess, final ExecuteServiceRequestListener listener) {
        LogUtil.v(TAG, "**** BillingClient连接 ****");
        // The library calls this listener on setup completion or disconnection. excuteOnSuccess
        // runs inside that callback.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //服务连接有效BillingResponse.OK。
                    LogUtil.i(TAG, "BillingClient连接>>  服务连接有效");

                    // A null task makes this a plain connect.
                    if (excuteOnSuccess != null) {
                        LogUtil.i(TAG, "BillingClient连接>>  执行任务...");
                        excuteOnSuccess.run();
                    }

                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                    //错误使用API导致的错误。BillingResponse.DEVELOPER_ERROR。
                    LogUtil.e(TAG, "BillingClient连接>>  错误使用API导致的错误，稍后再试！");
                    // DEVELOPER_ERROR shows code 08 and reports the failure to the listener.
                    showFail("08");

                    if (listener != null) {
                        listener.onFaild("错误使用API导致的错误，稍后再试！");
                    }

                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    //服务中断。BillingResponse.SERVICE_DISCONNECTED。
                    LogUtil.e(TAG, "BillingClient连接>>  服务中断。");
                    // destroy() ends the connection, and also quits the handler thread, so
                    // recovery messages sent afterwards are not processed.
                    try {
                        destroy();
                        LogUtil.e(TAG, "BillingClient连接>>  已经销毁client,重新执行购买时会重新实例client。");
                        showFail("09");
                    } catch (Exception e) {
                        LogUtil.e(TAG, "BillingClient连接>>  发生严重错误，需要重启游戏才能继续充值");
                        e.printStackTrace();
                        showFailResetGame("11");
                    }
                    // The current payment, if any, ends with onCancel before the listener's own
                    // failure handling runs.
                    invokeCancle();

                    if (listener != null) {
                        listener.onFaild("服务中断");
                    }

                } else {
                    // Other codes are only logged and passed to the listener, without a toast.
                    LogUtil.e(TAG, "BillingClient连接>>  发生错误, 错误码：" + billingResult.getResponseCode());
                    if (listener != null) {
                        listener.onFaild("发生错误, 错误码：" + billingResult.getResponseCode());
                    }
                }
            }

            // This can also fire later, after a successful setup, and then reaches the same
            // listener.
            @Override
            public void onBillingServiceDisconnected() {
                LogUtil.e(TAG, "BillingClient连接>>  断开连接");
                if (listener != null) {
                    listener.onFaild("断开连接");
                }
            }
        });
    }


    /**
     * Runs the task at once when the client is ready. Otherwise it connects and runs the task
     * after an OK setup. With no client, it reports to the listener and ends any current payment.
     */
    private void executeServiceRequest(Runnable runnable, final ExecuteServiceRequestListener listener) {

        if (mBillingClient == null) {
            LogUtil.e(TAG, "执行任务>>  BillingClient没有初始化!");
            if (listener != null) {
                listener.onFaild("BillingClient没有初始化!");
            }

            invoke(false, null);//满足查询未确认的购买项执行任务错误
            return;
        }

        if (mBillingClient.isReady()) {
            LogUtil.d(TAG, "执行任务>>  开始执行任务!");
            runnable.run();
        } else {
            LogUtil.e(TAG, "执行任务>>  billingClient没有准备好，开始连接服务...");
            startServiceConnection(runnable, listener);
        }
    }


    /**
     * 验证购买数据，请求服务端接口
     * HTTP request to verify developer payload.
     *
     * @param productOrderid 订单ID
     * @param listener       响应回调方法
     **/
    void verifyDeveloperPayload(Purchase purchase, String productOrderid, final OnVerifyListener listener) {
        // Posts the purchase receipt and the order id to the pay server on a new thread. The
        // listener gets true only when the server answers with a JSON object whose code is 0.
        LogUtil.v(TAG, "验证数据合法性 callback... ");
        LogUtil.d(TAG, "验证数据合法性>> productOrderid:" + productOrderid);

        new Thread() {
            @Override
            public void run() {
                // A null purchase fails at once, with no network call.
                if (purchase == null) {
                    LogUtil.d(TAG, "验证数据合法性>> 购买项为null. 验证失败");
                    listener.onVerifyFinished(false, "Purchase is null");

                    return;
                }


                String receiptStr;
                try {
                    // The receipt is a JSON object holding Play's original purchase JSON and its
                    // signature. It is URL-encoded into the post body.
                    JSONObject json = new JSONObject();
                    json.put("INAPP_PURCHASE_DATA", purchase.getOriginalJson());
                    json.put("INAPP_DATA_SIGNATURE", purchase.getSignature());
                    receiptStr = json.toString();
                    LogUtil.d(TAG, "receipt: " + receiptStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onVerifyFinished(false, "");

                    return;
                }

                String productId = "";
                // Only the first product id is sent and checked.
                if (purchase.getProducts().size() > 0) {
                    productId = purchase.getProducts().get(0);
                }

                LogUtil.d(TAG, "验证数据合法性>> productId: " + productId + " productOrderid: " + productOrderid + " 购买项信息：" + purchase.getOriginalJson());
                // sandbox is 1 only for "android.test.purchased", Google Play's static test
                // product id, and 0 for every other product.
                String postRAW = String.format(CometOptions.lang, "receipt=%s&sandbox=%d&orderid=%s&tapdb=1",
                        CometUtility.urlencode(receiptStr),
                        productId.equals("android.test.purchased") ? 1 : 0,
                        productOrderid
                );

                String post = CometUtility.setPost(mActivity, postRAW);

                String url = String.format("https://%s/pay/googleplay/callback.ashx?format=json&", CometOptions.getPayHost(mActivity));
                // The same APPID check as in getOrderID redirects verification to TEST_URL3.
                if (SP.getString(mActivity, Constants.APPID, "").equals("10000000"))
                    url = TEST_URL3;

                HttpUrlConnectioHelper.doPost(mActivity, url, post, new HttpCallbackModelListener() {
                    @Override
                    public void onFinish(Object response) {
                        // The listener is called only for a JSONObject response. Any other
                        // response, like onError below, leaves the payment waiting with no retry
                        // scheduled from here.
                        if (response instanceof JSONObject) {
                            JSONObject json = (JSONObject) response;
                            LogUtil.d(TAG, "验证数据合法性>> 验证完成，返回json:" + json.toString());

                            // ret defaults to 1, so a body with neither field counts as failure.
                            // "code" overrides "ret" when both are present: {"ret":0,"code":2}
                            // gives 2 and fails.
                            int ret = 1; //成功为0
                            try {
                                if (json.has("ret")) {
                                    ret = json.getInt("ret");
                                }
                                if (json.has("code")) {
                                    ret = json.getInt("code");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The default message gets a "00" prefix. "Msg" overrides "msg" when
                            // both are present.
                            String msg = "00" + XDHelper.getStringByLocale(mActivity, "ERROR_PAY_RETRY");
                            try {
                                if (json.has("msg")) {
                                    msg = json.getString("msg");
                                }
                                if (json.has("Msg")) {
                                    msg = json.getString("Msg");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (ret != 0) {
                                LogUtil.d(TAG, "验证数据合法性>> ret:" + ret);
                                listener.onVerifyFinished(false, msg);

                                return;
                            } else {
                                // A storeReview of 1 shows the review alert. runOnUiThread is used
                                // because this callback is not tied to the UI thread.
                                if (json.has("storeReview")) {
                                    try {
                                        int review = json.getInt("storeReview");
                                        if (review == 1) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    XDHelper.showReviewAlert(mActivity, false);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The currency defaults to "USD" when the server omits it.
                                String currency_ui = "USD";
                                if (json.has("currency")) {
                                    try {
                                        currency_ui = json.getString("currency");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // "ok" is the marker for "no price sent". Third-party reporting
                                // runs only for a price that is present and not "0".
                                // Integer.valueOf rejects a value like "0.99"; the exception is
                                // logged, and verification still succeeds.
                                String price = "ok";
                                if (json.has("price")) {
                                    try {
                                        price = json.getString("price");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (!price.equals("ok") && !price.equals("0")) {
                                    String productId = "";
                                    try {
                                        if (purchase.getProducts().size() > 0) {
                                            productId = purchase.getProducts().get(0);
                                        }
                                        ThirdParty.paymentSuccess(mActivity, productId, Integer.valueOf(price), purchase.getOrderId(), currency_ui);// price:int
                                        ThirdParty.parsePaySuccessEvents(mActivity, json);
                                    } catch (Exception e) {
                                        LogUtil.e(TAG, e.getLocalizedMessage());
                                    }
                                }
                            }//else
                            LogUtil.d(TAG, "验证数据合法性>> onFinish()>> listener.onVerifyFinished() --start--");
                            // Reached only when ret is 0, whatever happened with the review prompt
                            // or the reporting.
                            listener.onVerifyFinished(true, "");
                            LogUtil.d(TAG, "验证数据合法性>> onFinish()>> listener.onVerifyFinished() --end--");

                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtil.d(TAG, "验证数据合法性>> onError:" + e.toString());

                    }
                });

                // Logs the decoded request only through LogUtil's permission-gated channel.
                LogUtil.d_permission(TAG, "验证数据合法性>>  SDK url:" + CometUtility.urldecode(url + post));//verify dev payload

            }
        }.start();
    }

    /**
     * Shows the retry text formatted with the error code, and only during a user-started payment.
     */
    private void showFail(String result) {
        if (mIsPurchasing) {
            LogUtil.d(TAG, String.format(Locale.CHINA, "showFail(%s)", result));
            String str = XDHelper.getStringByLocale(mActivity, "ERROR_INFO_RETRY");
            XDHelper.showToast(mActivity, String.format(str, result));
        }
    }

    /**
     * Like showFail, but uses the "ERROR_INFO" text.
     */
    private void showFailResetGame(String result) {
        if (mIsPurchasing) {
            LogUtil.d(TAG, String.format(Locale.CHINA, "showFailResetGame(%s)", result));

            String str = XDHelper.getStringByLocale(mActivity, "ERROR_INFO");
            XDHelper.showToast(mActivity, String.format(str, result));
        }
    }

    /**
     * Asks the pay server for an order id for the chosen product, then calls back with it. A null
     * details or product ends the payment through invokeCancle without calling the listener.
     */
    private void getOrderID(ProductDetails details, Product product, final GetOrderIdListener listener) {
        LogUtil.d(TAG, "创建订单...");
        if (details == null) {
            LogUtil.d(TAG, "创建订单>>  details is null ,return");
            invokeCancle();//充值项为空，回调到外层
            return;
        }

        if (product == null) {
            LogUtil.d(TAG, "创建订单>>  product is null ,return");
            invokeCancle();//充值项为空，回调到外层
            return;
        }

        LogUtil.d(TAG, "创建订单>>  开始从服务器获得订单号");
        String amountMicros = "";
        String currencyCode = "";

        // 用一次性购买商品详情中的价格(微单位)和币种来创建订单
        if (details.getOneTimePurchaseOfferDetails() != null) {
            amountMicros = String.valueOf(details.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
            currencyCode = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        } else {
            LogUtil.d(TAG, "创建订单>>  未获取到消费型商品详情。");
        }

        // The query carries the price, game, server, user, device and product of the order. The
        // login and device fields are read from SharedPreferences at this moment.
        String postRAW = String.format(CometOptions.lang, "amount=%s&currency=%s&gameId=%s&serverId=%s&passportid=%s&username=%s&xd_uname=%s&paytype=47&mark=%s&level=%d&sdkver=%s&version=%d&device_id=%s&pid=%s&tapdb=1",
                amountMicros,
                CometUtility.urlencode(currencyCode),
                SP.getString(mActivity, Constants.APPID, ""),
                CometUtility.urlencode(product.mSvrID),
                "" + (SP.getInt(mActivity, Constants.UID, 0)),
                CometUtility.urlencode(SP.getString(mActivity, Constants.USERNAME, "")),
                SP.getString(mActivity, Constants.XD_UNAME, ""),
                CometUtility.urlencode(product.mMark),
                product.mLevel,
                CometUtility.urlencode(CometPassport.SDK_Ver),
                CometOptions.version,
                CometUtility.urlencode(SP.getString(mActivity, Constants.DEVICEID, "")),
                CometUtility.urlencode(product.mProductID)
        );
        String post = CometUtility.setPost(mActivity, postRAW);

        String url = String.format("https://%s/srv/getorder.ashx?", CometOptions.getPayHost(mActivity));
        // A stored APPID equal to this value sends the request to TEST_URL2 instead of the pay
        // host.
        if (SP.getString(mActivity, Constants.APPID, "").equals("10000000"))
            url = TEST_URL2;

        LogUtil.d(TAG, "创建订单>>  " + url + post);
        HttpUrlConnectioHelper.doGet(mActivity, url + post, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;
                    LogUtil.d(TAG, "创建订单>>  " + json.toString());
                    // Unlike verification, ret defaults to 0 here, so a body without "ret" or
                    // "code" succeeds as long as msg holds an order id.
                    int ret = 0; //成功为0
                    if (json.has("ret")) {
                        try {
                            ret = json.getInt("ret");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("code")) {
                        try {
                            ret = json.getInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Clamps a positive interval to at least 20 and keeps other values: 5 becomes
                    // 20, 45 stays 45, 0 stays 0. Only a positive value restores mTimes to
                    // REMEDY_TIMES for later recovery.
                    if (json.has("interval")) {
                        try {
                            interval = json.getInt("interval") > 0 ? (json.getInt("interval") > 20 ? json.getInt("interval") : 20) : json.getInt("interval");
                            if (interval > 0) {
                                mTimes = REMEDY_TIMES;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On success msg carries the new order id; on failure it carries the error
                    // text. "Msg" overrides "msg".
                    String msg = "";
                    if (json.has("msg")) {
                        try {
                            msg = json.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("Msg")) {
                        try {
                            msg = json.getString("Msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    String productOrderId = "";
                    // A non-zero ret shows the server's text, and an empty order id fails
                    // silently. Both report ok false, which prePayment turns into code 14 and
                    // onCancel.
                    if (ret != 0) {
                        XDHelper.showToast(mActivity, msg);
                        listener.onGetOrderId(false, null);//创建订单错误，回调到外层
                        return;
                    } else if (!msg.isEmpty()) {
                        productOrderId = msg;
                    } else {
                        listener.onGetOrderId(false, null);//创建订单错误，回调到外层
                        return;
                    }

                    // product is the same object as mProduct in prePayment, so
                    // initiatePurchaseFlow then reads this id.
                    product.mOrderId = productOrderId;
                    listener.onGetOrderId(true, details);//创建订单完毕，进入支付流程
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error ends the payment with onCancel, without calling the listener.
                invokeCancle();
                LogUtil.d(TAG, "创建订单>>  HttpUrlConnectioHelper.doGet error: " + e.toString());

            }
        });

    }

    /**
     * 作为兑换流程接入
     *
     * @param productId
     * @param svrId
     * @param mark
     * @param inventory
     * @param listener
     */
    public void OOAPPurchase(String productId, String svrId, String mark, Inventory inventory, SDKTxwyPassport.PaymentListener listener) {
        // Redeems a purchase found in the given Inventory. It looks up Play details, creates a
        // server order, verifies the purchase and reports through invokeOOAP. Missing or invalid
        // input returns silently, without calling the caller's listener.
        LogUtil.d(TAG, "开始兑换流程..." + productId + " svrID:" + svrId);
        if (TextUtils.isEmpty(productId)) {
            //ooap 没有检查产品ID合法性,必须要有
            LogUtil.d(TAG, "兑换流程>>  缺少productID , return");
            return;
        }

        // A server id of "0" is rejected the same way as an empty one.
        if (TextUtils.isEmpty(svrId) || TextUtils.equals(svrId, "0")) {
            //ooap 没有检查区服合法性,必须要有
            LogUtil.d(TAG, "兑换流程>>  svrID错误, return");
            return;
        }

        if (inventory == null) {
            LogUtil.d(TAG, "兑换流程>>  缺少商品信息, return");
            return;
        }
        com.soldevel.passport.billing.util.Purchase purchase = inventory.getPurchase(productId);
        if (purchase == null) {
            LogUtil.d(TAG, "兑换流程>>  inventory getPurchase is null");

        }

        List<String> productIds = new ArrayList<>();
        // The product id sent to Play comes from the inventory purchase's getSku(), not from the
        // productId argument.
        if (purchase != null && !TextUtils.isEmpty(purchase.getSku())) {
            LogUtil.d(TAG, "兑换流程>>  商品ID " + purchase.getSku());
            productIds.add(purchase.getSku());
        }

        if (productIds.size() == 0) {
            LogUtil.d(TAG, "兑换流程>>  没有获取到商品id， 兑换补单失败");
            return;
        }

        queryProductDetailsAsync(productIds, new
                                         ProductDetailsResponseListener() {
                                             @Override
                                             public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> accessibleDetails) {
                                                 LogUtil.d(TAG, "兑换流程>>  查询商品详情结果>>" + billingResult.getResponseCode());
                                                 ProductDetails details = null;
                                                 // The first returned detail is taken without
                                                 // comparing ids. A failed query gives an empty list
                                                 // and reaches onCancel.
                                                 for (ProductDetails sku : accessibleDetails) {
                                                     details = sku;
                                                     break;
                                                 }
                                                 if (details != null) {
                                                     LogUtil.d(TAG, "兑换流程>>  查询商品详情结果>>" + "库存中存在欲兑换商品：" + details.getProductId());
                                                     // A separate Product with level 0 and the caller's
                                                     // listener. It is never stored in mProduct, so
                                                     // invoke() ignores it, and results go through
                                                     // invokeOOAP.
                                                     Product product = new Product(svrId, mark, productId, 0, listener);
                                                     SkuDetails skuDetails = BillingUtils.conversionSku(details);
                                                     getOrderIDOOAP(purchase, skuDetails, product);
                                                 } else {
                                                     LogUtil.d(TAG, "兑换流程>>  查询商品详情结果>>" + "库存中查询欲兑换商品失败");
                                                     listener.onCancel();
                                                 }
                                             }
                                         }

        );
    }

    //兑换流程 #2  获取订单ID并验证数据
    public void getOrderIDOOAP(
            final com.soldevel.passport.billing.util.Purchase purchase,
            final SkuDetails details,
            final Product product) {
        // Gets a server order id for a redemption, verifies the purchase under it, and reports to
        // the Product's listener. A successful verification also asks the controller to consume.
        LogUtil.v(TAG, "创建兑换订单，并验证...");
        if (purchase == null) {
            LogUtil.d(TAG, "创建兑换订单>>  purchase is null ,return");
            // A null purchase or details reports onCancel through the product's listener. A null
            // product reaches nobody.
            invokeOOAP(false, null, product);//充值项为空，回调到外层
            return;
        }
        if (details == null) {
            LogUtil.d(TAG, "创建兑换订单>>  details is null ,return");
            invokeOOAP(false, null, product);//充值项为空，回调到外层
            return;
        }

        if (product == null) {
            LogUtil.d(TAG, "创建兑换订单>>  product is null ,return");
            invokeOOAP(false, null, null);
            return;
        }

        LogUtil.d(TAG, "创建兑换订单>>  从服务器获取兑换订单号...");
        // The amount and currency come from the converted SkuDetails instead of micros read
        // directly from ProductDetails.
        String postRAW = String.format(CometOptions.lang, "amount=%s&currency=%s&gameId=%s&serverId=%s&passportid=%s&username=%s&xd_uname=%s&paytype=47&mark=%s&level=%d&sdkver=%s&version=%d&device_id=%s&pid=%s&tapdb=1",
                details.getAmount(),
                CometUtility.urlencode(details.getCur()),
                SP.getString(mActivity, Constants.APPID, ""),
                CometUtility.urlencode(product.mSvrID),
                "" + (SP.getInt(mActivity, Constants.UID, 0)),
                CometUtility.urlencode(SP.getString(mActivity, Constants.USERNAME, "")),
                SP.getString(mActivity, Constants.XD_UNAME, ""),
                CometUtility.urlencode(product.mMark),
                product.mLevel,
                CometUtility.urlencode(CometPassport.SDK_Ver),
                CometOptions.version,
                CometUtility.urlencode(SP.getString(mActivity, Constants.DEVICEID, "")),
                CometUtility.urlencode(product.mProductID)
        );
        String post = CometUtility.setPost(mActivity, postRAW);

        String url = String.format("https://%s/srv/getorder.ashx?", CometOptions.getPayHost(mActivity));
        if (SP.getString(mActivity, Constants.APPID, "").equals("10000000"))
            url = TEST_URL2;

        LogUtil.d(TAG, "创建兑换订单>>  " + url + post);
        HttpUrlConnectioHelper.doGet(mActivity, url + post, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                LogUtil.v(TAG, "创建兑换订单>>  onFinish()>>  getOrder");
                if (response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;
                    LogUtil.d(TAG, "创建兑换订单>>  " + json.toString());
                    int ret = 0; //成功为0
                    if (json.has("ret")) {
                        try {
                            ret = json.getInt("ret");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("code")) {
                        try {
                            ret = json.getInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The same clamp as in getOrderID: a positive interval below 20 becomes 20,
                    // and mTimes is reset only when the interval is positive.
                    if (json.has("interval")) {
                        try {
                            interval = json.getInt("interval") > 0 ? (json.getInt("interval") > 20 ? json.getInt("interval") : 20) : json.getInt("interval");
                            if (interval > 0) {
                                mTimes = REMEDY_TIMES;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    String msg = "";
                    if (json.has("msg")) {
                        try {
                            msg = json.getString("msg");
                            LogUtil.d(TAG, "msg  product.mOrderId: " + msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("Msg")) {
                        try {
                            msg = json.getString("Msg");
                            LogUtil.d(TAG, "Msg: " + msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    String productOrderId = "";
                    LogUtil.d(TAG, "创建兑换订单>>  onFinish()>>  msg--product.mOrderId--: " + msg);
                    // Set before ret is checked, so after a failure product.mOrderId holds the
                    // error text rather than an order id.
                    product.mOrderId = msg; //提前设置product的订单号
                    if (ret != 0) {
                        XDHelper.showToast(mActivity, msg);
                        LogUtil.e(TAG, "创建兑换订单>>  ret !=0 invokeOOAP false!");
                        invokeOOAP(false, null, product);
                        return;
                    } else if (!msg.isEmpty()) {
                        productOrderId = msg;
                    } else {
                        LogUtil.e(TAG, "创建兑换订单>>  msg isEmpty(orderId is empty) invokeOOAP false!");
                        invokeOOAP(false, null, product);
                        return;
                    }
                    //返回的订单号记录在product中
                    LogUtil.d(TAG, "创建兑换订单>>  onFinish()>>  开始验证兑换的购买");
                    // Verification uses the new order id, not any id stored on the purchase.
                    verifyDeveloperPayload(purchase, productOrderId, new OnVerifyListener() {
                        @Override
                        public void onVerifyFinished(boolean verifyOK, String msg) {
                            LogUtil.d(TAG, "创建兑换订单>>  兑换成功，服务器验证是否成功：" + verifyOK);
                            // The caller's listener hears the result before consumption. mProduct
                            // is also cleared, so an invoke() for a payment started meanwhile no
                            // longer reaches its listener.
                            invokeOOAP(verifyOK, details, product);
                            mProduct = null;
                            if (verifyOK) {
                                LogUtil.d(TAG, "创建兑换订单>>  兑换成功，执行消费商品");
                                //在此回调中消费商品
                                if (mBillingUpdatesListener != null)
                                    mBillingUpdatesListener.onPurchaseConsume(purchase);
                            } else {
                                // Only the message is shown when both counters are 0. Otherwise
                                // sendMessage is called, and it schedules a run only when both are
                                // positive. For example, mTimes 0 with interval 30 takes the else
                                // branch, and sendMessage only logs that attempts are used up.
                                if (mTimes == 0 && interval == 0) {
                                    LogUtil.d(TAG, "创建兑换订单>>  有未处理的订单，请再试一次");
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = XDHelper.getStringByLocale(mActivity, "ERROR_PAY_RETRY");
                                    }
                                    XDHelper.showToast(mActivity, msg);
                                } else {
                                    LogUtil.d(TAG, "创建兑换订单>>   兑换后验证失败，执行补单");
                                    sendMessage();
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = XDHelper.getStringByLocale(mActivity, "ERROR_PAY_RETRY");
                                    }
                                    XDHelper.showToast(mActivity, msg);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                invokeOOAP(false, null, product);
                LogUtil.v(TAG, "创建兑换订单>>  onError()>>  HttpUrlConnectioHelper.doGet error: " + e.toString());

            }
        });
    }


    /**
     * 兑换接口回调结果
     */
    private void invokeOOAP(boolean successful, SkuDetails details, Product product) {
        // The counterpart of invoke() for redemption: it reports to the given Product instead of
        // mProduct, and clears no state.
        LogUtil.v(TAG, "*** invokeOOAP() ***");
        String start = "invokeOOAP()>>  ";
        if (product == null) {
            LogUtil.e(TAG, start + "product is null, return ！");
            return;
        }

        if (product.mListener == null) {
            LogUtil.e(TAG, start + "product mListener  is null, return ！");
            return;
        }

        if (successful) {
            LogUtil.d(TAG, start + "onPayment start");
            product.mListener.onPayment(details);
            LogUtil.d(TAG, start + "onPayment end");

        } else {
            LogUtil.d(TAG, start + "onCancel start");
            product.mListener.onCancel();
            LogUtil.d(TAG, start + "onCancel end");

        }
    }

    /**
     * Reports onCancel to the current payment and clears mProduct. It does nothing when there is
     * no payment.
     */
    private void invokeCancle() {
        this.invoke(false, null);
    }

    /**
     * Reports the result at most once per payment: after calling onPayment or onCancel it clears
     * mProduct, so any later invoke for the same payment does nothing. Details are converted to
     * the SDK's SkuDetails type before they are passed on.
     */
    private void invoke(boolean successful, ProductDetails details) {
        LogUtil.v(TAG, String.format("invoke(%b)", successful));
        String start = "invoke()>> ";
        if (mProduct == null) {
            LogUtil.e(TAG, start + "mProduct is null, return ！可能是ooap或者补单");
            return;
        }
        if (mProduct.mListener == null) {
            LogUtil.e(TAG, start + "mProduct mListener  is null, return ！");
            return;
        }
        if (successful) {
            LogUtil.d(TAG, start + "回调onPayment");
            mProduct.mListener.onPayment(BillingUtils.conversionSku(details));
        } else {
            LogUtil.d(TAG, start + "回调onCancel");
            mProduct.mListener.onCancel();
        }

        //reset
        LogUtil.d(TAG, start + "reset mProduct to null  mProductID: " + mProduct.mProductID + " mOrderId: " + mProduct.mOrderId);
        mProduct = null;
    }

    /**
     * Starts a dedicated looper thread. remedy(), and through it the Play queries and
     * verification, is started from this thread instead of the UI thread.
     */
    private void initHandler() {
        LogUtil.d(TAG, "*** 初始Handler 用于接受补单命令 *** ");
        myHandlerThread = new HandlerThread("handler-thread");
        myHandlerThread.start();
        mHandler = new Handler(myHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WHAT_REMEDY) {
                    remedy();
                }
            }
        };
    }

    /**
     * Schedules one remedy() run after interval seconds. The delay uses a separate sleeping thread
     * followed by a plain sendMessage on the handler.
     */
    private void sendMessage() {
        int uid = SP.getInt(mActivity, Constants.UID, 0);
        // No logged-in user: attempts are cleared, so handlePurchase takes its cancel branch on
        // the next failure.
        if (uid == 0) {
            LogUtil.d(TAG, "准备补单()>>  用户未登录");
            mTimes = 0;
            return;
        }
        final Message message = new Message();
        if (interval > 0 && mTimes > 0) {
            new Thread() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "准备补单()>>  补单间隔: " + interval + "补单次数: " + mTimes);
                    try {
                        // Multiplying by 1000L keeps the arithmetic in long; interval 20 sleeps
                        // 20000 ms.
                        sleep(interval * 1000L);
                        message.what = WHAT_REMEDY;
                        mHandler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            LogUtil.d(TAG, "准备补单()>>  补单次数已用完");
        }
    }


    /**
     * CBT包使用
     */
    public static void getOrderIDOnlyForCBT(final Activity mActivity, final Product product) {
        // Static order request used without a BillingClient. It sends fixed amount and currency
        // values and ignores the interval field. The product's listener gets onCancel on error or
        // a non-zero ret, and onPayment(null) once the order id is stored.
        LogUtil.d(TAG, "CBT包获取订单ID>> 开始从服务器获得订单号");
        String postRAW = String.format(CometOptions.lang, "amount=%s&currency=%s&gameId=%s&serverId=%s&passportid=%s&username=%s&xd_uname=%s&paytype=47&mark=%s&level=%d&sdkver=%s&version=%d&device_id=%s&pid=%s&tapdb=1",
                "1",
                "tw",
                SP.getString(mActivity, Constants.APPID, ""),
                CometUtility.urlencode(product.mSvrID),
                "" + (SP.getInt(mActivity, Constants.UID, 0)),
                CometUtility.urlencode(SP.getString(mActivity, Constants.USERNAME, "")),
                SP.getString(mActivity, Constants.XD_UNAME, ""),
                CometUtility.urlencode(product.mMark),
                product.mLevel,
                CometUtility.urlencode(CometPassport.SDK_Ver),
                CometOptions.version,
                CometUtility.urlencode(SP.getString(mActivity, Constants.DEVICEID, "")),
                CometUtility.urlencode(product.mProductID)
        );
        String post = CometUtility.setPost(mActivity, postRAW);

        String url = String.format("https://%s/srv/getorder.ashx?", CometOptions.getPayHost(mActivity));
        // The same APPID check as in the instance methods, switching to a separate order host.
        if (SP.getString(mActivity, Constants.APPID, "").equals("10000000"))
            url = "https://testpay.billing.example/srv/getorder.ashx?";

        LogUtil.d(TAG, "CBT包获取订单ID>> " + url + post);
        HttpUrlConnectioHelper.doGet(mActivity, url + post, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;
                    LogUtil.d(TAG, "CBT包获取订单ID>> " + json.toString());
                    int ret = 0; //成功为0

                    if (json.has("ret")) {
                        try {
                            ret = json.getInt("ret");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("code")) {
                        try {
                            ret = json.getInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    String msg = "";
                    if (json.has("msg")) {
                        try {
                            msg = json.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("Msg")) {
                        try {
                            msg = json.getString("Msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    String productOrderId = "";
                    if (ret != 0) {
                        XDHelper.showToast(mActivity, msg);
                        product.mListener.onCancel();//创建订单错误，回调到外层
                        return;

                    } else if (!msg.isEmpty()) {
                        productOrderId = msg;

                    } else {
                        // An empty order id with ret 0 returns without calling the listener.
                        return;
                    }
                    product.mOrderId = productOrderId;
                }

                // Also reached for a response that is not a JSON object, in which case mOrderId
                // stays unchanged.
                product.mListener.onPayment(null);//创建订单完毕，进入支付流程

            }

            @Override
            public void onError(Exception e) {
                // The listener is told of the failure before the stack trace is printed.
                product.mListener.onCancel();
                LogUtil.e(TAG, "CBT包获取订单ID>> error: ");
                e.printStackTrace();
            }
        });

    }


    /**
     * The connection is ended, and the client and the shared instance cleared, only when the
     * client is ready. The handler thread is always quit, which stops all later recovery runs.
     * After a reset, the next getInstance builds a new manager.
     */
    public void destroy() {
        LogUtil.v(TAG, "BillingManager destroy.");
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
            mBillingManager = null;
        }

        if (myHandlerThread != null) {
            myHandlerThread.quit();
        }
    }
}
