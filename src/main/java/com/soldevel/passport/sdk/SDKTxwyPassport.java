/*
 * Static entry points that a host game calls for sign-in, payments, product queries, store
 * reviews, social sharing, permissions, push settings and expansion-file checks, each forwarding
 * to a helper or singleton such as CometPassport, BillingManager, FacebookHelper or XDHelper.
 * Payment routing reads integers stored through SP (THIRD_PAY, THIRD_PAY_LEVEL, UID) to pick
 * between a web flow, a pay-options dialog and in-app billing. Several screens open
 * XDWayLoginActivity with request code 1, choosing the page by the "type" extra. Web payment
 * results reach callers through the static CometOptions.m_payment_delegete, so the latest call
 * that sets it wins. The static lastClick timestamp is shared by the payment and share methods, so
 * a call to one can suppress a call to another within three seconds.
 */
package com.soldevel.passport.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.soldevel.passport.billing.BillingController;
import com.soldevel.passport.billing.BillingManager;
import com.soldevel.passport.billing.BillingUtils;
import com.soldevel.passport.billing.IPurchaseResponseListener;
import com.soldevel.passport.billing.Product;
import com.soldevel.passport.billing.util.Inventory;
import com.soldevel.passport.xdsdk.fragment.XDWayLoginActivity;
import com.soldevel.passport.sdk.billing.SkuDetails;
import com.soldevel.passport.xdsdk.CometOptions;
import com.soldevel.passport.xdsdk.CometPassport;
import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.CustomDeviceIdHelper;
import com.soldevel.passport.xdsdk.FacebookHelper;
import com.soldevel.passport.xdsdk.StoreReviewHelper;
import com.soldevel.passport.xdsdk.ThirdParty;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.permission.PermissionsActivity;
import com.soldevel.passport.xdsdk.permission.PermissionsChecker;
import com.soldevel.passport.xdsdk.share.ShareHelper;
import com.soldevel.passport.xdsdk.share.kakao.KakaoHelper;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.Utils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds no instance state besides the public static lastClick; every method is static and takes
 * the calling Activity.
 */
public class SDKTxwyPassport {

    public final static String TAG = "SDKTxwyPassport";

    @Deprecated
    public static void setAppInfo(Activity ctx, String appId, String AppKey, String fuid) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "setAppInfo(%s, %s, %s)", appId, AppKey, fuid));
        CometPassport.model().setAppInfo(ctx, appId, AppKey, fuid);
    }

    /**
     * Sets the language before passing the app credentials to CometPassport, so the language is in
     * place when setAppInfo runs.
     */
    public static void setAppInfo(final Activity ctx, final String appId, final String AppKey, final String fuid, final String lan) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "setAppInfo(%s, %s, %s , %s)", appId, AppKey, fuid, lan));
        setLanguage(ctx, lan);
        CometPassport.model().setAppInfo(ctx, appId, AppKey, fuid);
    }

    /**
     * Ignores the request code, the permissions and the grant results; on every callback it only
     * tries to save the custom device id.
     */
    public static void onRequestPermissionsResult(Activity ctx, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d_out(TAG, "onRequestPermissionsResult()," + "权限回调！");
        CustomDeviceIdHelper.saveCustomDeviceId(ctx);
    }

    /**
     * Kept as a no-op; calling it has no effect.
     */
    @Deprecated
    public static void onResume(final Activity ctx) {
    }

    @Deprecated
    public static void onStop(final Activity ctx) {
    }

    /**
     * Callback handed to CometPassport.showSignIn and called by it once sign-in completes.
     */
    public interface SignInDelegete {
        void txwyDidPassport();
    }

    // 显示登录页面
    public static void signIn(final Activity ctx, final SignInDelegete delegete) {
        LogUtil.d_out(TAG, "signIn()");
        CometPassport.model().showSignIn(ctx, delegete, false);
    }

    /**
     * Same as signIn except that it passes true as the review-mode flag to showSignIn; the log
     * line still reads "signIn()".
     */
    public static void signInWithReviewMode(final Activity ctx, final SignInDelegete delegete) {
        LogUtil.d_out(TAG, "signIn()");
        CometPassport.model().showSignIn(ctx, delegete, true);
    }

    public static void signOut(final Activity ctx) {
        LogUtil.d_out(TAG, "signOut()");
        CometPassport.model().signOut(ctx);
    }

    public static SDKTxwyPassportInfo getPassportInfo(final Activity ctx) {
        LogUtil.d_out(TAG, "getPassportInfo()");
        return CometPassport.model().getPassportInfo(ctx);
    }

    /**
     * Forward the host Activity's onActivityResult here. It returns true only when the Facebook
     * helper consumes the result; a Kakao result is dispatched but the method still returns false.
     */
    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.d_out(TAG, "handleActivityResult()");

        if (FacebookHelper.model().onActivityResult(activity,requestCode, resultCode, data)) {
            LogUtil.d_out(TAG, "handleActivityResult : facebook return true");
            return true;
        }

        // The Kakao handler is called only when a kakao_app_key is configured. Any Throwable it
        // raises, including linkage errors, is printed and swallowed so the host's result handling
        // keeps going.
        String kakaoAppKey = XDHelper.getThirdParty(activity,"kakao_app_key");
        if (!TextUtils.isEmpty(kakaoAppKey)) {
            try{
                KakaoHelper.onActivityResult(activity,requestCode, resultCode, data);
            }catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Receives which button the user pressed in the review alert shown by openStoreReview or
     * storeReview.
     */
    public interface storeReviewListener {
        void onClickRefuse();

        void onClickWait();

        void onClickReview();
    }

    public static void openStoreReview(Activity activity, final storeReviewListener listener) {
        LogUtil.d_out(TAG, "openStoreReview()");
        // The listener is registered before the alert opens so that the alert's button clicks can
        // reach it; both steps run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XDHelper.setStoreReviewListener(listener);
                XDHelper.openReviewAlert(activity);
            }
        });
    }

    public static void storeReviewInApp(Activity activity) {
        LogUtil.d_out(TAG, "storeReviewInApp");
        StoreReviewHelper.openStoreReview(activity);
    }

    /**
     * Decides on the UI thread whether to show the review alert, open the store at once or do
     * nothing.
     */
    public static void storeReview(Activity activity, final storeReviewListener listener) {
        LogUtil.d_out(TAG, "storeReview()");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                String needAlert = XDHelper.getThirdParty(activity, "txwy_store_review_need_alert");
                // Only the exact configured string "false" skips the alert; a missing or any other
                // value falls through to the stored-state checks.
                if (TextUtils.equals("false", needAlert)) {
                    LogUtil.d_out(TAG, "do not need alert,open google paly store!");
                    goStoreReview(activity);
                } else {
                    LogUtil.d_out(TAG, "ui_storeReview");
                    // A stored STORE_REVIEW of 2 always blocks the alert. When STORE_REVIEW_SDK is
                    // true, the alert is blocked unless STORE_REVIEW is 3. Example: SDK flag true
                    // and STORE_REVIEW 0 gives no alert; SDK flag true and STORE_REVIEW 3 shows
                    // it.
                    if (SP.getInt(activity, Constants.STORE_REVIEW, 0) == 2) {
                        LogUtil.d_out(TAG, "Don't open!!!");
                    } else if (SP.getBoolean(activity, Constants.STORE_REVIEW_SDK, false) && (SP.getInt(activity, Constants.STORE_REVIEW, 0) != 3)) {
                        LogUtil.d_out(TAG, "SDK Don't open!!!");
                    } else {
                        XDHelper.setStoreReviewListener(listener);
                        XDHelper.showReviewAlert(activity, true);
                    }
                }
            }

        });
    }

    /**
     * Tries the Play Store app first, then falls back to the web store page.
     */
    private static void goStoreReview(Activity activity) {
        LogUtil.d_out(TAG, "goStoreReview()");
        Uri uri = null;
        try {
            // The rated event is logged before the store opens, so it is logged even when the web
            // fallback is used.
            FacebookHelper.model().appEventNameRated(activity);
            uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the package to com.android.vending throws ActivityNotFoundException when the
            // store app is absent, which sends control to the https fallback without a package
            // restriction.
            goMarket.setPackage("com.android.vending");
            activity.startActivity(goMarket);
        } catch (ActivityNotFoundException e) {
            uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(goMarket);
        }
    }

    public interface PaymentListener {
        void onPayment(SkuDetails skuDetail);

        void onCancel();
    }

    /**
     * Time of the last accepted click in whole seconds since the epoch. Payment, feed and
     * Instagram sharing all read and update it, so paying at second 100 blocks a feedWithLink call
     * at second 102.
     */
    public static long lastClick = 0;

    /**
     * Entry point for buying a product; the route depends on the stored THIRD_PAY mode and the
     * role level.
     */
    public static void payWithProductID(final Activity ctx, final String productid, final String svrId, final String mark, final int level, final PaymentListener listener) {
        // The interval uses truncated seconds. Clicks at 100.9 s and 103.0 s give 103 - 100 = 3
        // and pass even though only 2.1 s have elapsed. A dropped call never calls the listener.
        long time = System.currentTimeMillis() / 1000;
        long speed = time - lastClick;
        if (speed < 3) {
            LogUtil.d_out(TAG, "支付接口 点击间隔小于3秒！");
            return;
        }
        lastClick = time;

        ctx.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                LogUtil.d_out(TAG, String.format(Locale.CHINESE, "payWithProductID(%s, %s, %s, %s, %d) With Google", ctx.toString(), productid, svrId, mark, level));
                // Mode 2 always uses the web payment screen whatever the level, and stores the
                // listener statically for that screen to report back.
                if (SP.getInt(ctx, Constants.THIRD_PAY, 0) == 2) {
                    CometOptions.m_payment_delegete = listener;
                    Intent intent = new Intent(ctx, XDWayLoginActivity.class);
                    intent.putExtra("type", "thirdPay");
                    intent.putExtra("productid", productid);
                    intent.putExtra("svrId", svrId);
                    intent.putExtra("mark", mark);
                    intent.putExtra("level", level);
                    ctx.startActivityForResult(intent, 1);
                } else if ((SP.getInt(ctx, Constants.THIRD_PAY, 0) == 1) && (level > SP.getInt(ctx, Constants.THIRD_PAY_LEVEL, 0))) {
                    CometUtility.passportShowPayOptions(ctx, productid, svrId, mark, level, listener);
                } else if (SP.getInt(ctx, Constants.THIRD_PAY, 0) == 3 && (level > SP.getInt(ctx, Constants.THIRD_PAY_LEVEL, 0))) {
                    // Adapts the web delegate to the PaymentListener. A web success reports
                    // onPayment(null) because the web flow supplies no product details.
                    payWithWeb(ctx, svrId, mark, level, new PassportPayDelegete() {
                        @Override
                        public void txwyWillPay(String productID, Number price, String Currency, Number devAmount) {

                        }

                        @Override
                        public void txwyPayCancelled(String mark) {
                            listener.onCancel();
                        }

                        @Override
                        public void txwyDidBindAdExchange(String productID, Number price, String Currency, Number devAmount) {

                        }

                        @Override
                        public void txwyDidPay(String productID, Number price, String Currency, Number devAmount, String mark) {
                            listener.onPayment(null);
                        }
                    });
                } else {
                    LogUtil.d_out(TAG, "BillingManager，Begin Purchasing...");
                    // Bundles the order context, including the listener that billing calls with
                    // the result.
                    Product product = new Product(svrId, mark, productid, level, listener);

                    String cbtForPay = XDHelper.getThirdParty(ctx, "txwy_cbt_payment");
                    // When txwy_cbt_payment is "true", only an order id is requested and the
                    // billing purchase flow is never started.
                    if (TextUtils.equals(cbtForPay, "true")) {
                        LogUtil.d_out(TAG, "cbt包: 只请求getOrder");
                        BillingManager.getOrderIDOnlyForCBT(ctx, product);
                        return;
                    }
                    BillingController billingController = new BillingController(ctx);
                    // A new BillingController is built for each purchase and handed to
                    // BillingManager.getInstance before startPayment is called.
                    BillingManager manager = BillingManager.getInstance(ctx, billingController);
                    manager.startPayment(product);
                }
            }
        });

    }

    /**
     * 获取商品信息
     */
    public interface InventoryDelegete {
        void txwyDidInventory();

        void txwyDidInventory(List<SkuDetails> skuDetails);
    }

    public interface ProductQueringListener {
        void onQuery(List<SkuDetails> skuDetails);
    }

    // 获取商品信息
    public static void queryWithProducts(Activity context, List<String> products, final ProductQueringListener delegete) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "queryWithProducts(%s)", products));
        if (SP.getInt(context, Constants.THIRD_PAY, 0) == 2) {
            LogUtil.d("SDK", "getThirdInventory");
            // In mode 2 the requested product list is ignored; the catalogue is fetched for the
            // stored APPID, defaulting to an empty string.
            ProductQuery.getThirdInventory(context, SP.getString(context, Constants.APPID, ""), delegete);
        } else {
            BillingController billingController = new BillingController(context);
            BillingManager.getInstance(context, billingController).queryProductDetailsAsync(products, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    // The BillingResult is not inspected; each returned ProductDetails is
                    // converted to the SDK's SkuDetails in the same order.
                    List<SkuDetails> resultList = new ArrayList<>();
                    for (ProductDetails productDetails : list) {
                        SkuDetails skuDetails = BillingUtils.conversionSku(productDetails);
                        resultList.add(skuDetails);
                    }
                    delegete.onQuery(resultList);
                }
            });
        }
    }

    public interface feedDelegete {
        void txwyDidFeed(String error);
    }

    /**
     * Opens the web payment page with an empty mark and level 1 and does not set a payment
     * listener of its own.
     */
    public static void payWithWeb(Activity activity, String svrID) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "payWithWeb(%s)", svrID));

        Intent intent = new Intent(activity, XDWayLoginActivity.class);
        intent.putExtra("type", "thirdPay");
        intent.putExtra("svrId", svrID);
        intent.putExtra("mark", "");
        intent.putExtra("level", 1);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * True when the level reaches the stored WEB_PAYMENT_LEVEL, which defaults to 0. For example,
     * level 5 against a stored 5 gives true. A null level throws on unboxing.
     */
    public static boolean isSupportWebPayment(Activity ctx, Integer level) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "isSupportWebPayment(%d)", level));
        return (level >= SP.getInt(ctx, Constants.WEB_PAYMENT_LEVEL, 0));
    }

    /**
     * Has an empty body.
     */
    public static void evtCreateRole(Activity ctx){

    }

    public static void trackAccount(Activity ctx, String svrId, Integer level) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "trackAccount(%s, %s)", svrId, level));
        // Writes the constant 1 under ROLE_LEVEL whatever level is passed, then forwards the
        // server id and the real level to ThirdParty.
        SP.putInt(ctx, Constants.ROLE_LEVEL, 1);
        ThirdParty.trackAccount(ctx, svrId, level);
    }

    public static void evtCompletedTutorial(Activity ctx) {
        LogUtil.d_out(TAG, "evtCompletedTutorial()");
        ThirdParty.eventCompletedTutorial(ctx);
    }

    public static void evtUnlockedAchievement(Activity ctx) {
        LogUtil.d_out(TAG, "evtUnlockedAchievement()");
        ThirdParty.eventUnlockedAchievement(ctx);
    }

    public static void evtTrack(Activity ctx, String evtName) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "evtTrack(%s)", evtName));
        ThirdParty.evtTrack(ctx, evtName, true);
    }

    public static void setLanguage(Activity ctx, String langID) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "setLanguage(%s)", langID));
        CometUtility.setLanguage(ctx, langID);
    }

    public static void bugReport(Activity ctx, String svrId, String nickname, String version) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "bugReport(%s, %s, %s)", svrId, nickname, version));

        Intent intent = new Intent(ctx, XDWayLoginActivity.class);
        intent.putExtra("type", "bugReport");
        intent.putExtra("svrId", svrId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("version", version);
        ctx.startActivityForResult(intent, 1);
    }

    public static void userCenter(Activity ctx, String svrId, String nickname, String version) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "userCenter(%s, %s, %s)", svrId, nickname, version));
        // A UID of 0 (the default) is treated as not signed in, so a localized toast is shown
        // instead of the user centre.
        if (SP.getInt(ctx, Constants.UID, 0) == 0) {
            XDHelper.showToastByLocale(ctx, "USER_NOT_LOGIN");
            return;
        }

        Intent intent = new Intent(ctx, XDWayLoginActivity.class);
        intent.putExtra("type", "userCenter");
        intent.putExtra("svrId", svrId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("version", version);
        ctx.startActivityForResult(intent, 1);
    }

    public static void iLikeWithSvrID(Activity ctx, String svrId, String nickname) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "iLikeWithSvrID(%s,%s)", svrId, nickname));
        CometPassport.model().iLikeWithSvrID(ctx, svrId, nickname);
    }

    /**
     * 向LINE分享图片
     */
    public static void shareImageToLine(Activity activity,Bitmap imageBitmap){
        LogUtil.d_out(TAG, "shareImageToLine()");
        // The explicit component sends the share to one specific activity of the named app
        // package.
        ComponentName cn = new ComponentName("jp.naver.line.android", "com.linecorp.line.share.common.view.FullPickerLaunchActivity");
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        Uri imageUri = null;
        try {
            // The bitmap is turned into a shareable Uri by ShareHelper. An IOException leaves
            // imageUri null, so the method logs and returns without starting anything.
            imageUri = ShareHelper.getImgUri(activity, imageBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(imageUri == null){
            LogUtil.e(TAG,"shareImageToLine failed : imageUri == null");
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setType("image/jpeg");
        share.setComponent(cn);

        // The chooser is given an empty title; the component set above decides the target.
        activity.startActivity(Intent.createChooser(share, ""));
        LogUtil.d_out(TAG, "向Line分享图片 - end");

    }

    /**
     * Shares the throttle with payments and other shares, and passes an empty message to the
     * Facebook helper.
     */
    public static void feedWithLink(Activity ctx, String link, feedDelegete delegete) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "feedWithLink(%s)", link));
        long time = System.currentTimeMillis() / 1000;
        long speed = time - lastClick;
        if (speed < 3) {
            return;
        }
        lastClick = time;
        FacebookHelper.model().feedWithLink(ctx, "", link, delegete);
    }

    public static void feedWithLink(Activity ctx, String msg, String link, feedDelegete delegete) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "feedWithLink(%s,%s)", msg, link));
        long time = System.currentTimeMillis() / 1000;
        long speed = time - lastClick;
        if (speed < 3) {
            return;
        }
        lastClick = time;
        FacebookHelper.model().feedWithLink(ctx, msg, link, delegete);
    }

    /**
     * @deprecated replaced by {@link #feedWithImage(Activity, Bitmap, feedDelegete)}
     */
    @Deprecated
    public static void feedWithImage(Activity ctx, URL link, String msg, Bitmap image, feedDelegete delegete) {
        LogUtil.d_out(TAG, "feedWithImage-onclick");
        long time = System.currentTimeMillis() / 1000;
        long speed = time - lastClick;
        if (speed < 3) {
            return;
        }
        lastClick = time;
        FacebookHelper.model().feedWithImage(ctx, image, delegete);
    }

    /**
     * A call dropped by the three-second throttle never calls the delegate.
     */
    public static void feedWithImage(final Activity ctx, final Bitmap image, feedDelegete delegete) {
        LogUtil.d_out(TAG, "Facebook分享图片");
        long time = System.currentTimeMillis() / 1000;
        long speed = time - lastClick;
        if (speed < 3) {
            return;
        }
        lastClick = time;
        FacebookHelper.model().feedWithImage(ctx, image, delegete);
    }

    /**
     * Throttled like the feed methods before handing the bitmap to the helper.
     */
    public static void shareWithInstagram(final Activity ctx, final Bitmap image) {
        LogUtil.d_out(TAG, "Instagram分享图片");
        long time = System.currentTimeMillis() / 1000;
        long speed = time - lastClick;
        if (speed < 3) {
            return;
        }
        lastClick = time;
        FacebookHelper.instagramFeed(ctx, image);
    }

    /**
     * Has an empty body.
     */
    public static void kakaoFeed(Activity act, String message, Bitmap image) {

    }

    /**
     * Has an empty body.
     */
    public static void chatroom(Activity ctx) {

    }

    /**
     * Result callbacks for the v2 payment and web payment flows, carrying product id, price,
     * currency, a devAmount value and the caller's mark.
     */
    public interface PassportPayDelegete {
        void txwyWillPay(String productID, Number price, String Currency, Number devAmount);

        void txwyPayCancelled(String mark);

        void txwyDidBindAdExchange(String productID, Number price, String Currency, Number devAmount);

        void txwyDidPay(String productID, Number price, String Currency, Number devAmount, String mark);
    }

    /**
     * Wraps payWithProductID with a PassportPayDelegete adapter; throttling and routing are
     * unchanged.
     */
    public static void payWithProductIDv2(final Activity ctx, final String productid, final String svrId, final String mark, final int level, final PassportPayDelegete delegete) {
        LogUtil.d_out(TAG, String.format(Locale.CHINESE, "payWithProductIDv2(%s, %s, %s, %d) With Google", productid, svrId, mark, level));
        payWithProductID(ctx, productid, svrId, mark, level, new PaymentListener() {
            @Override
            public void onPayment(SkuDetails skuDetail) {
                // Success is forwarded only when product details are present. On the mode 3 web
                // route, payWithProductID reports onPayment(null), so the delegate gets no success
                // callback there. devAmount is always 1.
                if (skuDetail != null) {
                    delegete.txwyDidPay(skuDetail.getSku(), skuDetail.getAmount(), skuDetail.getCur(), 1, mark);
                }
            }

            @Override
            public void onCancel() {
                delegete.txwyPayCancelled(mark);
            }
        });
    }

    /**
     * The svrId and mark are only logged; the skus go to queryWithProducts.
     */
    public static void googleInventory(final Activity ctx, String svrId, List<String> sku, String mark, final InventoryDelegete delegete) {
        LogUtil.d_out(TAG, String.format(Locale.CHINESE, "googleInventory(%s, %s, %s) With Google", svrId, sku, mark));
        queryWithProducts(ctx, sku, new ProductQueringListener() {

            @Override
            public void onQuery(List<SkuDetails> skuDetails) {
                // An empty result calls the no-argument callback, and a non-empty one passes the
                // list. For example, querying two skus that both come back unknown gives
                // txwyDidInventory().
                if (skuDetails.isEmpty()) {
                    delegete.txwyDidInventory();
                } else {
                    delegete.txwyDidInventory(skuDetails);
                }
            }
        });
    }

    /**
     * Replaces the shared static payment listener before opening the web page, so only the most
     * recent web payment's delegate gets results.
     */
    public static void payWithWeb(Activity ctx, String svrID, final String mark, Integer level, final PassportPayDelegete delegete) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "payWithWeb(%s,%s)", svrID, mark));
        CometOptions.m_payment_delegete = new PaymentListener() {

            @Override
            public void onPayment(SkuDetails skuDetail) {
                // The web flow reports success with an empty product id, price 0, empty currency
                // and devAmount 1; only the mark identifies the order.
                delegete.txwyDidPay("", 0, "", 1, mark);
            }

            @Override
            public void onCancel() {
                delegete.txwyPayCancelled(mark);
            }
        };

        Intent intent = new Intent(ctx, XDWayLoginActivity.class);
        intent.putExtra("type", "thirdPay");
        intent.putExtra("svrId", svrID);
        intent.putExtra("mark", mark);
        // The Integer is unboxed for the extra, so a null level throws here.
        intent.putExtra("level", (int) level);
        ctx.startActivityForResult(intent, 1);
    }

    public static void twitterFeed(final Activity act, final String message, final URL urlImage, final Bitmap image) {
        LogUtil.v_out(TAG, "twitter分享");
        //#FEED_WITH_FACEBOOK#
        if ((urlImage != null) && (urlImage.toString().indexOf("#FEED_WITH_FACEBOOK") > 0)) {
            FacebookHelper.model().feedWithLink(act, message, urlImage.toString(), new feedDelegete() {
                @Override
                public void txwyDidFeed(String error) {
                    // The success branch is empty, so the feed outcome is not acted on.
                    if (error.equals("success")) {

                    }
                }
            });
            return;
        }

        // Without the twitter app installed the user only sees a localized error toast.
        if (Utils.isInstalled(act, "com.twitter.android")) {
            LogUtil.d_out(TAG, "twitterFeed");
            ShareHelper.shareToTwitter(act, message, urlImage, image);
        } else {
            LogUtil.d_out(TAG, "twitter no installed");
            XDHelper.showToastByLocale(act, "MSG_SHARED_ERROR");
        }

    }

    /**
     * Shows the permissions screen only when the alert has never been shown (per
     * HAS_SHOW_PERMISSIONS_ALERT) and at least one listed permission is missing;
     * checkAndroidVersion is passed in the request-code position.
     */
    @Deprecated
    public static void startPermissionsAlert(Activity activity, int checkAndroidVersion, boolean exitGame) {
        LogUtil.d_out(TAG, "startPermissionsAlert");
        PermissionsChecker permissionsChecker = new PermissionsChecker(activity);
        boolean hasShowPermissionAler = SP.getBoolean(activity, Constants.HAS_SHOW_PERMISSIONS_ALERT, false);
        String[] mPermissions = permissionsChecker.GetPermissionsList();
        if (!hasShowPermissionAler && permissionsChecker.lacksPermissions(mPermissions)) {
            PermissionsActivity.startActivityForResult(activity, true, exitGame, checkAndroidVersion, mPermissions);
        }
    }

    /**
     * Requests one permission; nothing is launched when it is already granted, so no result
     * arrives in that case.
     */
    public static void requstPermissionForResult(Activity activity, String permission, int requestCode, boolean exitGame) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "requstPermissionForResult(%s,%d,%b)", permission, requestCode, exitGame));
        PermissionsChecker permissionsChecker = new PermissionsChecker(activity);
        String[] mPermissions = new String[]{permission};
        if (permissionsChecker.lacksPermissions(mPermissions)) {
            PermissionsActivity.startActivityForResult(activity, false, exitGame, requestCode, mPermissions);
        }
    }

    public static void firebaseMessageSwitch(Activity activity, boolean isOpen) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "firebaseMessageSwitch(%b)", isOpen));
        // The stored flag takes precedence over the configured default read by
        // isFirbaseMessageSwitchOpen.
        SP.putBoolean(activity, Constants.FIREBASE_MESSAGE_SWITCH, isOpen);
    }

    //获取推送开关的状态
    public static boolean getFirbaseMessageSwitchState(Activity activity) {
        return isFirbaseMessageSwitchOpen(activity);
    }

    public static boolean isFirbaseMessageSwitchOpen(Activity activity) {
        LogUtil.d_out(TAG, "isFirbaseMessageSwitchOpen()");
        //from config parameter
        boolean defaultValue = !(TextUtils.equals(XDHelper.getThirdParty(activity, "txwy_terms_default_checked_firebase"), "false"));
        return SP.getBoolean(activity, Constants.FIREBASE_MESSAGE_SWITCH, defaultValue);
    }

    public static void navigate(Activity activity, String navigate) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "navigate(%s)", navigate));

        // Opens the built-in page on the given URL through the "navigate" type.
        Intent intent = new Intent(activity, XDWayLoginActivity.class);
        intent.putExtra("type", "navigate");
        intent.putExtra("url", navigate);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Receives the first product id of the chosen purchase and an Inventory holding it, or an
     * empty string and null when nothing qualifies.
     */
    public interface QueryListener {
        void onPurcharing(String token, Inventory inventory);
    }

    // 查询未消费  商品  项
    public static void OOAPQuery(Activity activity, final QueryListener queryListener) {
        LogUtil.d_out(TAG, "OOAPQuery()");
        // A null activity or a logged-out user (UID 0) returns without calling the listener at
        // all.
        if (activity == null) {
            LogUtil.e_out(TAG, "查询未消费的商品项>>  activity is null ,"
                    + " return!");
            return;
        }
        if (SP.getInt(activity, Constants.UID, 0) == 0) {
            LogUtil.d_out(TAG, "查询未消费的商品项>>  用户没登录, return");
            return;
        }
        BillingController billingController = new BillingController(activity);
        BillingManager manager = BillingManager.getInstance(activity, billingController);
        manager.queryPurchases(false, new IPurchaseResponseListener() {
            @Override
            public void onPurchaseResponse(List<Purchase> purchaseList) {

                if (purchaseList != null && purchaseList.size() > 0) {
                    LogUtil.d_out(TAG, "查询未消费的商品项>>  查询到需要消费的商品项：" + purchaseList.size());
                    Purchase purchase = null;
                    for (Purchase item : purchaseList) {

                        LogUtil.d_out(TAG, "查询未消费的商品项>>  掉单项 或者 兑换项: " + item.getProducts());

                        if (item.getAccountIdentifiers() != null) {
                            String payload = item.getAccountIdentifiers().getObfuscatedProfileId();
                            LogUtil.d_out(TAG, "查询未消费的商品项>>  有效负载：" + payload);
                            if (TextUtils.isEmpty(payload)) {
                                LogUtil.d(TAG, "查询未消费的商品项>>  查询到兑换项 , end");
                                purchase = item;
                            }
                        }
                    }
                    if (purchase == null) {
                        queryListener.onPurcharing("", null);
                        return;
                    }

                    Inventory inventory = new Inventory();
                    // The chosen purchase is converted as an "inapp" item, so the inventory holds
                    // exactly one purchase.
                    inventory.addPurchase(BillingUtils.conversionPurchase(purchase, "inapp"));


                    String token = "";
                    if (purchase.getProducts().size() > 0) {
                        // Despite the variable's name, the first product id of the purchase is
                        // what is reported; a purchase with no products falls through to the empty
                        // result.
                        token = purchase.getProducts().get(0);
                    }

                    if (!TextUtils.isEmpty(token)) {
                        queryListener.onPurcharing(token, inventory);
                        return;
                    }
                }
                queryListener.onPurcharing("", null);
            }
        });
    }

    // 兑换  商品项
    public static void OOAPPurchase(Activity activity, String productID, String svrID, String mark, Inventory inventory, PaymentListener listener) {
        LogUtil.d_out(TAG, String.format(Locale.CHINA, "OOAPPurchase(%s,%s,%s,%s)", activity.toString(), productID, svrID, mark));
        String logHead = "兑换流程>>  ";
        if (SP.getInt(activity, Constants.UID, 0) == 0) {
            LogUtil.d_out(TAG, logHead + "用户没登录, return");
            return;
        }
        LogUtil.d_out(TAG, logHead + "开始...");

        BillingController billingController = new BillingController(activity);
        BillingManager manager = BillingManager.getInstance(activity, billingController);
        manager.OOAPPurchase(productID, svrID, mark, inventory, listener);

        LogUtil.d_out(TAG, logHead + "结束。");
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    ////////验证obb文件
    ////////////////////////////////////////////////////////////////////////////////////////
    public interface VerifyObbFileListener {
        void onVerifyFinish(boolean isVerify, String tips);
    }

    /**
     * An empty md5 argument falls back to the configured txwy_obbfile_md5, and when neither is set
     * the listener gets a failure with a fixed tip.
     */
    public static void verifyObbFileMd5(final Activity activity, String obbMd5, final VerifyObbFileListener listener) {
        LogUtil.d_out(TAG, "*** verifyObbFileMd5() ***");

        if (obbMd5.isEmpty()) {
            String configMd5 = XDHelper.getThirdParty(activity, "txwy_obbfile_md5");
            if (TextUtils.isEmpty(configMd5)) {
                LogUtil.d_out(TAG, "verifyObbFileMd5()--> obbMd5 is empty, config md5 is null yet!");
                listener.onVerifyFinish(false, "Error Code:80001");
                return;
            } else {
                obbMd5 = configMd5;
                LogUtil.d_out(TAG, "verifyObbFileMd5()--> obbMd5 is empty,use config md5");
            }
        }
        CometUtility.verfiyObbFileMd5(activity, obbMd5, listener);
    }

    public static void verifyObbFileSize(final Activity activity, long obbSize, final VerifyObbFileListener listener) {
        LogUtil.d_out(TAG, "*** verifyObbFileSize() ***");
        // A size of zero or less falls back to txwy_obbfile_size. When that is empty the method
        // returns without calling the listener, so the caller must not wait for a result.
        if (obbSize <= 0) {
            String configSizeStr = XDHelper.getThirdParty(activity, "txwy_obbfile_size");
            if (configSizeStr.isEmpty()) {
                LogUtil.d_out(TAG, "verifyObbFileSize()--> 没有配置大小，默认不需要验证");
                return;
            }
            // A non-numeric configured size throws NumberFormatException. For example, an argument
            // of 0 with config "1024" verifies against 1024.
            long configSize = Long.parseLong(configSizeStr);

            LogUtil.d(TAG, "verifyObbFileSize()--> Incoming size:" + obbSize);

            if (configSize <= 0) {
                LogUtil.d(TAG, "verifyObbFileSize()--> obbSize is error, config size is error yet!");
                listener.onVerifyFinish(false, "Error Code:90001");
                return;
            } else {
                obbSize = configSize;
                LogUtil.d(TAG, "verifyObbFileSize()--> obbSize is error,use config size:" + configSizeStr);
            }
        }

        CometUtility.verifyObbFileSize(activity, obbSize, listener);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    ///////TapTap论坛功能
    ////////////////////////////////////////////////////////////////////////////////////////
    public static void openTapTapForum(Activity activity) {
        LogUtil.d_out(TAG, "openTapTapForum");
        // Delegates to the static forum opener in CometPassport.
        CometPassport.openTapTapForum(activity);
    }

}
