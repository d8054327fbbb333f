/*
 * A static bridge that Unity calls to drive the passport SDK: sign-in, sign-out, event tracking,
 * bug-report and user-center screens, image sharing, price lookup and payment. Every method uses
 * the shared static activity and UnityPlayer, which the constructor or Init must fill before any
 * other call. SDK calls that open screens are posted with runOnUiThread. Results come back later
 * through SDK delegates and go to the Unity object "TxwyAndroidUserCenter" as strings. Their
 * fields are joined with "|@|", and list records with "|#|".
 */
package com.pelnera.txwy.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;
import com.soldevel.passport.sdk.billing.SkuDetails;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import tw.txwy.and.snqx.UnityPlayerActivity;

public class SDKTxwyBridge {

    /**
     * Shared by all static methods and null until the constructor or Init runs; any call before
     * then throws NullPointerException.
     */
    private static UnityPlayerActivity activity;
    private static SDKTxwyBridge instance;
    private static UnityPlayer mUnityPlayer;

    /**
     * Each construction overwrites all three statics, copying whatever UnityPlayerActivity holds
     * at that moment.
     */
    public SDKTxwyBridge () {
        instance = this;
        activity = UnityPlayerActivity.instance;
        mUnityPlayer = UnityPlayerActivity.s_mUnityPlayer;
    }

    /**
     * The three arguments are ignored; this only fills activity and player if they are still null,
     * so a later constructor call can still replace them.
     */
    public static void Init(String androidTxwyAppID, String androidTxwyAppKey, String androidTxwyFBAppID)
    {
        if(activity == null) {
            activity = UnityPlayerActivity.instance;
        }

        if(mUnityPlayer == null) {
            mUnityPlayer = UnityPlayerActivity.s_mUnityPlayer;
        }
    }

    /**
     * Returns true as soon as the work is posted, so true does not mean the user signed in; the
     * outcome reaches Unity later through SignInCallback.
     */
    public static boolean SignIn()
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKTxwyPassport.signIn(activity, new SDKTxwyPassport.SignInDelegete() {
                    @Override
                    public void txwyDidPassport() {
                        SDKTxwyPassportInfo info = SDKTxwyPassport.getPassportInfo(activity);
                        if (info == null) {
                            SignInCallback(null);
                        } else {
                            SignInCallback(info);
                        }
                    }
                });
            }
        });

        return true;
    }

    public static void SignInCallback(SDKTxwyPassportInfo info)
    {
        // With no info, Unity receives the literal text "null" instead of a record.
        String pi = "null";
        if(info == null)
        {
            mUnityPlayer.UnitySendMessage("TxwyAndroidUserCenter", "OnLogined", pi);
            return;
        }
        // The fields go in the order uid, sid, uname, isGuest, isBindPhoneNum, each separated by
        // "|@|".
        pi = info.uid + "|@|" + info.sid + "|@|" + info.uname + "|@|" + info.isGuest + "|@|" + info.isBindPhoneNum;
        mUnityPlayer.UnitySendMessage("TxwyAndroidUserCenter", "OnLogined", pi);
    }

    public static void SignOut(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKTxwyPassport.signOut(activity);
            }
        });
    }

    /**
     * Unlike sign-in, the tracking calls below run on the caller's thread and are not posted to
     * the UI thread.
     */
    public static void CompletedTurtorial()
    {
        SDKTxwyPassport.evtCompletedTutorial(activity);
    }

    public static void UnlockedAchievement()
    {
        SDKTxwyPassport.evtUnlockedAchievement(activity);
    }

    public static void TrackAccount(int evtParam, String AccountType)
    {
        // The SDK takes the account type before the numeric parameter, the reverse of this
        // method's order.
        SDKTxwyPassport.trackAccount(activity, AccountType, evtParam);
    }

    public static void TrackEvent(String eventType){
        LogUtil.d("Bridge TrackEvent", "eventName:" + eventType);
        SDKTxwyPassport.evtTrack(activity, eventType);
    }

    public static void BugReport(String serverId, String roleId, String roleName){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKTxwyPassport.bugReport(activity, serverId, roleId, roleName);
            }
        });
    }

    public static void UserCenter(String serverId, String roleId, String roleName){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKTxwyPassport.userCenter(activity, serverId, roleId, roleName);
            }
        });
    }

    /**
     * Scale factors are target over source, for example 800x600 to 400x300 gives 0.5 and 0.5.
     * Filtering is off. The input bitmap is recycled, so the caller must use only the returned
     * one.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight){
        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleWidth = ((float)newWidth)/width;
        float scaleHeight = ((float)newHeight)/height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        bm.recycle();

        return resizeBitmap;
    }

    /**
     * imageUrl is opened as a local file path and evtParam is not used. The image is decoded and
     * halved, for example 1080x720 becomes 540x360, then shared with the fixed link. If the file
     * is missing or the link is malformed, only a stack trace is printed and Unity gets no
     * callback.
     */
    public static void ShareWithImage(final String evtParam, final String msg, final String imageUrl) {
        activity.runOnUiThread(new Runnable() {
            String tempUrl = "http://share.example/";
            @Override
            public void run() {
                try {
                    tempUrl = "http://share.example/";
                    Bitmap bm = BitmapFactory.decodeStream(new FileInputStream(imageUrl));
                    int originWidth = bm.getWidth();
                    int originHeight = bm.getHeight();

                    bm = getResizedBitmap(bm, originWidth/2, originHeight/2);

                    SDKTxwyPassport.feedWithImage(activity, new URL(tempUrl), msg, bm, new SDKTxwyPassport.feedDelegete() {

                        @Override
                        public void txwyDidFeed(String errStr) {
                            Log.e("feed err is", errStr);
                            // The SDK's error string is forwarded to Unity as the message.
                            ShareWithImageCallback(errStr);
                        }
                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void ShareWithImageCallback(String imageUrl) {
        mUnityPlayer.UnitySendMessage("TxwyAndroidUserCenter", "OnSharedImage",  imageUrl);
    }

    public static void GetItemsPriceInfo(String itemsId, String serverType)
    {
        // The regex escapes the pipes so the split is on the literal "|@|", for example "a|@|b"
        // gives [a, b]; serverType is not used.
        String[] idArray = itemsId.split("\\|@\\|");
        List<String> IdList = Arrays.asList(idArray);

        SDKTxwyPassport.queryWithProducts(activity, IdList, new SDKTxwyPassport.ProductQueringListener() {
            @Override
            public void onQuery(List<SkuDetails> skuDetailsList) {
                GetItemsPriceInfoCallback(skuDetailsList);
            }
        });
    }

    public static void GetItemsPriceInfoCallback(List<SkuDetails> items)
    {
        String priceInfo = "";
        // The loop counts from 1 so that "|#|" follows every record except the last index; for
        // example, three items give "r1|#|r2|#|r3". An empty list sends an empty string.
        for(int i = 1; i <= items.toArray().length; i++) {
            SkuDetails item = (SkuDetails) items.toArray()[i - 1];
            // A null entry is skipped, but the separator check still counts it by position.
            if (item == null) continue;
            priceInfo += item.getSku() + "|@|" + item.getAmount() + "|@|" + item.getCur() + "|@|" + item.getDisplayPrice();
            if (i != items.toArray().length) {
                priceInfo += "|#|";
            }
        }
        mUnityPlayer.UnitySendMessage("TxwyAndroidUserCenter", "OnGetItemsPriceInfo",  priceInfo);
    }

    public static void GetGiftWithServerIDAndPlayerName(String svrId, String roleName) {
    }

    public static void PayWithProductID(String svrId, String mark, String productId, int forUId)
    {
        // Each delegate callback maps to its own Unity message. Will-pay, cancelled and did-pay
        // are forwarded; the bind callback sends nothing.
        SDKTxwyPassport.payWithProductIDv2(activity, productId, svrId, mark, forUId, new SDKTxwyPassport.PassportPayDelegete() {
            @Override
            public void txwyWillPay(String pi, Number num, String msg, Number evtParam) {
                // Numbers are turned into text with toString, giving four fields joined by "|@|".
                String priceInfo = pi + "|@|" + num.toString() + "|@|" + msg + "|@|" + evtParam.toString();
                mUnityPlayer.UnitySendMessage("TxwyAndroidUserCenter", "OnTxwyWillPay", priceInfo);
            }

            @Override
            public void txwyDidBindAdExchange(String pi, Number num, String msg, Number evtParam) {
            }

            @Override
            public void txwyPayCancelled(String pi) {
                mUnityPlayer.UnitySendMessage("TxwyAndroidUserCenter", "OnTxwyPayCancelled", pi);
            }

            @Override
            public void txwyDidPay(String pi, Number num, String msg, Number evtParam, String ver) {
                // The same layout as will-pay, with ver added as a fifth field.
                String priceInfo = pi + "|@|" + num.toString() + "|@|" + msg + "|@|" + evtParam.toString() + "|@|" + ver;
                mUnityPlayer.UnitySendMessage("TxwyAndroidUserCenter", "OnTxwyDidPay", priceInfo);
            }
        });
    }
}
