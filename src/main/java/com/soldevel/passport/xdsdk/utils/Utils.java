/*
 * Static helpers for an Android SDK. They decide whether the review dialog and the guest
 * account-binding prompt may show, based on timestamps in SP, and measure screen orientation and
 * the navigation bar. They also decide whether the terms dialog is needed, from third-party config
 * and the saved language, and read the clipboard, caller location, app name and locale. The gating
 * methods share state through SP keys from Constants: setShowReviewDialogHistotyTime writes the
 * time and flag that showReviewDialog reads, and alertGuest reads and rewrites its own alert time.
 * isNeedTerms and isNeedDeplayed both rely on isSpecialanguage and isEn, which read the same saved
 * language.
 */
package com.soldevel.passport.xdsdk.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.XDHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Utils {
    private static final String TAG = "UTILS";
    /**
     * Unit selectors for getTimeDifference; setShowReviewDialogHistotyTime also stores one of them
     * so showReviewDialog knows which window applies.
     */
    public static final int FLAG_DAY = 0;
    public static final int FLAG_HOURS = 1;
    private static final int HOURS = 24;
    /*保存过去时间多少天内不需要重复弹框， 单位：天*/
    private static final int DAY = 30;
    /*实名引导设置，同账号下的游客冲过钱后多少天内才弹一次账号绑定提示*/
    private static final int DAY_GUEST_CHARGE_ALERT = 7;

    /**
     * 获取当前时间距传入时间多少天/多少小时
     *
     * @param time 传过来的时间
     * @param flag 按天还是按小时计算
     * @return 时间差，flag无效时返回-1
     */
    private static long getTimeDifference(long time, int flag) {
        // Integer division truncates, so 47 hours elapsed gives 1 with FLAG_DAY; a future time
        // gives zero or a negative value, and a time of 0 gives the span since the epoch.
        Calendar mCalendar=Calendar.getInstance();//java.util包
        //得到当前的毫秒数，此时为1970年1月1日0点0分0秒带现在的毫秒数，暂定A时刻的毫秒数
        long currentTime = mCalendar.getTimeInMillis();
        long diff = currentTime - time;
        // The divisors are int products, 86,400,000 for a day and 3,600,000 for an hour, both well
        // inside int range before they divide the long diff.
        if (flag == FLAG_DAY) {
            //1000毫秒是1秒，60秒是1分钟，60分钟是1小时，24小时是一天，以此来算时间差
            long diffDay = diff / (1000 * 60 * 60 * 24);
            return diffDay;
        } else if (flag == FLAG_HOURS) {
            long diffHours = diff / (1000 * 60 * 60);
            return diffHours;
        }
        // Any flag other than the two constants gives -1.
        return -1;
    }

    /** 保存弹过评分框的时间 */
    public static void setShowReviewDialogHistotyTime(Context context, int flag) {
        // Stores now in milliseconds with the unit flag; showReviewDialog reads both back, and the
        // flag picks the 30-day or the 7-hour window.
        SP.putLong(context, Constants.SHOW_REVIEW_DIALOG_HISTORY_TIME, Calendar.getInstance().getTimeInMillis());
        SP.putInt(context, Constants.SHOW_REVIEW_DIALOG_HISTORY_TIME_FLAG, flag);
    }

    /** 是否需要弹出评分框，保存弹过评分框的时间，过期才弹 */
    public static boolean showReviewDialog(Context context){

        // A missing time reads as 0 and a missing flag as -1.
        long histotyTime = SP.getLong(context, Constants.SHOW_REVIEW_DIALOG_HISTORY_TIME, 0);
        int saveFlag = SP.getInt(context,Constants.SHOW_REVIEW_DIALOG_HISTORY_TIME_FLAG,-1);
        if (saveFlag == Utils.FLAG_DAY){
            // Example: saved 31 days ago gives 31 > 30, so true; exactly 30 days gives false. The
            // check for 0 treats a missing time as never shown.
            if (Utils.getTimeDifference(histotyTime, Utils.FLAG_DAY) > DAY || histotyTime == 0)
                return true;
        } else if (saveFlag == Utils.FLAG_HOURS){
            // Under FLAG_HOURS the window is 7 hours: 8 hours elapsed returns true, 7 returns
            // false.
            if (Utils.getTimeDifference(histotyTime, Utils.FLAG_HOURS) > 7 || histotyTime == 0)
                return true;
        } else if (saveFlag == -1){
            // No flag ever saved means no dialog has been recorded, so it may show.
            return true;
        }
        // Reached when the time is still inside its window or the saved flag is some other value.
        return false;
    }

    /**
     * 游客登录的账号绑定提示
     * @return*/
    public static boolean alertGuest(Activity activity) {
        LogUtil.d("Utils", "游客登录提示");
        // Absent keys default to false or 0.
        boolean isAlerted = SP.getBoolean(activity, Constants.IS_ALERT_GUEST_LOGIN, false);
        boolean isGuest = SP.getBoolean(activity, Constants.IS_GUEST_LOGIN, false);
        boolean isGuestCharge = SP.getBoolean(activity, Constants.IS_GUEST_RECHARGE, false);
        long rechargeAlertTime = SP.getLong(activity, Constants.GUEST_RECHARGE_ALERT_TIME, 0);
        // Becomes true below when the last recharge alert is more than 7 whole days old or was
        // never saved.
        boolean needAlertTime = false;
        // 不需要弹出游客充值提示的时间
        if (Utils.getTimeDifference(rechargeAlertTime, Utils.FLAG_DAY) > DAY_GUEST_CHARGE_ALERT || rechargeAlertTime == 0)
            needAlertTime = true;
        // 两个条件都满足才在充值之后弹窗提示
        if (isGuestCharge && isGuest && needAlertTime){
            LogUtil.d(TAG, "需要弹出绑定提示");
            // Only this branch writes state: it marks the prompt as shown and restarts the 7-day
            // window, so a call within the week falls through to the isAlerted check.
            SP.putBoolean(activity, Constants.IS_ALERT_GUEST_LOGIN, true);
            SP.putLong(activity, Constants.GUEST_RECHARGE_ALERT_TIME, Calendar.getInstance().getTimeInMillis());
            return true;
        // 第一次进来没弹出过绑定提示
        } else if (!isAlerted){
            // Writes nothing, so this keeps returning true until IS_ALERT_GUEST_LOGIN is stored as
            // true, as the recharge branch does.
            LogUtil.d(TAG, "没弹出过，需要弹出绑定提示");
            return true;
        } else
            return false;


    }

    /**
     * 是否安装了某些包
     *
     * @param context
     * @param pkg
     * @return
     */
    public static boolean isInstalled(Context context, String pkg) {

        PackageInfo pi = null;
        try {
            // getPackageInfo throws for a package that is not installed, and the catch turns that
            // into false; flags 0 asks for no extra details.
            pi = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return false;
        }

        return pi == null ? false : true;
    }

    /**
     * 是否是横屏游戏
     *
     * @param context
     * @return
     */
    public static boolean isHorizontal(Activity context) {

        // Orientation is judged from current display metrics, so a square display counts as not
        // horizontal.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (width > height)
            return true;
        else
            return false;
    }

    /**
     * Synchronized on the Utils class; gives the label of this app's own package, or "" if that
     * lookup throws NameNotFoundException.
     */
    public static synchronized String getAppName(Context context) {
        ApplicationInfo applicationInfo = null;
        String appName = "";
        try {
            PackageInfo pkgInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            applicationInfo = pkgInfo.applicationInfo;
            appName = applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }
    /**
     * 隐藏系统虚拟按键
     * @param window*/
    public static void setHideVirtualKey(Window window) {
        // Layout flags let content draw under the system bars and the hide flags remove the
        // navigation and status bars; one more raw bit is OR'd in before the flags go to the decor
        // view.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions |= 0x00001000;
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * 判断是否有虚拟导航栏
     * @param activity*/
    public static boolean isNavigationBarShow(Activity activity) {

        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // getSize leaves out system decoration and getRealSize includes it. Only the x values
            // are compared, so only a width difference counts; a display whose height alone
            // differs returns false.
            return realSize.x != size.x;
        } catch (Exception e) {
            // Any exception is reported as no navigation bar.
            LogUtil.d("UTILS", "isNavigationBarShow has Exception");
            return false;
        }
    }

    /**
     * 如果有虚拟键，获取虚拟按键高度
     * @param activity
     * @return*/
    public static int getNavigationBarHeight(Activity activity) {

        // Returns 0 early unless isNavigationBarShow sees a width difference.
        if (!isNavigationBarShow(activity)) {
            LogUtil.d("UTILS", "navigationBarHeight is 0");
            return 0;
        }

        int navigationBarHeight = 0;
        try {
            Resources resources = activity.getResources();
            // The framework dimen is found by name at run time; if the id comes back as 0,
            // getDimensionPixelOffset throws and the catch returns 0.
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = resources.getDimensionPixelOffset(id);
            LogUtil.d("UTILS","-navigationBarHeight is: " + navigationBarHeight);
        }catch (Exception e){
            LogUtil.d("UTILS", "getNavigationBarHeight has Exception");
            return 0;
        }
        return navigationBarHeight;
    }

    /**
     * 判断是否为特殊语言，这些语言条款不用展示
     * @param activity
     * @return*/

    public static boolean isSpecialanguage(Activity activity)
    {
        // The list is rebuilt on every call, and the match is exact and case-sensitive against the
        // saved code, so "TW" or "" gives false.
        List<String> lanList = new ArrayList<String>();
        lanList.add("tw");
        lanList.add("cn");
        lanList.add("jp");
        lanList.add("kr");
        lanList.add("vi");
        lanList.add("th");
        lanList.add("ru");
        lanList.add("id");
        lanList.add("tr");
        String language = SP.getString(activity, Constants.LANGUAGE, "");
        LogUtil.d(TAG, "--isSpecialanguage()--language: " + language);
        if (lanList.contains(language))
        {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否需要弹用户协议条款
     * @return true 需要弹，false不需要弹
     */
    public static boolean isNeedTerms(Activity activity)
    {
        // Both values are used with equals below, so getThirdParty must return non-null strings
        // here.
        String isOpenTerms = XDHelper.getThirdParty(activity, "txwy_is_open_terms");
        String isOpenEuropeTerms = XDHelper.getThirdParty(activity, "txwy_show_europe_terms");
        //gdrp 是否展示条款和隐私，如果未配置，默认不展示
        String isOpenGPDR = SP.getString(activity,Constants.SHOW_TERMS_BY_SERVER,"");
        LogUtil.d(TAG, "--isNeedTerms()--  isOpenTerms: " + isOpenTerms);
        LogUtil.d(TAG, "--isNeedTerms()--  isOpenEuropeTerms: " + isOpenEuropeTerms);
        LogUtil.d(TAG, "--isNeedTerms()--  isOpenGPDR: " + isOpenGPDR);
        // Needs at least one source asking for terms (the config flag, Korean, or Europe terms)
        // and no stored agreement; once TERMS_AGREE is true the result is always false.
        if ((isOpenTerms.equals("true") || SP.getString(activity, Constants.LANGUAGE, "").equals("kr") ||
                isOpenEuropeTerms.equals("true"))
                && SP.getBoolean(activity, Constants.TERMS_AGREE, false) == false) {
            LogUtil.d(TAG, "--isNeedTerms()--  TERMS_AGREE == false");
            //韩语需要弹
            if (SP.getString(activity, Constants.LANGUAGE, "").equals("kr")) {
                LogUtil.d(TAG, "--isNeedTerms()-- set language 'kr'  return true");
                return true;
            }
            //欧洲 特殊语言不需要弹出协议。
            if (isOpenEuropeTerms.equals("true")){
                if(isSpecialanguage(activity)) {
                    LogUtil.d(TAG, "--isNeedTerms()-- return false , 特殊语言 不弹条款");
                    return false;
                }
                // A server value of "false" turns off Europe terms for every language.
                if (TextUtils.equals("false",isOpenGPDR)){
                    LogUtil.d(TAG, "--isNeedTerms()-- return false , gdpr return 0 ");
                    return false;
                }
                // Without an explicit "true" from the server, English users skip the terms.
                // Example: "de" with server value "" gives true, while "en" with "" gives false.
                if (!TextUtils.equals("true",isOpenGPDR) && Utils.isEn(activity))
                {
                    LogUtil.d(TAG, "--isNeedTerms()-- return false , SHOW_TERMS_BY_SERVER  is  false");
                    return false;
                }
                LogUtil.d(TAG, "--isNeedTerms()-- return true , is gdpr");
                return true;
            }
                // Reached when Europe terms are off and txwy_is_open_terms alone asked for terms.
                LogUtil.d(TAG, "--isNeedTerms()-- return true , no gdpr");
                return true;

        } else {
                return false;
        }
    }


    /**
     * 是否需要延迟调用 init use_sdk_terms
     * @param activity
     * @return
     */
    public static boolean isNeedDeplayed(Activity activity){

        // Once terms are agreed, no delay is needed.
        if (SP.getBoolean(activity, Constants.TERMS_AGREE, false))
            return false;
        String gdprLncl = XDHelper.getThirdParty(activity, "txwy_show_europe_terms");
        boolean enter = SP.getBoolean(activity,"requesting_init",false);
        // Delays only when Europe terms are configured, the "requesting_init" flag is set in SP,
        // and the saved language is English and not in the special list.
        if (TextUtils.equals(gdprLncl,"true") && enter && !Utils.isSpecialanguage(activity)&&isEn(activity)){
            return true;
        }
        return false;
    }

    private static boolean isEn(Activity activity) {
        // Exact match on "en"; regional forms such as "en-US" do not count.
        String language = SP.getString(activity, Constants.LANGUAGE, "");
        LogUtil.d(TAG, "--isSpecialanguage()--language: " + language);
        if ("en".equals(language)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取剪切板内容
     * @param activity
     * @return
     */
    public static String getClipboardContent(Activity activity){

        String clipMes = "";
        ClipboardManager clipboardManager = null;

        try{
            // Any failure, including a null clipboard service, goes to the catch and returns "".
            clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = clipboardManager.getPrimaryClip();

            // An empty clip makes getItemAt(0) throw, which the catch turns into ""; only the
            // first item is read, and an item without text leaves the result "".
            if(data != null && data.getItemAt(0)!=null){
                ClipData.Item item = data.getItemAt(0);
                if (item != null){

                    CharSequence charSequence = item.getText();
                    if (charSequence != null){
                        clipMes = charSequence.toString();

                    }
                }
            }
            return clipMes;
        }catch(Exception e){
            LogUtil.d("UTILS", "获取粘贴板内容出错");
            return "";
        }

    }

    /**
     *  获取代码行位置
     */
    public static String getLineInfo(){
        try {
            // Index 1 skips getLineInfo's own frame, so the file, method and line reported are the
            // caller's.
            StackTraceElement ste = new Throwable().getStackTrace()[1];
            return ste.getFileName() + " >> " + ste.getMethodName() + " >> Line " + ste.getLineNumber() + ">>";
        }catch (Exception e){
            LogUtil.d("UTILS", "getLineInfo() has exception!!!");
            return "";
        }


    }

    /**
     * 解析环境id，包含.或者-的字符，上报打点时会报错请求失败，解析成_字符
     * @param pointStr
     * @return
     */
    public static String parsePoint(String pointStr){
        LogUtil.d("UTILS", "parsePoint()>> pointStr: " + pointStr);
        String parsedStr = "";
        // Null or empty input returns "" instead of the input. Example: "1.2-beta" becomes
        // "1_2_beta".
        if (!TextUtils.isEmpty(pointStr)){
           try {
               parsedStr = pointStr.replace(".", "_");
               parsedStr = parsedStr.replace("-", "_");
           }catch (Exception e){
               return pointStr;
           }
        }
        LogUtil.d("UTILS", "parsePoint()>> parsedStr: " + parsedStr);
        return parsedStr;
    }

    /**
     * 获取系统语言
     * @param activity
     * @return
     */
    public static String getSystemLanguage(Activity activity){
        // Reads the default Locale. zh-TW and zh-HK map to "tw" and zh-CN to "cn"; anything else
        // returns the bare language, so en-US gives "en" and zh-SG gives "zh".
        Locale locale = Locale.getDefault();
        String sysln = locale.getLanguage();
        String syscountry = locale.getCountry();
        String language = sysln + "-" + syscountry;
        if (TextUtils.equals(language,"zh-TW")){
            LogUtil.d(TAG, "getSystemLanguage() tw");
            return "tw";
        }
        else if (TextUtils.equals(language,"zh-CN")){
            LogUtil.d(TAG, "getSystemLanguage() cn");
            return "cn";
        }
        else if (TextUtils.equals(language,"zh-HK")){
            LogUtil.d(TAG, "getSystemLanguage() HK tw");
            return "tw";
        }
        LogUtil.d(TAG, "getSystemLanguage(): " + sysln + "-" + locale.getCountry());
        return sysln;
    }
}
