/*
 * Static helpers for the passport screens: labels laid over buttons, a click debounce, string
 * lookups in the language saved in SP or in a given one, custom toasts from any thread, a choice
 * of third-party login, and a store review dialog. The string helpers take resource names, not R
 * ids, and turn them into ids through getIdentifier. The debounce time and the review listener are
 * static fields shared by every caller. showReviewAlert is gated by Utils, records each button
 * choice, and marks the prompt as shown in SP; openReviewAlert shows the same dialog with no gate
 * and no records.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.utils.LocaleConfigurationWrapper;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;
import com.soldevel.passport.xdsdk.utils.Utils;
import com.soldevel.passport.xdsdk.wight.ReviewAlertDialog;
import com.soldevel.passport.xdsdk.wight.ToastCustom;

import java.util.Locale;

public class XDHelper {
    private static final String TAG="XDHelper";
    /**
     * Time in milliseconds of the last isDoubleClick call; it is 0 before the first call and after
     * initLastClickTime.
     */
    private static long lastClickTime;
    /**
     * Window in milliseconds within which a second click counts as a double click.
     */
    private static final int SPACE_TIME = 500;
    /**
     * One listener shared by both review dialogs; setting it again replaces the old one, and while
     * it is null, button choices are not reported.
     */
    public static SDKTxwyPassport.storeReviewListener mStoreReviewListener;

    /**
     * 替身图：按钮的图里本有的字，写在按钮上（容器按钮写在里面，图片按钮写在同一位置）
     */
    public static void word(View button, String word) {
        TextView text = new TextView(button.getContext());
        text.setText(word);
        text.setTextColor(0xFF212121);
        text.setTranslationZ(100); // 在 Button 自带的阴影层之上
        text.setGravity(Gravity.CENTER);
        text.setMaxLines(1);
        // Text shrinks uniformly in 1 px steps from the larger of 7 px and the scaled size for 40
        // down to 6 px, to fit on one line; the floor of 7 keeps the maximum above the 6 px
        // minimum, as this call requires.
        text.setAutoSizeTextTypeUniformWithConfiguration(6, Math.max(7, Math.round(TxwyLayout.L1080P.getFontSize(40))), 1, TypedValue.COMPLEX_UNIT_PX);
        // Visibility is copied once, when the label is made; later changes to the button do not
        // carry over.
        text.setVisibility(button.getVisibility());
        // A container gets the label filling it. Otherwise the label goes into the button's parent
        // with a copy of the button's layout params, so it sits in the same place; that needs the
        // parent to be a ViewGroup and the params to be RelativeLayout ones, or the casts throw.
        if (button instanceof ViewGroup) {
            ((ViewGroup) button).addView(text, new ViewGroup.LayoutParams(-1, -1));
        } else {
            ((ViewGroup) button.getParent()).addView(text, new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) button.getLayoutParams()));
        }
    }

    /**
     * After this reset, the next isDoubleClick returns false.
     */
    public static void initLastClickTime(){
        lastClickTime = 0;
    }
    /**
     * Every call updates lastClickTime, whether it returns true or false. Example: calls at 1000
     * and 1400 ms give 400 <= 500, so true; a call at 2000 ms gives 600 > 500, so false. Taps
     * exactly 500 ms apart count as double. The class lock keeps the read and update of
     * lastClickTime together.
     */
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            isClick = false;
        } else {
            isClick = true;
        }
        lastClickTime = currentTime;
        return isClick;
    }

    /**
     * The saved language, empty if unset, is mapped by LocaleConfigurationWrapper to a Locale and
     * a Resources for it. The id comes from the default resources and is looked up in the locale
     * copy. An unknown name gives id 0, and getString then throws Resources.NotFoundException.
     */
    public static String getStringByLocale(Activity activity, String id){

        String language = SP.getString(activity,Constants.LANGUAGE,"");
        LogUtil.d(TAG,"getStringByLocale language："+language);

        Locale locale = LocaleConfigurationWrapper.getLocale(language);
        Resources localeResource= LocaleConfigurationWrapper.getLocaleResource(activity,locale);
        return localeResource.getString(getIdentifier(activity,id,"string"));
    }
    /**
     * Same lookup as the Activity overload, for a plain Context and without the log line.
     */
    public static String getStringByLocale(Context activity, String id){

        String language = SP.getString(activity,Constants.LANGUAGE,"");
        Locale locale = LocaleConfigurationWrapper.getLocale(language);
        Resources localeResource= LocaleConfigurationWrapper.getLocaleResource(activity,locale);
        return localeResource.getString(getIdentifier(activity,id,"string"));
    }


    /**
     * Like getStringByLocale, but the language code is passed in instead of read from SP.
     */
    public static String getStringByLanguage(Activity activity, String id, String lan){

        Locale locale = LocaleConfigurationWrapper.getLocale(lan);
        Resources localeResource= LocaleConfigurationWrapper.getLocaleResource(activity,locale);
        return localeResource.getString(getIdentifier(activity,id,"string"));
    }

    public static String getStringByLanguage(Context activity, String id, String lan){

        Locale locale = LocaleConfigurationWrapper.getLocale(lan);
        Resources localeResource= LocaleConfigurationWrapper.getLocaleResource(activity,locale);
        return localeResource.getString(getIdentifier(activity,id,"string"));
    }

    /**
     * Resolves the name in the app's own package through the application resources, and returns 0
     * when no resource of that name and type exists.
     */
    public static int getIdentifier(Activity ctx,String name,String defType){
        return ctx.getApplicationContext().getResources().getIdentifier(name,defType,ctx.getPackageName());
    }

    public static int getIdentifier(Context ctx,String name,String defType){
        return ctx.getApplicationContext().getResources().getIdentifier(name,defType,ctx.getPackageName());
    }



    /**
     * The check goes by the current thread's name: on a thread named "main" the toast is built and
     * shown at once, otherwise the same work is posted to the activity's UI thread.
     */
    private static void showToast(final Activity ctx, final String msg,final int duration){
        LogUtil.d(TAG,"showToast msg: "+msg);
        if ("main".equals(Thread.currentThread().getName())) {
            ToastCustom toastCustom = ToastCustom.makeText(ctx, msg, duration);
            toastCustom.show();
        } else {
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastCustom toastCustom = ToastCustom.makeText(ctx, msg, duration);
                    toastCustom.show();
                }
            });
        }
    }

    /**
     * Shows the toast with Toast.LENGTH_SHORT.
     */
    public static void  showToast(final Activity ctx, final String msg){
        showToast(ctx,msg,Toast.LENGTH_SHORT);

    }

    /**
     * An empty string from the lookup is only logged and shows no toast; an unknown name throws
     * from getStringByLocale before this check.
     */
    public static void showToastByLocale(Activity activity , String id){
        LogUtil.d(TAG, "showToastByLocale msg id: " + id);
        String mes = getStringByLocale(activity, id);
        if(TextUtils.isEmpty(mes)){
            LogUtil.d(TAG, " string is null");
        }else {
            showToast(activity, mes);
        }
    }

    /**
     * Looks the string up in the default configuration. Unlike getStringByLocale it never throws:
     * any exception, such as an unknown name, yields an empty string.
     */
    public static String getThirdParty(Activity ctx,String msg){
        try {
            String thirdpary = ctx.getString(getIdentifier(ctx,msg,"string"));
            return thirdpary;
        }catch (Exception e){
            return "";
        }

    }
    public static String getThirdParty(Context context,String msg){
        try {
            String thirdpary = context.getString(getIdentifier(context,msg,"string"));
            return thirdpary;
        }catch (Exception e){
            return "";
        }

    }

    /**
     * When the flag resource reads "true" and the saved language is "kr" or "jp", the language
     * decides: "jp" gives "twitter" and "kr" gives an empty string. In every other case the string
     * resource named by key is returned, or an empty string if it is missing. Example: flag "true"
     * with "jp" gives "twitter"; flag missing with "jp" gives the key's resource.
     */
    public static String getFacebookOrTwitter(Activity ctx,String key){
        String showFbOrTwByLan =  XDHelper.getThirdParty(ctx,"txwy_login_show_fb_or_tw_by_language");

        String language = SP.getString(ctx,Constants.LANGUAGE,"");
        boolean isKrOrJp = (TextUtils.equals("kr",language)
                || TextUtils.equals("jp",language));

        if (TextUtils.equals("true",showFbOrTwByLan) && isKrOrJp) {
            if (TextUtils.equals("jp",language)) {
                return "twitter";
            } else {
                return "";
            }
        } else {
            return XDHelper.getThirdParty(ctx,key);
        }
    }

    public static void setStoreReviewListener(SDKTxwyPassport.storeReviewListener storeReviewListener) {

        mStoreReviewListener = storeReviewListener;
    }

    /**
     * Only a null context stops the dialog. Each button reports to the listener, if one is set,
     * and then dismisses it.
     */
    public static void openReviewAlert(Context mContext) {

        LogUtil.d("sdk","openReviewAlert");
        if (mContext == null)
            return;

        LogUtil.d("sdk","openReviewAlert--open");

        final ReviewAlertDialog mReviewDialog = new ReviewAlertDialog(mContext);
        mReviewDialog.setNoneVisibily(false);
        mReviewDialog.setOnReviewOnClickListener(new ReviewAlertDialog.OnReviewOnClickListener() {
            @Override
            public void onReview() {
                try {
                    // Tries the store app by package first; if no activity handles that intent, it
                    // opens the web listing for the same package id instead.
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goMarket.setPackage("com.android.vending");
                    mContext.startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                            + mContext.getPackageName());
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(goMarket);
                }

                // The cast requires mContext to be an Activity.
                FacebookHelper.model().appEventNameRated((Activity)mContext);
                if (mStoreReviewListener != null) {
                    mStoreReviewListener.onClickReview();
                }
                mReviewDialog.dismiss();
            }
        });
        mReviewDialog.setOnWaitOnClickListener(new ReviewAlertDialog.OnWaitOnClickListener() {
            @Override
            public void onWait() {

                if (mStoreReviewListener != null) {
                    mStoreReviewListener.onClickWait();
                }
                mReviewDialog.dismiss();
            }
        });

        mReviewDialog.setOnRefuseOnClickListener(new ReviewAlertDialog.OnRefuseOnClickListener() {
            @Override
            public void onRefuse() {

                if (mStoreReviewListener != null) {
                    mStoreReviewListener.onClickRefuse();
                }
                mReviewDialog.dismiss();
            }
        });
        mReviewDialog.show();
    }

    /**
     * The dialog is skipped when the context is null, or when Utils.showReviewDialog is false and
     * isThird is false; isThird true shows it regardless of Utils.
     */
    public static void showReviewAlert(Context mContext, boolean isThird) {
        LogUtil.d("sdk","showReviewAlert");

        if (mContext == null)
            return;

        if (!Utils.showReviewDialog(mContext) && !isThird)
            return;

        LogUtil.d("sdk","showReviewAlert--open");

        final ReviewAlertDialog mReviewDialog = new ReviewAlertDialog(mContext);
        mReviewDialog.setNoneVisibily(false);
        mReviewDialog.setOnReviewOnClickListener(new ReviewAlertDialog.OnReviewOnClickListener() {
            @Override
            public void onReview() {
                try {
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goMarket.setPackage("com.android.vending");
                    mContext.startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                            + mContext.getPackageName());
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(goMarket);
                }
                FacebookHelper.model().appEventNameRated((Activity)mContext);
                if (mStoreReviewListener != null) {
                    mStoreReviewListener.onClickReview();
                }
                // Review and wait both record 1 through Utils, and refuse records 0.
                Utils.setShowReviewDialogHistotyTime(mContext,1);
                mReviewDialog.dismiss();
            }
        });
        mReviewDialog.setOnWaitOnClickListener(new ReviewAlertDialog.OnWaitOnClickListener() {
            @Override
            public void onWait() {
                if (mStoreReviewListener != null) {
                    mStoreReviewListener.onClickWait();
                }
                Utils.setShowReviewDialogHistotyTime(mContext,1);
                mReviewDialog.dismiss();
            }
        });
        mReviewDialog.setOnRefuseOnClickListener(new ReviewAlertDialog.OnRefuseOnClickListener() {
            @Override
            public void onRefuse() {
                if (mStoreReviewListener != null) {
                    mStoreReviewListener.onClickRefuse();
                }
                Utils.setShowReviewDialogHistotyTime(mContext,0);
                mReviewDialog.dismiss();
            }
        });
        mReviewDialog.show();

        // Set as soon as the dialog is shown, before any button is pressed, so it holds even if
        // the dialog closes without a choice.
        SP.putBoolean(mContext,Constants.STORE_REVIEW_SDK, true);
    }

    /**
     * Writes the time only while the stored value is 0, which is also the default when unset, so
     * later calls keep the first value. Example: 12345678 ms becomes 12345 seconds.
     */
    public static void setFirstUsedTime(Activity ctx) {

        LogUtil.d(TAG, "setFirstUsedTime");

        Long firstTime = SP.getLong(ctx, Constants.FIRST_USED_TIME, 0L);

        if (firstTime == 0L) {
            Long currentTime = System.currentTimeMillis() / 1000;
            LogUtil.d(TAG, "setFirstUsedTime start " + currentTime);
            SP.putLong(ctx, Constants.FIRST_USED_TIME, currentTime);
            LogUtil.d(TAG, "setFirstUsedTime end");
        }
    }

}
