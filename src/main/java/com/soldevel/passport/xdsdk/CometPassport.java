/*
 * Runs the account side of the passport SDK: setup, sign-in through several identity routes, local
 * session storage, update prompts and links into web pages. setAppInfo stores the app id, key,
 * fuid and device id, then on a worker thread fetches the advertising id and calls init, which
 * posts to the init endpoint and caches the server's flags. Each sign-in method posts a form map
 * and passes the JSON reply to processSignin, which checks an MD5 signature, stores the reply
 * through saveSP and ends in alertDialog, loginCallback and loginSuccess. All state shared between
 * calls lives in SP keys and in static delegates on CometOptions, so the request methods send
 * empty ids until setAppInfo has run.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.brirotix.SDKInfo;
import com.taptap.sdk.TapTapSdk;
import com.soldevel.passport.billing.BillingController;
import com.soldevel.passport.billing.BillingManager;
import com.soldevel.passport.xdsdk.fragment.XDWayLoginActivity;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;
import com.soldevel.passport.xdsdk.fragment.WebViewsShow;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.HttpUrlConnectioHelper;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback.HttpCallbackModelListener;
import com.soldevel.passport.xdsdk.utils.ConfigInfoUtil;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.Utils;
import com.soldevel.passport.xdsdk.wight.CustomProgressDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach one shared instance through model(), so the instance fields below (the
 * delayed-open flag, the base activity and the two listeners) are shared by every caller in the
 * process.
 */
public class CometPassport {

    private static final String TAG = "CometPassport";

    /**
     * Within this class the value is only written to the log at the end of setAppInfo.
     */
    public static String SDK_Ver = "2024-07-23 16:00:00";

    /**
     * Set while a 3-second delayed launch of the login page is pending, so a second showSignIn
     * call in that window only logs instead of posting another launch; the posted runnable clears
     * it before it starts the activity.
     */
    private boolean isDeplayedOpenLoginView = false;

    /**
     * Activity from the latest setAppInfo or showSignIn call; loginSuccess reads it to show the
     * store-review alert even after the login activity passed as ctx has been finished.
     */
    private Activity mBaseAct;

    /**
     * Instance created lazily by model(); the anonymous HTTP callbacks below call back through
     * this field, which is set once model() has run.
     */
    private static CometPassport m_obj = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CometPassport model() {
        if (m_obj != null) {
            return m_obj;
        }
        m_obj = new CometPassport();
        return m_obj;
    }

    /**
     * 初始化应用程序相关内容，包括第三方登录和支付信息
     * @param ctx 应用程序上下文，用于访问资源和配置
     * @param appId 应用程序ID
     * @param AppKey 应用程序密钥
     * @param fuid 用户唯一标识符
     */
    public void setAppInfo(Activity ctx, String appId, String AppKey, String fuid) {
        //设置是否打印log
        try {
            // Only the exact property value "1" turns on debug output here; any other value, or an
            // exception while reading, leaves LogUtil.isOutLog as it was.
            String _log = CometUtility.readProp("debug.xdglog.output");
            if (TextUtils.equals("1", _log)) {
                LogUtil.isOutLog = true;
                LogUtil.d(TAG, "SDK调试，显示log...");
            }else {
                Log.w(TAG, "Log:false");
            }
        } catch (Exception e) {
            Log.d(TAG, "Log error:");
            e.printStackTrace();
        }

        //重置appid fuid
        String set_appid = XDHelper.getThirdParty(ctx, "txwysdk_config_appid");
        // Non-empty values from the third-party config replace the appId and fuid arguments; an
        // empty config value keeps what the caller passed.
        String set_fuid = XDHelper.getThirdParty(ctx, "txwysdk_config_fuid");
        if (!TextUtils.isEmpty(set_appid)) {
            appId = set_appid;
        }
        if (!TextUtils.isEmpty(set_fuid)) {
            fuid = set_fuid;
        }

        //保存首次使用时间
        XDHelper.setFirstUsedTime(ctx);

        //获取默认语言
        String language = SP.getString(ctx, Constants.LANGUAGE, "");
        // The language is only chosen when none is stored yet: the config's default language
        // first, else CometUtility.defaultLocale, so a language saved earlier is left alone.
        if (TextUtils.isEmpty(language)) {
            LogUtil.d_out(TAG, "language is empty");
            String defaultLanguage = ConfigInfoUtil.getConfigDefaultLanguage(ctx);
            LogUtil.d_out(TAG, "xml default language is" + defaultLanguage);
            if (!TextUtils.isEmpty(defaultLanguage)) {
                CometUtility.setLanguage(ctx, defaultLanguage);
            }else{
                CometUtility.setLanguage(ctx, CometUtility.defaultLocale);
            }
        }

        // The clipboard check is posted to the UI thread of ctx rather than run inline; it reads
        // APPID from SP, which saveInit below may not have written yet on a first start.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设置开启log输出
                initLogUtilClip(ctx);
            }
        });

        LogUtil.d_out(TAG, "sdk date:" + SDK_Ver + " appid:" + appId);

        // Kept so loginSuccess can later show the store-review alert on this activity.
        mBaseAct = ctx;

        // saveInit has to run before the worker thread below starts, because init builds its
        // request from APPID, FUID and DEVICEID in SP.
        saveInit(ctx, appId, AppKey, fuid);
        // Overwrites the FACKBOOK_APP_ID value saveInit just stored from the string resource with
        // the value from the third-party config.
        SP.putString(ctx, Constants.FACKBOOK_APP_ID, XDHelper.getThirdParty(ctx, "facebook_app_id"));

        // IS_SIGN is reset on every setup; only loginCallback sets it to true, and getPassportInfo
        // and getPassportInfoCN return null until then.
        SP.putBoolean(ctx, Constants.IS_SIGN, false);
        LogUtil.d(TAG, "IS_SIGN_SET:" + SP.getBoolean(ctx, Constants.IS_SIGN, false));

        // The advertising-id lookup blocks, so it runs on a worker thread; init follows on the
        // same thread so its request is sent after the lookup attempt, whether the lookup
        // succeeded or threw one of the caught exceptions.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String advertising_id = SP.getString(ctx, Constants.ADVERTISING_ID, "");
                    // The id is looked up only while none is cached; once ADVERTISING_ID holds a
                    // value later setups skip the lookup.
                    if (advertising_id.length() == 0) {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx.getApplicationContext());

                        if (adInfo != null) {
                            LogUtil.d(TAG, "adInfo.getId(): " + adInfo.getId());
                            SP.putString(ctx, Constants.ADVERTISING_ID, adInfo.getId());
                        } else {
                            LogUtil.e(TAG, "Warning：AdvertisingIdClient.Info getId is null !!!!!!");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }

                // init is called here, off the UI thread, once per setAppInfo call.
                init(ctx);
            }
        }).start();

        //Facebook Hash Key
        LogUtil.d(TAG, "Facebook Hash Key:" + CometUtility.getHashKey(ctx));

        //Twitter
        String twitter = XDHelper.getFacebookOrTwitter(ctx, "txwy_login_facebook_or_twitter");
        // Twitter support is initialized only when the config value is exactly "twitter"; the
        // Facebook helper below is set up on every call.
        if (TextUtils.equals(twitter, "twitter")) {
            TwitterHelper.getInstance().initialize(ctx);
        }

        //FB
        FacebookHelper.model().onCreate(ctx);
        //三方渠道 域名
        ThirdParty.startUp(ctx, fuid);

        //检查最新的firebase token
        checkNewestFirebaseToken(ctx);

        //生成保存自定义deviceid
        CustomDeviceIdHelper.saveCustomDeviceId(ctx);

        //google支付
        //提前准备ServiceConnection
        BillingController controller = new BillingController(ctx);
        // Prepares the billing service connection during setup; loginCallback later calls
        // startConnectionToRemedy on the instance returned by BillingManager.getInstance.
        BillingManager manager = BillingManager.getInstance(ctx, controller);
        manager.preServiceConnection();

        LogUtil.d_out(TAG, "setAppInfo over");
    }

    /**
     * 设置log输出
     * @param ctx 上下文
     */
    public static void initLogUtilClip(final Activity ctx) {
        LogUtil.v(TAG, "**--initLogUtilClip()--**");
        // Turns on logging when the clipboard holds one fixed phrase or the stored app id equals
        // one of two fixed ids; nothing here turns logging off again.
        String appid = SP.getString(ctx, Constants.APPID, "");
        String clipMes = Utils.getClipboardContent(ctx);
        LogUtil.d(TAG, "clipMes: " + clipMes);
        if (TextUtils.equals(clipMes, "X.D.G Chicken Dinner")
                || TextUtils.equals(appid, "10000000")
                || TextUtils.equals(appid, "32204")) {
            LogUtil.isOutLog = true;
            LogUtil.d(TAG, "输出日志");
        }
    }


    /**
     * cafe登录页，注销登录后的通知
     */
    public void userControllerGlink() {
        // Kept as an entry point but only writes a log line.
        LogUtil.d(TAG, "cafe已经移除！");
    }

    /**
     * 登录
     * @param ctx 应用程序上下文
     * @param delegete 登录Passorst回调，用于处理登录状态
     * @param reviewMode 审核模式，传给登录页
     */
    public void showSignIn(Activity ctx, SDKTxwyPassport.SignInDelegete delegete, boolean reviewMode) {
        // showSignIn also refreshes mBaseAct, so the review alert in loginSuccess targets the
        // activity that asked for the login.
        mBaseAct = ctx;
        String sid = SP.getString(ctx, Constants.SID, "");
        String msg = SP.getString(ctx, Constants.LOGIN_MSG, "");
        // Stored statically so loginCallback can call txwyDidPassport on it when any sign-in route
        // succeeds.
        CometOptions.m_signin_delegete = delegete;
        LogUtil.d(TAG, "sdk IS_SIGN_SHOW:" + SP.getBoolean(ctx, Constants.IS_SIGN, false));
        // Quick path: when no terms need accepting and a SID is stored, a recent login is reused
        // without opening the login page.
        if (!Utils.isNeedTerms(ctx)) {
            if (!TextUtils.isEmpty(sid)) {
                Long nowData = System.currentTimeMillis() / 1000;

                // TIMESTAMP defaults to 100 when absent, so the difference becomes the current
                // epoch seconds minus 100, far above 84600, and the login page opens.
                Long spaceData = nowData - SP.getLong(ctx, Constants.TIMESTAMP, 100);

                // Example: stored TIMESTAMP 1,700,000,000 and now 1,700,080,000 gives 80,000,
                // which is at most 84600, so the stored LOGIN_MSG is toasted and loginCallback
                // runs; at 1,700,090,000 the difference is 90,000 and the page opens instead.
                if (spaceData <= 84600) {
                    XDHelper.showToast(ctx, msg);
                    model().loginCallback(ctx);
                    return;
                }
            }
        }
        // When Utils.isNeedDeplayed says so, the login page opens after 3 seconds; otherwise it
        // opens at once in the else branch.
        if (Utils.isNeedDeplayed(ctx)) {
            LogUtil.d(TAG, "延时登录页面3秒");
            if (isDeplayedOpenLoginView == false) {
                // new Handler() binds to the Looper of the calling thread, so this branch needs
                // showSignIn to be called on a thread that has one, normally the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDeplayedOpenLoginView = false;
                        // Clears the requesting_init flag that init sets to true after posting its
                        // request.
                        SP.putBoolean(ctx, "requesting_init", false);
                        Intent i = new Intent(ctx, XDWayLoginActivity.class);
                        i.putExtra("autologin", "true");
                        i.putExtra("reviewMode", reviewMode);
                        // Both branches pass autologin "true" and the reviewMode flag and use
                        // request code 1, so the result looks the same whichever branch opened the
                        // page.
                        ctx.startActivityForResult(i, 1);
                    }
                }, 3000);
                isDeplayedOpenLoginView = true;
            } else {
                LogUtil.d(TAG, "延时跳转等待中....");
            }
        } else {
            LogUtil.d(TAG, "跳转登录页面");
            Intent i = new Intent(ctx, XDWayLoginActivity.class);
            i.putExtra("autologin", "true");
            i.putExtra("reviewMode", reviewMode);
            ctx.startActivityForResult(i, 1);
        }
    }

    /**
     * Posts a test token to the speciallogin endpoint; the reply goes to processSignin with an
     * empty inType, so saveSP stores INTYPE as "" and none of its type-specific branches apply.
     */
    public void testTokenSignin(final Activity ctx, String testToken) {
        LogUtil.d(TAG, "testTokenSignin");

        String m_appid = SP.getString(ctx, Constants.APPID, "");
        String m_fuid = SP.getString(ctx, Constants.FUID, "");
        String dev_id = SP.getString(ctx, Constants.DEVICEID, "");
        // Seconds since the epoch; the same value is sent as "time" and later hashed into the
        // signature check in processSignin, so it must be the value that was sent.
        final long timestamp = System.currentTimeMillis() / 1000;

        Map<String, Object> postParms = new HashMap<String, Object>();

        postParms.put("appid", CometUtility.urlencode(m_appid));
        postParms.put("ver", CometOptions.version);
        postParms.put("time", timestamp);
        postParms.put("token", CometUtility.urlencode(testToken));
        postParms.put("fuid", CometUtility.urlencode(m_fuid));
        postParms.put("device_id", CometUtility.urlencode(dev_id));

        postParms.put("binding", "1");

        String url = String.format(Locale.CHINESE, "https://%s/%s/speciallogin",
                CometOptions.getHost(ctx), CometOptions.getApi(ctx));

        // No loading dialog is shown on this route, so the callbacks have nothing to dismiss.
        HttpUrlConnectioHelper.doPostQueue(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    m_obj.processSignin(ctx, (JSONObject) response, timestamp, "", "");
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "signWithGuest Exception e: " + e.toString());
                showNetworkFailTip(ctx);
            }
        }, postParms, "");
    }

    /**
     * Posts a stored uid and token to the auth endpoint; inType is passed through to processSignin
     * so a ret 8898 reply retries through autoSigninAgain on the same route.
     */
    public void autoSignin(final Activity ctx, final String inType, int uid, String token) {
        LogUtil.d(TAG, "autoSignin");

        // showDialog returns null when ctx is null or finishing; dismissDialog in both callbacks
        // accepts a null dialog.
        final Dialog mDialog = showDialog(ctx);

        String m_appid = SP.getString(ctx, Constants.APPID, "");
        String m_fuid = SP.getString(ctx, Constants.FUID, "");
        String dev_id = SP.getString(ctx, Constants.DEVICEID, "");
        final long timestamp = System.currentTimeMillis() / 1000;

        Map<String, Object> postParms = new HashMap<String, Object>();

        postParms.put("appid", CometUtility.urlencode(m_appid));
        postParms.put("ver", CometOptions.version);
        postParms.put("time", timestamp);
        postParms.put("uid", uid);
        postParms.put("token", CometUtility.urlencode(token));
        postParms.put("fuid", CometUtility.urlencode(m_fuid));
        postParms.put("device_id", CometUtility.urlencode(dev_id));

        postParms.put("binding", 1);

        String url = String.format(Locale.CHINESE, "https://%s/%s/auth",
                CometOptions.getHost(ctx), CometOptions.getApi(ctx));

        HttpUrlConnectioHelper.doPostQueue(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    m_obj.processSignin(ctx, (JSONObject) response, timestamp, inType, "");
                }
                // The dialog is dismissed after processSignin, so it stays up while any dialog or
                // fragment that processSignin opens is created.
                dismissDialog(ctx, mDialog);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "signWithGuest Exception e: " + e.toString());
                showNetworkFailTip(ctx);
                dismissDialog(ctx, mDialog);
            }
        }, postParms, "");
    }

    /**
     * 自动登录
     * @param ctx 应用程序上下文
     * @param inType 登录类型，用于指定特定的登录流程
     */
    public void autoSigninAgain(final Activity ctx, String inType) {
        // A switch on a String throws NullPointerException for null, so inType must be non-null;
        // values not listed here do nothing.
        switch (inType) {
            case "google":
                GoogleHelper.getUsername(ctx);
                break;
            case "facebook":
                // islogin is set before doLogin, so the Facebook helper treats this as a login
                // rather than a binding.
                FacebookHelper.islogin = true;
                FacebookHelper.model().doLogin(ctx);
                break;
            case "twitter":
                TwitterHelper.getInstance().login(ctx);
                break;

            case "guest":
                // Guest retry sends no captcha and autologin "1".
                model().signWithGuest(ctx, "", "1");
                break;
            case "txwy":
                // A "txwy" type whose stored password does not pass verifyPassword falls through
                // to the phone-number case below.
                boolean is_password = CometUtility.verifyPassword(ctx);
                if (is_password) {
                    String username = SP.getString(ctx, Constants.LOGIN_UNAME, "");
                    String password = SP.getString(ctx, Constants.LOGIN_PASSWORD_TEXT, "");
                    // Values shorter than 32 characters are hashed as md5(appid + password) before
                    // sending; a 32-character value is sent as already hashed. Example: "abc"
                    // becomes md5(appid + "abc"), while a 32-character hex string is sent
                    // unchanged.
                    if (!TextUtils.isEmpty(password) && password.length() < 32) {
                        String appid = SP.getString(ctx, Constants.APPID, "");
                        // Without a stored app id the salted hash cannot be built, so the retry
                        // stops silently.
                        if (TextUtils.isEmpty(appid)) {
                            return;
                        }
                        password = CometUtility.md5(appid + password);
                    }
                    // The retry goes through signIn with no verify code or captcha and autologin
                    // "1"; if either stored value is empty nothing is sent.
                    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                        model().signIn(ctx, username, password, "", "", 0, "1");
                    }
                    break;
                }
                // 未通过密码校验时继续按手机号登录处理
            case "phonenumber":
                // The phone-number page needs a FragmentActivity; any other activity type ends the
                // call without a request.
                if (!(ctx instanceof FragmentActivity)) {
                    return;
                }
                CometUtility.openPhoneNumberHtml((FragmentActivity) ctx);
                break;
        }
    }


    /**
     * 根据用户输入信息登入passport sdk
     *
     * @param ctx         app current activity
     * @param username    用户名
     * @param md5Password password md5加密
     * @param verifycode  验证码
     * @param captcha
     */
    public void signIn(final Activity ctx, String username, String md5Password, String verifycode, String captcha, int captcha_identifier, String autologin) {
        LogUtil.d(TAG, "signIn");

        // The dialog is always created but shown only when the username does not start with "@".
        // Example: "@alice" shows no dialog and is sent as "alice"; "alice@host" starts with "a"
        // and shows the dialog.
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(ctx, ctx.getString(getIdentifier(ctx, "MSG_LOADING", "string")));

        if (username.indexOf("@") != 0) {
            mDialog.show();
        }

        //保存登陆密码
        SP.putString(ctx, Constants.LOGIN_PASSWORD_TEXT, md5Password);

        // On the "wegames" partner platform the login goes to signWithWegames, except for names
        // starting with "@", which still take the route below.
        if (ThirdParty.isPlatform(ctx, "wegames") && username.indexOf("@") != 0) {
            //wegames 登录
            LogUtil.d(TAG, "signIn with wegame");
            signWithWegames(ctx, username, md5Password, mDialog);
            return;
        } else {
            //txwy 登录
            LogUtil.d(TAG, "signIn with txwy");
        }

        String m_appid = SP.getString(ctx, Constants.APPID, "");
        String m_fuid = SP.getString(ctx, Constants.FUID, "");
        String dev_id = SP.getString(ctx, Constants.DEVICEID, "");
        final long timestamp = System.currentTimeMillis() / 1000;
        // Empty unless the config key txwysdk_firebase is "true"; see getFirebaseToken.
        String device_token = getFirebaseToken(ctx);

        Map<String, Object> postParms = new HashMap<String, Object>();

        postParms.put("appid", CometUtility.urlencode(m_appid));
        postParms.put("ver", CometOptions.version);
        postParms.put("time", timestamp);
        // A leading "@" is stripped before sending: "@bob" is sent as "bob".
        postParms.put("username", CometUtility.urlencode(username.indexOf("@") == 0 ? username.substring(1, username.length()) : username));
        postParms.put("password", CometUtility.urlencode(md5Password));
        postParms.put("fuid", CometUtility.urlencode(m_fuid));
        postParms.put("device_id", CometUtility.urlencode(dev_id));

        postParms.put("binding", 1);
        postParms.put("autologin", CometUtility.urlencode(autologin));
        postParms.put("device_token", CometUtility.urlencode(device_token));

        // The captcha key is added only for a non-empty code, and verifycode must not be null or
        // isEmpty throws.
        if (!verifycode.isEmpty()) {
            postParms.put("captcha", verifycode);
        }

        String url = String.format(Locale.CHINESE, "https://%s/%s/signin",
                CometOptions.getHost(ctx), CometOptions.getApi(ctx));

        HttpUrlConnectioHelper.doPostQueue(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    // Replies are tagged "txwy", so saveSP stores the returned username as
                    // LOGIN_UNAME and LAST_LOGIN_NAME and derives LOGIN_PASSWORD from the sid.
                    m_obj.processSignin(ctx, (JSONObject) response, timestamp, "txwy", "");
                }
                dismissDialog(ctx, mDialog);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "signIn-txwy Exception e: " + e.toString());
                showNetworkFailTip(ctx);
                dismissDialog(ctx, mDialog);
            }
        }, postParms, "");
    }

    /**
     * Posts a phone number and its code to phonelogin; the reply is tagged "phonenumber", so
     * saveSP keeps the returned "phone" field in PHONENUMBER.
     */
    public void signInWithPhoneNumber(final Activity ctx, String phoneNumber, String code) {
        final Dialog mDialog = showDialog(ctx);

        String m_appid = SP.getString(ctx, Constants.APPID, "");
        String m_fuid = SP.getString(ctx, Constants.FUID, "");
        String dev_id = SP.getString(ctx, Constants.DEVICEID, "");
        final long timestamp = System.currentTimeMillis() / 1000;

        Map<String, Object> postParmas = new HashMap<String, Object>();

        postParmas.put("appid", CometUtility.urlencode(m_appid));
        postParmas.put("ver", CometOptions.version);
        postParmas.put("time", timestamp);
        postParmas.put("num", CometUtility.urlencode(phoneNumber));
        postParmas.put("code", CometUtility.urlencode(code));
        postParmas.put("fuid", CometUtility.urlencode(m_fuid));
        postParmas.put("device_id", CometUtility.urlencode(dev_id));

        postParmas.put("binding", 1);

        String url = String.format(Locale.CHINESE, "https://%s/%s/phonelogin",
                CometOptions.getHost(ctx), CometOptions.getApi(ctx));

        HttpUrlConnectioHelper.doPostQueue(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    m_obj.processSignin(ctx, (JSONObject) response, timestamp, "phonenumber", "");
                }
                dismissDialog(ctx, mDialog);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "signInWithPhoneNumber Exception e: " + e.toString());
                showNetworkFailTip(ctx);
                dismissDialog(ctx, mDialog);
            }
        }, postParmas, "");
    }

    /**
     * Posts an openid and username with an empty uid to a fixed api2 path; the reply is tagged
     * "zenlelix", so saveSP stores the openid as XD_OPENID and requires an xd_uname field in the
     * reply.
     */
    public void zenleLix(final Activity ctx, String openid, String username) {
        final Dialog mDialog = showDialog(ctx);

        String appid = SP.getString(ctx, Constants.APPID, "");
        String fuid = SP.getString(ctx, Constants.FUID, "");
        String device_id = SP.getString(ctx, Constants.DEVICEID, "");
        final long timestamp = System.currentTimeMillis() / 1000;
        String uid = "";

        Map<String, Object> postParmas = new HashMap<String, Object>();

        postParmas.put("appid", CometUtility.urlencode(appid));
        postParmas.put("ver", CometOptions.version);
        postParmas.put("time", timestamp);
        postParmas.put("fuid", CometUtility.urlencode(fuid));
        postParmas.put("device_id", CometUtility.urlencode(device_id));
        postParmas.put("uid", uid);
        postParmas.put("openid", CometUtility.urlencode(openid));
        postParmas.put("username", CometUtility.urlencode(username));

        postParmas.put("binding", 1);

        // This path uses the host only, not CometOptions.getApi, and the URL ends in "?".
        String url = String.format(Locale.CHINESE, "https://%s/api2/zenlelix?",
                CometOptions.getHost(ctx));

        HttpUrlConnectioHelper.doPost(ctx, url, new HttpCallbackModelListener() {

            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    m_obj.processSignin(ctx, (JSONObject) response, timestamp, "zenlelix", openid);
                }
                dismissDialog(ctx, mDialog);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "signInWithPhoneNumber Exception e: " + e.toString());
                showNetworkFailTip(ctx);
                dismissDialog(ctx, mDialog);
            }
        }, postParmas, "");
    }

    /**
     * 根据用户输入的注册帐号 向运营商服务器提交注册
     *
     * @param ctx      app acitivty
     * @param username 帐号
     * @param password 帐号密码
     * @param captcha
     * @param confirm
     */
    public void registSubmit(final Activity ctx, String username, String password, String captcha, String confirm) {

        // As in signIn, a username starting with "@" suppresses the loading dialog.
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(ctx, ctx.getString(getIdentifier(ctx, "MSG_LOADING", "string")));

        if (username.indexOf("@") != 0) {
            mDialog.show();
        }

        // Unlike signIn, this platform check ignores the "@" prefix, so on the "wegames" platform
        // every registration goes to registWegames.
        if (ThirdParty.isPlatform(ctx, "wegames")) {
            //wegames 平台注册
            LogUtil.d(TAG, "registSubmit -- wegame");
            registWegames(ctx, username, password, mDialog);
            return;
        } else {
            //txwy 平台注册
            LogUtil.d(TAG, "registSubmit -- txwy");
        }

        String m_appid = SP.getString(ctx, Constants.APPID, "");
        String m_fuid = SP.getString(ctx, Constants.FUID, "");
        String dev_id = SP.getString(ctx, Constants.DEVICEID, "");
        final long timestamp = System.currentTimeMillis() / 1000;


        Map<String, Object> postParams = new HashMap<String, Object>();

        postParams.put("appid", CometUtility.urlencode(m_appid));
        postParams.put("ver", CometOptions.version);
        postParams.put("time", timestamp);
        // A leading "@" is removed before sending, as in signIn.
        postParams.put("username", CometUtility.urlencode(username.indexOf("@") == 0 ? username.substring(1, username.length()) : username));
        postParams.put("password", CometUtility.urlencode(password));
        postParams.put("fuid", CometUtility.urlencode(m_fuid));
        postParams.put("device_id", CometUtility.urlencode(dev_id));

        postParams.put("binding", 1);

        // captcha must be non-null; the key is only added when it is non-empty.
        if (!captcha.isEmpty()) {
            postParams.put("captcha", captcha);
        }

        String url = String.format(Locale.CHINESE, "https://%s/%s/reg",
                CometOptions.getHost(ctx), CometOptions.getApi(ctx));

        HttpUrlConnectioHelper.doPost(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    // A successful registration reply is processed as a "txwy" sign-in, so the
                    // user is logged in by the registration itself.
                    m_obj.processSignin(ctx, (JSONObject) response, timestamp, "txwy", "");
                }
                dismissDialog(ctx, mDialog);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "registSubmit-txwy--onError-> Exception e: " + e.toString());
                showNetworkFailTip(ctx);
                dismissDialog(ctx, mDialog);
            }
        }, postParams, "");
    }

    /**
     * Registers on the partner platform; the password is sent as md5(urlencode(password)), and
     * that same hash is handed to parseWegamesRegisted so the follow-up login reuses it.
     */
    private void registWegames(Activity ctx, String username, String password, Dialog mDialog) {
        LogUtil.d(TAG, "CometPassport-->registWegames");
        long timestamp = System.currentTimeMillis() / 1000;

        final String md5Password = CometUtility.md5(CometUtility.urlencode(password));

        Map<String, Object> postParams = new HashMap<String, Object>();

        postParams.put("wg_game_code", CometOptions.getWegamesGameCode(ctx));
        postParams.put("wg_method", "user.register");
        postParams.put("wg_password", md5Password);
        postParams.put("wg_time", timestamp);
        postParams.put("wg_username", CometUtility.urlencode(username.indexOf("@") == 0 ? username.substring(1, username.length()) : username));

        // String.format with no arguments just returns the literal URL.
        String url = String.format(Locale.CHINESE, "https://api.partner-games.example/api/");

        HttpUrlConnectioHelper.doPost(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    // parseWegamesRegisted may start signWithWegames, which creates and dismisses
                    // its own dialog; this one is dismissed right after.
                    m_obj.parseWegamesRegisted(ctx, (JSONObject) response, md5Password);
                }
                dismissDialog(ctx, mDialog);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "registWegames-wegames--onError-> Exception e: " + e.toString());
                dismissDialog(ctx, mDialog);
            }
        }, postParams, HttpUrlConnectioHelper.TYPE_WEGAMES);
    }

    /**
     * wegames 平台登录
     *
     * @param ctx
     * @param username
     * @param md5Passport
     * @param mDialog
     */
    public void signWithWegames(final Activity ctx, final String username, String md5Passport, Dialog mDialog) {
        // Logs in on the partner platform, then exchanges the returned platform uid for a passport
        // session through wegamesPassport.
        LogUtil.d(TAG, "CometPassport-->signWithWegames");

        // Callers may pass null (parseWegamesRegisted does); a new loading dialog is created then,
        // and it is shown unless it already is.
        if (mDialog == null) {
            mDialog = CustomProgressDialog.createLoadingDialog(ctx, ctx.getString(getIdentifier(ctx, "MSG_LOADING", "string")));
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

        long timestamp = System.currentTimeMillis() / 1000;

        Map<String, Object> postParams = new HashMap<String, Object>();

        postParams.put("wg_game_code", CometOptions.getWegamesGameCode(ctx));
        postParams.put("wg_method", "user.login");
        postParams.put("wg_password", md5Passport);
        postParams.put("wg_time", timestamp);
        postParams.put("wg_username", username);

        String url = String.format(Locale.CHINESE, "https://api.partner-games.example/api/");
        // A final copy is needed because mDialog may be reassigned above and the anonymous
        // callback can only capture effectively final locals.
        final Dialog finalMDialog = mDialog;
        HttpUrlConnectioHelper.doPost(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;
                    try {
                        int status = (int) json.get("status");
                        String msg = json.get("msg").toString();
                        // Status 1 hands the same dialog to wegamesPassport, which dismisses it
                        // when its own request ends; status 0 shows the server message and
                        // dismisses it here.
                        if (status == 1) {
                            JSONObject data = json.getJSONObject("data");
                            String platform_uid = data.get("platform_uid").toString();
                            String existThisGame = data.get("existThisGame").toString();
                            wegamesPassport(ctx, platform_uid, username, "", finalMDialog);
                        }

                        if (status == 0) {
                            int errcode = json.getInt("errcode");
                            LogUtil.d(TAG, "parseWegamesSign --errcode:" + errcode);
                            XDHelper.showToast(ctx, msg.toString());
                            dismissDialog(ctx, finalMDialog);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.d(TAG, "signWithWegames Exception :" + e.toString());
                showNetworkFailTip(ctx);
                dismissDialog(ctx, finalMDialog);
            }
        }, postParams, HttpUrlConnectioHelper.TYPE_WEGAMES);
    }


    //wegames登陆passport
    public void wegamesPassport(final Activity ctx, final String openid, final String userName, String type, Dialog mDialog) {
        // Exchanges a partner-platform user id (passed as openid) for a passport session; the
        // reply is tagged "wegames", so saveSP stores platform_uname as LAST_LOGIN_NAME and the
        // openid is the third_id.
        LogUtil.d(TAG, "CometPassport-->wegamesPassport");

        // Accepts a dialog from the caller so one loading indicator spans both requests of the
        // partner login; a new one is made when null is passed.
        if (mDialog == null) {
            mDialog = CustomProgressDialog.createLoadingDialog(ctx, ctx.getString(getIdentifier(ctx, "MSG_LOADING", "string")));
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

        String appid = SP.getString(ctx, Constants.APPID, "");
        String fuid = SP.getString(ctx, Constants.FUID, "");
        String device_id = SP.getString(ctx, Constants.DEVICEID, "");
        final long timestamp = System.currentTimeMillis() / 1000;
        String uid = "";


        Map<String, Object> postParams = new HashMap<String, Object>();

        postParams.put("appid", CometUtility.urlencode(appid));
        postParams.put("ver", CometOptions.version);
        postParams.put("time", timestamp);
        postParams.put("fuid", CometUtility.urlencode(fuid));
        postParams.put("device_id", CometUtility.urlencode(device_id));
        postParams.put("uid", uid);
        postParams.put("openid", CometUtility.urlencode(openid));
        postParams.put("username", CometUtility.urlencode(userName));

        postParams.put("binding", 1);
        // type holds the third-party source ("facebook" or "google") when called from
        // wegameThirdPassport, and "" for username logins.
        postParams.put("type", CometUtility.urlencode(type));

        String url = String.format(Locale.CHINESE, "https://%s/api2/wegames?",
                CometOptions.getHost(ctx));
        final Dialog finalMDialog = mDialog;
        HttpUrlConnectioHelper.doPost(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    m_obj.processSignin(ctx, (JSONObject) response, timestamp, "wegames", openid);
                }
                dismissDialog(ctx, finalMDialog);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "wegamesPassport--onError-> Exception e: " + e.toString());
                showNetworkFailTip(ctx);
                dismissDialog(ctx, finalMDialog);
            }
        }, postParams, "");
    }

    //facebook , google 走 wegames 第三方登陆
    //thirdSource : facebook or google
    public void wegameThirdPassport(final Activity ctx, final String thirdSource) {
        // Runs a Facebook or Google login through the partner platform with ids saved earlier in
        // SP, then passes the returned platform uid to wegamesPassport.
        final Dialog mDialog = showDialog(ctx);


        LogUtil.d(TAG, "CometPassport-->wegameThirdPassport");


        long timestamp = System.currentTimeMillis() / 1000;

        String uniqueId = "";
        String openId = "";

        // Facebook uses the stored token-for-business as unique id and the Facebook id as open id;
        // Google uses the stored email and Google openid; any other source sends two empty
        // strings.
        if (TextUtils.equals(thirdSource, "facebook")) {
            uniqueId = SP.getString(ctx, Constants.FACEBOOK_TOKEN_FOR_BUSINESS, "");
            openId = SP.getString(ctx, Constants.FACEBOOK_ID,"");
        }
        if (TextUtils.equals(thirdSource, "google")) {
            uniqueId = SP.getString(ctx, Constants.EMAIL,"");
            openId = SP.getString(ctx, Constants.GOOGLE_OPENID,"");
        }


        Map<String, Object> postParams = new HashMap<String, Object>();

        postParams.put("wg_game_code", CometOptions.getWegamesGameCode(ctx));
        postParams.put("wg_method", "user.third");
        postParams.put("wg_open_id", openId);
        postParams.put("wg_source", thirdSource);
        postParams.put("wg_time", timestamp);
        postParams.put("wg_unique_id", uniqueId);
        postParams.put("wg_version", 1);

        String url = String.format(Locale.CHINESE, "https://api.partner-games.example/api/");

        HttpUrlConnectioHelper.doPost(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;
                    try {
                        int status = json.getInt("status");
                        if (status == 1) {
                            JSONObject data = json.getJSONObject("data");
                            String platform_uid = data.get("platform_uid").toString();
                            // The user name is sent empty and thirdSource goes in as the type; the
                            // dialog is reused and dismissed by wegamesPassport.
                            wegamesPassport(ctx, platform_uid, "", thirdSource, mDialog);
                        }

                        if (status == 0) {
                            int errcode = json.getInt("errcode");
                            LogUtil.d(TAG, "parseWegamesSign --errcode:" + errcode);
                            String msg = json.get("msg").toString();
                            XDHelper.showToast(ctx, msg.toString());
                            dismissDialog(ctx, mDialog);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "wegameThirdPassport Exception e: " + e.toString());
                showNetworkFailTip(ctx);
                dismissDialog(ctx, mDialog);
            }
        }, postParams, HttpUrlConnectioHelper.TYPE_WEGAMES);
    }

    /**
     * 游客模式
     *
     * @param ctx        app current activity
     * @param verifyCode 验证码
     */
    public void signWithGuest(final Activity ctx, String verifyCode, String autologin) {

        // Guest login sends the stored UID (0 when none) along with the device id; unlike the
        // other login routes no binding key is added.
        final Dialog mDialog = showDialog(ctx);

        String appid = SP.getString(ctx, Constants.APPID, "");
        String fuid = SP.getString(ctx, Constants.FUID, "");
        String device_id = SP.getString(ctx, Constants.DEVICEID, "");
        String uniqueId = SP.getString(ctx, Constants.CUSTOM_DEVICE_ID, "");
        String device_token = getFirebaseToken(ctx);
        final long timestamp = System.currentTimeMillis() / 1000;
        final int uid = SP.getInt(ctx, Constants.UID, 0);

        final Map postParms = new HashMap<String, Object>();
        postParms.put("appid", CometUtility.urlencode(appid));
        postParms.put("ver", CometOptions.version);
        postParms.put("time", timestamp);
        postParms.put("fuid", CometUtility.urlencode(fuid));
        postParms.put("device_id", CometUtility.urlencode(device_id));
        postParms.put("uid", uid);

        postParms.put("autologin", CometUtility.urlencode(autologin));
        postParms.put("device_token", CometUtility.urlencode(device_token));

        // verifyCode must be non-null; the captcha key is added only when it is non-empty.
        if (!verifyCode.isEmpty()) {
            postParms.put("captcha", verifyCode);
        }

        // Logs the full parameter map, device token included.
        LogUtil.d(TAG, "signWithGuest:PostParms : " + postParms.toString());

        String url = String.format(Locale.CHINESE, "https://%s/%s/guest",
                CometOptions.getHost(ctx), CometOptions.getApi(ctx));

        HttpUrlConnectioHelper.doPostQueue(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                LogUtil.d(TAG, "signWithGuest--onFinish : " + response);
                if (response != null && response instanceof JSONObject) {
                    // The "guest" tag makes processSignin set IS_ALERT_GUEST_LOGIN when the
                    // reply's ret field is empty.
                    m_obj.processSignin(ctx, (JSONObject) response, timestamp, "guest", "");
                }

                dismissDialog(ctx, mDialog);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "signWithGuest Exception e: " + e.toString());
                showNetworkFailTip(ctx);
                dismissDialog(ctx, mDialog);
            }
        }, postParms, "");
    }

    /**
     * Logs in by device on the api2 device path with type "txwy"; the reply is processed as a
     * "txwy" sign-in.
     */
    public void signWithDevice(final Activity ctx) {

        final Dialog mDialog = showDialog(ctx);

        String appid = SP.getString(ctx, Constants.APPID, "");
        String fuid = SP.getString(ctx, Constants.FUID, "");
        String device_id = SP.getString(ctx, Constants.DEVICEID, "");
        final long timestamp = System.currentTimeMillis() / 1000;
        final int uid = SP.getInt(ctx, Constants.UID, 0);


        Map<String, Object> postParams = new HashMap<String, Object>();

        postParams.put("appid", CometUtility.urlencode(appid));
        postParams.put("ver", CometOptions.version);
        postParams.put("time", timestamp);
        postParams.put("fuid", CometUtility.urlencode(fuid));
        postParams.put("device_id", CometUtility.urlencode(device_id));
        postParams.put("uid", uid);

        postParams.put("type", CometUtility.urlencode("txwy"));

        String url = String.format(Locale.CHINESE, "https://%s/api2/device",
                CometOptions.getHost(ctx));

        HttpUrlConnectioHelper.doPost(ctx, url, new HttpCallbackModelListener() {

            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    m_obj.processSignin(ctx, (JSONObject) response, timestamp, "txwy", "");
                }
                dismissDialog(ctx, mDialog);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "signWithDevice Exception e: " + e.toString());
                showNetworkFailTip(ctx);
                dismissDialog(ctx, mDialog);
            }
        }, postParams, "");
    }

    /**
     * 使用google账号登录
     *
     * @param ctx
     * @param mEmail
     */
    public void signWithGoogle(final Activity ctx, String mEmail) {

        // Signs in with a Google account; on the "wegames" platform it goes through
        // wegameThirdPassport, which reads the stored EMAIL instead of the mEmail argument.
        LogUtil.d(TAG, "signWithGoogle");
        //wegames 平台登录
        if (ThirdParty.isPlatform(ctx, "wegames")) {
            wegameThirdPassport(ctx, "google");
            return;
        }

        String googleId = SP.getString(ctx, Constants.GOOGLE_OPENID, "");
        String appid = SP.getString(ctx, Constants.APPID, "");
        String fuid = SP.getString(ctx, Constants.FUID, "");
        String dev_id = SP.getString(ctx, Constants.DEVICEID, "");
        // The stored LOGIN_TYPE string is sent as the isguest field.
        String is_guest = SP.getString(ctx, Constants.LOGIN_TYPE, "");
        String device_token = getFirebaseToken(ctx);
        String googleIdToken = SP.getString(ctx, Constants.GOOGLE_ID_TOKEN, "");
        final long timestamp = System.currentTimeMillis() / 1000;

        Map<String, Object> postParams = new HashMap<String, Object>();

        postParams.put("id", CometUtility.urlencode(googleId));
        postParams.put("appid", CometUtility.urlencode(appid));
        postParams.put("ver", CometOptions.version);
        postParams.put("time", timestamp);
        postParams.put("email", CometUtility.urlencode(mEmail));
        postParams.put("fuid", CometUtility.urlencode(fuid));
        postParams.put("device_id", CometUtility.urlencode(dev_id));


        postParams.put("binding", 1);
        postParams.put("isguest", CometUtility.urlencode(is_guest));
        postParams.put("device_token", CometUtility.urlencode(device_token));
        postParams.put("idToken", CometUtility.urlencode(googleIdToken));
        postParams.put("hashKey", CometUtility.getHashKey(ctx));


        // GoogleHelper supplies the URL pattern, filled with the host and then the API path.
        String url = String.format(Locale.CHINESE, GoogleHelper.getGoogleApi(ctx),
                CometOptions.getHost(ctx), CometOptions.getApi(ctx));

        // No loading dialog on this route; mEmail is the third_id, so saveSP stores it as EMAIL on
        // success.
        HttpUrlConnectioHelper.doPostQueue(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    m_obj.processSignin(ctx, (JSONObject) response, timestamp, "google", mEmail);
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "signWithGoogle Exception e: " + e.toString());
                showNetworkFailTip(ctx);
            }
        }, postParams, "");
    }

    /**
     * 使用twitter账号登录
     *
     * @param ctx
     * @param twitterId
     */
    public void signWithTwitter(final Activity ctx, final String twitterId) {
        // Signs in with a Twitter id; on success saveSP stores twitterId as TWITTER_ID.
        String appid = SP.getString(ctx, Constants.APPID, "");
        String fuid = SP.getString(ctx, Constants.FUID, "");
        String dev_id = SP.getString(ctx, Constants.DEVICEID, "");
        String device_token = getFirebaseToken(ctx);
        final long timestamp = System.currentTimeMillis() / 1000;

        Map<String, Object> postParams = new HashMap<String, Object>();

        postParams.put("id", CometUtility.urlencode(twitterId));
        postParams.put("appid", CometUtility.urlencode(appid));
        postParams.put("ver", CometOptions.version);
        postParams.put("time", timestamp);
        postParams.put("fuid", CometUtility.urlencode(fuid));
        postParams.put("device_id", CometUtility.urlencode(dev_id));


        postParams.put("binding", 1);
        postParams.put("device_token", CometUtility.urlencode(device_token));

        String url = String.format(Locale.CHINESE, "https://%s/%s/twitter?",
                CometOptions.getHost(ctx), CometOptions.getApi(ctx));

        HttpUrlConnectioHelper.doPostQueue(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    m_obj.processSignin(ctx, (JSONObject) response, timestamp, "twitter", twitterId);
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "signWithTwitter Exception e: " + e.toString());
                showNetworkFailTip(ctx);
            }
        }, postParams, "");
    }

    /**
     * 使用Facebook账号登录
     *
     * @param ctx
     * @param id
     * @param accesstoken
     */
    public void signWithFb(final Activity ctx, final String id, String accesstoken) {
        // On the "wegames" platform the Facebook id and token are ignored here;
        // wegameThirdPassport reads its ids from SP instead.
        if (ThirdParty.isPlatform(ctx, "wegames")) {
            //wegames platform 登陆
            model().wegameThirdPassport(ctx, "facebook");
            return;
        }
        // Facebook app id written by setAppInfo from the third-party config.
        String m_fackbook_app_id = SP.getString(ctx, Constants.FACKBOOK_APP_ID, "");
        String appid = SP.getString(ctx, Constants.APPID, "");
        String fuid = SP.getString(ctx, Constants.FUID, "");
        String device_id = SP.getString(ctx, Constants.DEVICEID, "");
        final String device_token = getFirebaseToken(ctx);
        final long timestamp = System.currentTimeMillis() / 1000;

        Map<String, Object> postParams = new HashMap<String, Object>();

        postParams.put("appid", CometUtility.urlencode(appid));
        postParams.put("ver", CometOptions.version);
        postParams.put("time", timestamp);
        postParams.put("fbid", CometUtility.urlencode(id));
        postParams.put("fuid", CometUtility.urlencode(fuid));
        postParams.put("device_id", CometUtility.urlencode(device_id));

        postParams.put("binding", 1);
        postParams.put("accesstoken", CometUtility.urlencode(accesstoken));
        postParams.put("fbappid", CometUtility.urlencode(m_fackbook_app_id));
        postParams.put("device_token", CometUtility.urlencode(device_token));

        String url = String.format(Locale.CHINESE, "https://%s/%s/fb",
                CometOptions.getHost(ctx), CometOptions.getApi(ctx));

        HttpUrlConnectioHelper.doPostQueue(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    // The Facebook id is the third_id, so saveSP stores it as FACEBOOK_ID on
                    // success.
                    m_obj.processSignin(ctx, (JSONObject) response, timestamp, "facebook", id);
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "signWithFb Exception e: " + e.toString());
                showNetworkFailTip(ctx);
            }
        }, postParams, "");
    }

    /**
     * Opens a third-party payment page in the SDK web view; the URL carries the app id, server id,
     * mark, level, language, user name, uid and login token, and the delegate is kept statically
     * for the payment result.
     */
    public void thirdPay(FragmentActivity ctx, String svrId, Integer golds, Double totalfee, String mark, Integer level, SDKTxwyPassport.PaymentListener delegete) {
        String appid = SP.getString(ctx, Constants.APPID, "");
        String language = SP.getString(ctx, Constants.LANGUAGE, "");
        int uid = SP.getInt(ctx, Constants.UID, 0);
        String uname = SP.getString(ctx, Constants.USERNAME, "");
        String token = SP.getString(ctx, Constants.TOKEN, "");

        CometOptions.m_payment_delegete = delegete;

        // level is formatted with %d, so it must be non-null; the text values are URL-encoded,
        // while uid is an int and needs no encoding.
        String url = String.format(Locale.CHINESE, "https://%s/charge.ashx?t=%s&s=%s&mark=%s&level=%d&l=%s&username=%s&passportid=%d&source=sdk&token=%s",
                CometOptions.getThirdPayHost(ctx),
                CometUtility.urlencode(appid),
                CometUtility.urlencode(svrId),
                CometUtility.urlencode(mark),
                level,
                CometUtility.urlencode(language),
                CometUtility.urlencode(uname),
                uid,
                CometUtility.urlencode(token));

        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        CometUtility.webView(ctx, bundle);
    }


//游客模式下绑定第三方帐号
    public static void guestbinding(final Activity ctx, String thirdparty) {
        LogUtil.d(TAG, "sdk:guestbinding" + thirdparty);
        if (thirdparty.equals("google")) {

            GoogleHelper.geteEmail(ctx);
            return;
        }


        if (thirdparty.equals("facebook")) {

            // The binding request is sent only when the profile fetch reports success, so
            // guestbindingwithFB reads the FACEBOOK_ID stored by that fetch.
            FacebookHelper.model().me(ctx, new FacebookHelper.FacebookInviteListener() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        CometPassport.model().guestbindingwithFB(ctx);
                    }
                }
            });
        }


        if (thirdparty.equals("twitter")) {

            TwitterHelper.getInstance().bindTwitter(ctx);

        }

    }

    //游客模式下绑定第三方帐号
    public void guestbindingwithGoogle(final Activity ctx, String email) {
        // Binds the current guest uid to a Google account; the device id comes straight from
        // DeviceHelper rather than the DEVICEID key in SP.
        String m_appid = SP.getString(ctx, Constants.APPID, "");
        String googleId = SP.getString(ctx, Constants.GOOGLE_OPENID, "");
        String googleIdToken = SP.getString(ctx, Constants.GOOGLE_ID_TOKEN, "");
        String m_fuid = SP.getString(ctx, Constants.FUID, "");
        int m_uid = SP.getInt(ctx, Constants.UID, 0);
        int ver = CometOptions.version;
        long timestamp = System.currentTimeMillis() / 1000;
        String dev_id = DeviceHelper.getDeviceID(ctx);


        Map postParams = new HashMap<String, Object>();
        postParams.put("appid", CometUtility.urlencode(m_appid));
        postParams.put("ver", ver);
        postParams.put("time", timestamp);
        postParams.put("openid", "" + CometUtility.urlencode(googleId));//谷歌 返回的
        postParams.put("uid", m_uid);
        postParams.put("fuid", CometUtility.urlencode(m_fuid));
        postParams.put("device_id", CometUtility.urlencode(dev_id));
        postParams.put("email", CometUtility.urlencode(email));
        postParams.put("idToken", CometUtility.urlencode(googleIdToken));
        postParams.put("hashKey", CometUtility.getHashKey(ctx));

        String url = String.format(Locale.CHINESE, "https://%s/%s/guestbindgoogle2", CometOptions.getHost(ctx), CometOptions.getApi(ctx));
        HttpUrlConnectioHelper.doPost(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                // The reply's message is shown as a toast and nothing is saved; errors are only
                // logged, with no toast.
                if (response != null && response instanceof JSONObject) {
                    try {

                        String msg = ((JSONObject) response).getString("msg");
                        XDHelper.showToast(ctx, msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "guestbindingwithGoogle Exception e: " + e.toString());

            }
        }, postParams, "");
    }

    //游客模式下绑定twitter帐号
    public void guestbindingwithTwitter(final Activity ctx, String twiiterId) {
        // Binds the current guest uid to a Twitter id; like the Google binding it shows the server
        // message and stores nothing.
        String m_appid = SP.getString(ctx, Constants.APPID, "");
        String m_fuid = SP.getString(ctx, Constants.FUID, "");
        int m_uid = SP.getInt(ctx, Constants.UID, 0);
        int ver = CometOptions.version;
        long timestamp = System.currentTimeMillis() / 1000;
        String dev_id = DeviceHelper.getDeviceID(ctx);

        Map postParams = new HashMap<String, Object>();
        postParams.put("appid", CometUtility.urlencode(m_appid));
        postParams.put("ver", ver);
        postParams.put("time", timestamp);
        postParams.put("openid", "" + CometUtility.urlencode(twiiterId));//twitter 返回的
        postParams.put("uid", m_uid);
        postParams.put("fuid", CometUtility.urlencode(m_fuid));
        postParams.put("device_id", CometUtility.urlencode(dev_id));

        String url = String.format(Locale.CHINESE, "https://%s/%s/bindtwitter", CometOptions.getHost(ctx), CometOptions.getApi(ctx));
        HttpUrlConnectioHelper.doPost(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    try {

                        String msg = ((JSONObject) response).getString("msg");
                        XDHelper.showToast(ctx, msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "guestbindingwithTwitter Exception e: " + e.toString());

            }
        }, postParams, "");
    }


    //游客模式下绑定FB
    public void guestbindingwithFB(final Activity ctx) {
        // Binds the current guest uid to the Facebook id stored in SP, sent under the key "fid".
        String m_appid = SP.getString(ctx, Constants.APPID, "");
        String m_facebook_id = SP.getString(ctx, Constants.FACEBOOK_ID, "");
        String m_fuid = SP.getString(ctx, Constants.FUID, "");
        int m_uid = SP.getInt(ctx, Constants.UID, 0);

        int ver = CometOptions.version;
        long timestamp = System.currentTimeMillis() / 1000;
        String dev_id = DeviceHelper.getDeviceID(ctx);
        Map postParams = new HashMap<String, Object>();
        postParams.put("appid", CometUtility.urlencode(m_appid));
        postParams.put("ver", ver);
        postParams.put("time", timestamp);
        postParams.put("fid", "" + CometUtility.urlencode(m_facebook_id));
        postParams.put("uid", m_uid);
        postParams.put("fuid", CometUtility.urlencode(m_fuid));
        postParams.put("device_id", CometUtility.urlencode(dev_id));

        String url = String.format(Locale.CHINESE, "https://%s/%s/guestbinding", CometOptions.getHost(ctx), CometOptions.getApi(ctx));
        HttpUrlConnectioHelper.doPost(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    try {

                        String msg = ((JSONObject) response).getString("msg");
                        XDHelper.showToast(ctx, msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "guestbindingwithFB Exception e: " + e.toString());

            }
        }, postParams, "");
    }

    /**
     * bug 回报
     *
     * @param ctx
     * @param svrId    服务器的id号
     * @param nickname 玩家昵称
     * @param version
     */
    public void bugReport(final FragmentActivity ctx, final String svrId, final String nickname, final String version) {

        // Stores the server id, then builds a signed service-center URL and opens it in the SDK
        // web view.
        SP.putString(ctx, Constants.SERVER_ID, svrId);
        long timestamp = System.currentTimeMillis() / 1000;
        final String appid = SP.getString(ctx, Constants.APPID, "");
        final String uid = "" + SP.getInt(ctx, Constants.UID, 0);
        final String uname = SP.getString(ctx, Constants.USERNAME, "");
        String fuid = SP.getString(ctx, Constants.FUID, "");
        final String language = SP.getString(ctx, Constants.LANGUAGE, "");

        final String xd_uname = SP.getString(ctx, Constants.XD_UNAME, "");
        final String xd_uid = "" + SP.getInt(ctx, Constants.XD_UID, 0);
        final String platform_uid = SP.getString(ctx, Constants.WEGAMES_PLATFORM_UID, "");

        final String platform_uname = SP.getString(ctx, Constants.WEGAMES_PLATFORM_USERNAME, "");


        final String token = SP.getString(ctx, Constants.TOKEN, "");

        final String appver = String.format(Locale.CHINESE, "%s", CometUtility.getVersion(ctx));
        final String buildnumber = String.format(Locale.CHINESE, "%s", CometUtility.getVersionCode(ctx));

        // The signature covers server id, nickname, timestamp, app id, uid and user name; the same
        // timestamp goes into the URL as "time", so both must match.
        String sig = CometUtility.getBugReportSig(ctx, svrId, nickname, timestamp, appid, uid, uname);

        DisplayMetrics dm = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Screen size as width_height, for example "1080_2340".
        String fbl = String.format(Locale.CHINESE, "%d_%d", dm.widthPixels, dm.heightPixels);
        // Device model, release and codename, for example "Pixel 7 14(REL)".
        String osInfo = String.format(Locale.CHINESE, "%s %s(%s)", Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.CODENAME);
        String cpu = String.format(Locale.CHINESE, "%s", Build.CPU_ABI);

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        String info = "";
        final String deviceID = DeviceHelper.getDeviceID(ctx);
        try {
            // The pipe-separated device info is URL-encoded here and encoded a second time by
            // CometUtility.urlencode when placed into the URL; a failure here leaves info empty.
            info = URLEncoder.encode(
                    String.format(Locale.CHINESE, "system=ANDROID|fbl=%s|deviceID=%s|fuid=%s|os=%s|cpu=%s|mem=%s|ver=%s", fbl, deviceID, fuid, osInfo, cpu, 0, version), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String m_info = info;

        // The URL is built and the web view opened from a new thread.
        new Thread() {
            @Override
            public void run() {

                // uid is inserted without encoding because it is a string of digits built from an
                // int.
                String url = String.format(Locale.CHINESE, "https://%s/?appid=%s&s=%s&uid=%s&uname=%s&nickname=%s&sig=%s&time=%d&" +
                                "i=%s&l=%s&xd_uname=%s&xd_uid=%s&platform_uid=%s&platform_uname=%s&appver=%s&buildnumber=%s&gname=%s&sys=%s&token=%s&device_id=%s",
                        CometOptions.getServiceCenterHost(ctx),
                        CometUtility.urlencode(appid),
                        CometUtility.urlencode(svrId),
                        uid,
                        CometUtility.urlencode(uname),
                        CometUtility.urlencode(nickname),
                        CometUtility.urlencode(sig),
                        timestamp,
                        CometUtility.urlencode(m_info),
                        CometUtility.urlencode(language),
                        CometUtility.urlencode(xd_uname),
                        CometUtility.urlencode(xd_uid),
                        CometUtility.urlencode(platform_uid),
                        CometUtility.urlencode(platform_uname),
                        CometUtility.urlencode(appver),
                        CometUtility.urlencode(buildnumber),
                        CometUtility.urlencode(Utils.getAppName(ctx)),
                        CometUtility.urlencode("android"),
                        CometUtility.urlencode(token),
                        CometUtility.urlencode(deviceID));

                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                CometUtility.webView(ctx, bundle);
            }
        }.start();
    }

    /**
     * 用户中心
     *
     * @param ctx      app current activity
     * @param svrId    服务器id
     * @param nickname 玩家昵称
     * @param version
     */
    public void userCenter(final FragmentActivity ctx, final String svrId, final String nickname, final String version) {

        // Builds a signed user-center URL the same way as bugReport and opens it in the SDK web
        // view.
        SP.putString(ctx, Constants.SERVER_ID, svrId);
        long timestamp = System.currentTimeMillis() / 1000;
        final String appid = SP.getString(ctx, Constants.APPID, "");
        final String uid = "" + SP.getInt(ctx, Constants.UID, 0);
        final String uname = SP.getString(ctx, Constants.USERNAME, "");
        String fuid = SP.getString(ctx, Constants.FUID, "");
        final String language = SP.getString(ctx, Constants.LANGUAGE, "");

        final String xd_uname = SP.getString(ctx, Constants.XD_UNAME, "");
        final String xd_uid = "" + SP.getInt(ctx, Constants.XD_UID, 0);


        // Reuses the bug-report signature over the same fields, so the user-center URL is signed
        // exactly like the service-center one.
        String sig = CometUtility.getBugReportSig(ctx, svrId, nickname, timestamp, appid, uid, uname);
        final String platform_uid = SP.getString(ctx, Constants.WEGAMES_PLATFORM_UID, "");
        final String platform_uname = SP.getString(ctx, Constants.WEGAMES_PLATFORM_USERNAME, "");

        final String appver = String.format(Locale.CHINESE, "%s", CometUtility.getVersion(ctx));
        final String buildnumber = String.format(Locale.CHINESE, "%s", CometUtility.getVersionCode(ctx));


        final String token = SP.getString(ctx, Constants.TOKEN, "");
        final String deviceID = DeviceHelper.getDeviceID(ctx);

        DisplayMetrics dm = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);

        String fbl = String.format(Locale.CHINESE, "%d_%d", dm.widthPixels, dm.heightPixels);
        String osInfo = String.format(Locale.CHINESE, "%s %s(%s)", Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.CODENAME);
        String cpu = String.format(Locale.CHINESE, "%s", Build.CPU_ABI);

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        Configuration cfg = ctx.getResources().getConfiguration();
        Locale locale = cfg.locale;
        String language2 = locale.getLanguage();
        String country = locale.getCountry();
        // System locale as language_country, for example "en_US"; it is added to the info string
        // as sysln, which bugReport does not send.
        final String sysln = language2 + "_" + country;


        String info = "";

        try {
            info = URLEncoder.encode(
                    String.format(Locale.CHINESE, "system=ANDROID|fbl=%s|deviceID=%s|fuid=%s|os=%s|cpu=%s|mem=%s|ver=%s|sysln=%s", fbl, deviceID, fuid, osInfo, cpu, 0, version, sysln), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String m_info = info;

        new Thread() {
            @Override
            public void run() {

                // The user-center host is followed directly by "?", with no "/" as in bugReport.
                String url = String.format(Locale.CHINESE, "https://%s?appid=%s&s=%s&uid=%s&uname=%s&nickname=%s&sig=%s&time=%d&" +
                                "i=%s&l=%s&xd_uname=%s&xd_uid=%s&platform_uid=%s&platform_uname=%s&appver=%s&buildnumber=%s&gname=%s&sys=%s&token=%s&device_id=%s",
                        CometOptions.getUserCenterHost(ctx),
                        CometUtility.urlencode(appid),
                        CometUtility.urlencode(svrId),
                        uid,
                        CometUtility.urlencode(uname),
                        CometUtility.urlencode(nickname),
                        CometUtility.urlencode(sig),
                        timestamp,
                        CometUtility.urlencode(m_info),
                        CometUtility.urlencode(language),
                        CometUtility.urlencode(xd_uname),
                        CometUtility.urlencode(xd_uid),
                        CometUtility.urlencode(platform_uid),
                        CometUtility.urlencode(platform_uname),
                        CometUtility.urlencode(appver),
                        CometUtility.urlencode(buildnumber),
                        CometUtility.urlencode(Utils.getAppName(ctx)),
                        CometUtility.urlencode("android"),
                        CometUtility.urlencode(token),
                        CometUtility.urlencode(deviceID));

                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                CometUtility.webView(ctx, bundle);
            }
        }.start();
    }

    /**
     * 粉丝团
     *
     * @param ctx
     * @param svrId    服务器ID
     * @param nickname 玩家昵称
     */
    public void iLikeWithSvrID(final Activity ctx, final String svrId, final String nickname) {
        // Opens a fan-page link in an external browser, signed as md5(appid + uid + timestamp + a
        // fixed suffix); for example appid "100", uid 7 and time 1700000000 hash the string
        // "10071700000000" followed by the suffix.
        String m_appid = SP.getString(ctx, Constants.APPID, "");
        String language = SP.getString(ctx, Constants.LANGUAGE, "");

        int uid = SP.getInt(ctx, Constants.UID, 0);
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = CometUtility.md5(m_appid + uid + timestamp + "LIKE_SIGN_SALT_PLACEHOLDER");
        String url = "";
        try {
            // appid, svrId and language go into the URL unencoded; only the nickname and the sign
            // are encoded.
            url = String.format(Locale.CHINESE, "https://apps.passport.example/interfaces/fb_hd.aspx?appid=%s&svrid=%s&nickname=%s&l=%s&time=%d&uid=%d&sign=%s",
                    m_appid,
                    svrId,
                    CometUtility.urlencode(nickname),
                    language,
                    timestamp,
                    uid,
                    CometUtility.urlencode(sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d_permission(TAG, "url:" + url);
        Uri uri = Uri.parse(url);


        CometUtility.startBrower(ctx, uri);
    }

    /**
     * 初始化passport
     *
     * @param ctx app current activity
     */
    public void init(final Activity ctx) {
        // Sends the init request and caches the server's settings in SP; only keys present in the
        // reply are written, so values from an earlier reply stay.
        LogUtil.d(TAG, "----init----");
        // INIT_TIME is stored in milliseconds, unlike the second-based timestamps sent in
        // requests.
        SP.putLong(ctx, Constants.INIT_TIME, System.currentTimeMillis());

        PackageManager pm = ctx.getPackageManager();

        long timestamp = System.currentTimeMillis() / 1000;

        String sid = SP.getString(ctx, Constants.SID, "");

        Map<String, Object> postParms = new HashMap<String, Object>();

        postParms.put("appid", CometUtility.urlencode(SP.getString(ctx, Constants.APPID, "")));
        postParms.put("ver", CometOptions.version);
        postParms.put("time", timestamp);
        postParms.put("fuid", (CometUtility.urlencode(SP.getString(ctx, Constants.FUID, ""))));
        postParms.put("device_id", CometUtility.urlencode(SP.getString(ctx, Constants.DEVICEID, "")));
        // The stored SID lets the server report whether the saved session is still valid.
        postParms.put("sid", CometUtility.urlencode(sid));

        String gdpr = XDHelper.getThirdParty(ctx, "txwy_show_europe_terms");
        // gdpr=1 is sent only when the config value is "true" and the language is not one that
        // Utils.isSpecialanguage picks out.
        if (gdpr.equals("true") && !Utils.isSpecialanguage(ctx)) {
            LogUtil.d(TAG, "传递gdpr参数：1");
            postParms.put("gdpr", "1");
        }

        String url = String.format(Locale.CHINESE, "https://%s/%s/init",
                CometOptions.getHost(ctx), CometOptions.getApi(ctx));

        HttpUrlConnectioHelper.doPost(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;
                    try {
                        String ret = json.getString("ret");
                        // An empty ret with an empty sid ends the local session: TOKEN_UID gets
                        // the current UID first, because clearSP then removes UID.
                        if (ret.equals("") && TextUtils.isEmpty(json.getString("sid"))) {
                            SP.remove(ctx, Constants.SID);
                            SP.putInt(ctx, Constants.TOKEN_UID, SP.getInt(ctx, Constants.UID, 0));

                            clearSP(ctx);
                        }

                        if (json.has("update_code")) {
                            // update_code is parsed from its string form, so both number and
                            // numeric-string replies work; a non-numeric value throws
                            // NumberFormatException, which this catch does not handle.
                            SP.putInt(ctx, Constants.UPDATE_CODE, Integer.parseInt(json.get("update_code").toString()));
                        }
                        if (json.has("update_url")) {
                            SP.putString(ctx, Constants.UPDATE_URL, json.get("update_url").toString());
                        }
                        if (json.has("update_msg")) {
                            SP.putString(ctx, Constants.UPDATE_MSG, json.get("update_msg").toString());
                        }
                        if (json.has("pubkey")) {
                            String pubKey = json.get("pubkey").toString();
                            SP.putString(ctx, Constants.PUBKEY, pubKey);
                            LogUtil.d(TAG, "init--pubKey: " + pubKey);
                        }
                        if (json.has("thirdpay")) {
                            SP.putInt(ctx, Constants.THIRD_PAY, json.getInt("thirdpay"));
                        }
                        if (json.has("thirdpaylevel")) {
                            SP.putInt(ctx, Constants.THIRD_PAY_LEVEL, json.getInt("thirdpaylevel"));
                        }
                        if (json.has("xd_uid")) {
                            SP.putInt(ctx, Constants.XD_UID, json.getInt("xd_uid"));
                        }
                        if (json.has("web_payment_level")) {
                            SP.putInt(ctx, Constants.WEB_PAYMENT_LEVEL, json.getInt("web_payment_level"));
                        }

                        if (json.has("login_state")) {
                            String login_state = json.getString("login_state");
                            LogUtil.d(TAG, "init-->loginstate: " + login_state);
                            SP.putString(ctx, Constants.LOGIN_STATE, login_state);
                        }

                        if (json.has("login_state_expiration")) {
                            int login_state_expiration = json.getInt("login_state_expiration");
                            LogUtil.d(TAG, "init-->loginStateExpiration : " + login_state_expiration);
                            SP.putInt(ctx, Constants.LOGIN_STATE_EXPIRATION, login_state_expiration);
                        }

                        if (json.has("gdpr")) { //gdpr  返回字段
                            String gdpr_terms = json.getString("gdpr");
                            LogUtil.d(TAG, "--return gdpr --" + gdpr_terms);
                            // Only "1" stores SHOW_TERMS_BY_SERVER as "true"; any other value
                            // stores "false".
                            if (TextUtils.equals(gdpr_terms, "1")) {
                                LogUtil.d(TAG, "--gdpr show terms --");
                                SP.putString(ctx, Constants.SHOW_TERMS_BY_SERVER, "true");
                            } else {
                                LogUtil.d(TAG, "--gdpr not show terms --");

                                SP.putString(ctx, Constants.SHOW_TERMS_BY_SERVER, "false");
                            }
                        }

                        if (json.has("md5terms")) { // md5terms 字段
                            String md5terms = json.getString("md5terms");
                            LogUtil.d_permission(TAG, "md5terms : " + md5terms);
                            if(md5terms == null) md5terms = "";
                            String oldmd5terms = SP.getString(ctx, Constants.MD5_TERMS, "");
                            LogUtil.d_permission(TAG, "oldMd5terms : " + oldmd5terms);
                            // A changed terms hash clears TERMS_AGREE so the terms are shown
                            // again; on a first run the stored hash is "", so any non-empty hash
                            // resets the agreement.
                            if (!TextUtils.equals(md5terms, oldmd5terms)) {
                                LogUtil.d(TAG, "md5terms 不一致，需弹出条款 ");
                                SP.putBoolean(ctx, Constants.TERMS_AGREE, false);
                                SP.putString(ctx, Constants.MD5_TERMS, json.getString("md5terms"));
                            }
                        }


                        // Reads the stored UPDATE_CODE, so a code saved by an earlier reply still
                        // applies when this reply has none: 0 means no prompt, 1 an update prompt
                        // with a cancel button, 2 a prompt with only the confirm button.
                        if (SP.getInt(ctx, Constants.UPDATE_CODE, 0) == 0) {

                        } else if (SP.getInt(ctx, Constants.UPDATE_CODE, 0) == 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            AlertDialog mDialog = builder.setTitle(ctx.getString(getIdentifier(ctx, "MESSAGE_UPDATE_VERSION", "string")))
                                    .setMessage(SP.getString(ctx, Constants.UPDATE_MSG, ""))
                                    .setCancelable(true)
                                    .setPositiveButton(ctx.getString(getIdentifier(ctx, "MESSAGE_UPDATE_CONFIRM", "string")),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialoginterface, int i) {
                                                    CometUtility.startBrower(ctx, Uri.parse(SP.getString(ctx, Constants.UPDATE_URL, "")));
                                                }
                                            })
                                    .setNegativeButton(ctx.getString(getIdentifier(ctx, "MESSAGE_UPDATE_CANCEL", "string")),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialoginterface, int i) {

                                                }
                                            }).create();
                            // Touches outside do not close the prompt, but setCancelable(true)
                            // still lets the back key close it.
                            mDialog.setCanceledOnTouchOutside(false);
                            mDialog.show();
                        } else if (SP.getInt(ctx, Constants.UPDATE_CODE, 0) == 2) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            AlertDialog mDialog = builder.setTitle(ctx.getString(getIdentifier(ctx, "MESSAGE_UPDATE_VERSION", "string")))
                                    .setMessage(SP.getString(ctx, Constants.UPDATE_MSG, ""))
                                    .setCancelable(true)
                                    .setPositiveButton(ctx.getString(getIdentifier(ctx, "MESSAGE_UPDATE_CONFIRM", "string")),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialoginterface, int i) {
                                                    CometUtility.startBrower(ctx, Uri.parse(SP.getString(ctx, Constants.UPDATE_URL, "")));
                                                }
                                            }).create();
                            mDialog.setCanceledOnTouchOutside(false);
                            mDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "init Exception e: " + e.toString());
            }
        }, postParms, "");
        // Set after the request is handed to HttpUrlConnectioHelper; the delayed login launch in
        // showSignIn clears it.
        SP.putBoolean(ctx, "requesting_init", true);
    }

    /**
     * 保存登录后返回的数据
     *
     * @param ctx
     * @param json
     * @param inType
     * @param timestamp
     * @param third_id  //third id
     */
    private void saveSP(Activity ctx, JSONObject json, String inType, Long timestamp, String third_id) {
        // Copies the sign-in reply into SP; any exception aborts the remaining writes, and since
        // the token is written last, a failure anywhere above leaves the old TOKEN in place.
        try {
            if (json.has("guid")) {
                String guid = json.get("guid").toString();
                if (!TextUtils.isEmpty(guid)) {
                    SP.putString(ctx, Constants.GUID, guid);
                }
            }
            if (json.has("uid")) {
                // uid is read as a JSON string; "" is stored as 0 and "123" as 123, while a
                // numeric JSON value fails the cast and ends this method.
                String uidStr = (String) json.get("uid");
                int uid = TextUtils.isEmpty(uidStr) ? 0 : Integer.parseInt(uidStr);
                SP.putInt(ctx, Constants.UID, uid);
                // TOKEN_UID mirrors UID here; init sets it on its own before clearing the session.
                SP.putInt(ctx, Constants.TOKEN_UID, uid);
            }
            if (json.has("thirdpay")) {
                SP.putInt(ctx, Constants.THIRD_PAY, json.getInt("thirdpay"));
            }
            if (json.has("thirdpaylevel")) {
                SP.putInt(ctx, Constants.THIRD_PAY_LEVEL, json.getInt("thirdpaylevel"));
            }
            if (json.has("xd_uname")) {
                SP.putString(ctx, Constants.XD_UNAME, json.getString("xd_uname"));
            }
            if (json.has("xd_uid")) {
                SP.putInt(ctx, Constants.XD_UID, json.getInt("xd_uid"));
            }
            if (json.has("web_payment_level")) {
                SP.putInt(ctx, Constants.WEB_PAYMENT_LEVEL, json.getInt("web_payment_level"));
            }
            if (json.has("username")) {
                SP.putString(ctx, Constants.USERNAME, json.getString("username"));
            }
            if (json.has("sid")) {
                SP.putString(ctx, Constants.SID, json.getString("sid"));
            }
            if (json.has("nickname")) {
                // nickname is written after username into the same USERNAME key, so when both are
                // present the nickname wins.
                SP.putString(ctx, Constants.USERNAME, json.getString("nickname"));
            }
            if (json.has("isBindPhoneNum")) {
                SP.putBoolean(ctx, Constants.IS_BINDPHONENUM, json.getBoolean("isBindPhoneNum"));
            }
            if (json.has("pubkey")) {
                String pubKey = json.getString("pubkey");
                SP.putString(ctx, Constants.PUBKEY, pubKey);
                LogUtil.d(TAG, "saveSP--pubKey: " + pubKey);
            }


            if (json.has("msg")) {
                SP.putString(ctx, Constants.LOGIN_MSG, json.getString("msg"));
            }

            if (json.has("storeReview")) {
                SP.putInt(ctx, Constants.STORE_REVIEW, json.getInt("storeReview"));
            }

            if (json.has("platform_uid")) {
                SP.putString(ctx, Constants.WEGAMES_PLATFORM_UID, json.getString("platform_uid"));
            }
            if (json.has("platform_uname")) {
                SP.putString(ctx, Constants.WEGAMES_PLATFORM_USERNAME, json.getString("platform_uname"));
            }
            if (json.has("pay_host")) {
                SP.putString(ctx, Constants.PAY_HOST, json.getString("pay_host"));
            }
            if (json.has("third_pay_host")) {
                SP.putString(ctx, Constants.THIRD_PAY_HOST, json.getString("third_pay_host"));
            }


            // INTYPE and TIMESTAMP are written on every save that reaches this point; TIMESTAMP is
            // the request time that showSignIn compares against its 84600-second window.
            SP.putString(ctx, Constants.INTYPE, inType);
            SP.putLong(ctx, Constants.TIMESTAMP, timestamp);

            if (inType.equals("google")) {
                SP.putString(ctx, Constants.EMAIL, third_id);
            }

            if (inType.equals("facebook")) {
                SP.putString(ctx, Constants.FACEBOOK_ID, third_id);
            }
            if (inType.equals("twitter")) {
                SP.putString(ctx, Constants.TWITTER_ID, third_id);
            }
            if (inType.equals("zenlelix")) {
                SP.putString(ctx, Constants.XD_OPENID, third_id);

                // The "zenlelix" type requires xd_uname in the reply; without it getString throws
                // and the phone and token writes below are skipped.
                SP.putString(ctx, Constants.LOGIN_UNAME, json.getString("xd_uname"));
                SP.putString(ctx, Constants.LAST_LOGIN_NAME, json.getString("xd_uname"));
            }

            if (inType.equals("txwy") && json.has("username")) {
                SP.putString(ctx, Constants.LOGIN_UNAME, json.getString("username"));
                SP.putString(ctx, Constants.LAST_LOGIN_NAME, json.getString("username"));
                if (json.has("sid")) {
                    // For "txwy" logins the sid is turned into LOGIN_PASSWORD through
                    // CometUtility.calcBind.
                    SP.putString(ctx, Constants.LOGIN_PASSWORD, CometUtility.calcBind(json.getString("sid")));
                }
            }

            // endsWith matches the "wegames" tag used by wegamesPassport; that reply must carry
            // platform_uname or the writes below are skipped.
            if (inType.endsWith("wegames")) {
                SP.putString(ctx, Constants.LAST_LOGIN_NAME, json.getString("platform_uname"));
            }
            if (inType.equals("phonenumber")) {
                if (json.has("phone")) {//存储手机号
                    SP.putString(ctx, Constants.PHONENUMBER, json.getString("phone"));
                }
            }

            if (json.has("token")) {
                String loginToken = json.getString("token");
                SP.putString(ctx, Constants.TOKEN, loginToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销
     *
     * @param ctx
     */
    public void signOut(final Activity ctx) {
        // Clears the session keys and the stored login type, logs out of Facebook, and logs out of
        // Google unless google_login_way is "old".
        LogUtil.d(TAG, "SIGN_OUT");
        clearSP(ctx);
        SP.remove(ctx, Constants.INTYPE);
        FacebookHelper.model().logout();
        if(!TextUtils.equals(XDHelper.getThirdParty(ctx, "google_login_way"), "old")){
            GoogleHelper.logout(ctx);
        }
        // getInstance is called with a null controller because only destroy is needed here.
        BillingManager.getInstance(ctx, null).destroy();

        if (TextUtils.equals(XDHelper.getThirdParty(ctx, "txwy_is_show_logout_toast"), "true")) {
            // The goodbye toast runs on the UI thread and only when txwy_is_show_logout_toast is
            // "true".
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XDHelper.showToastByLocale(ctx, "MSG_BYE");
                }
            });
        }
    }

    /**
     * Removes session and payment keys; SID is among them, so after this showSignIn no longer
     * takes its quick path, while INTYPE is removed separately by signOut.
     */
    private void clearSP(Activity ctx) {
        SP.remove(ctx, Constants.NOTFIRST);
        SP.remove(ctx, Constants.THIRD_PAY);
        SP.remove(ctx, Constants.THIRD_PAY_LEVEL);
        SP.remove(ctx, Constants.GOOGLE_THIRDPAY);
        SP.remove(ctx, Constants.WEB_PAYMENT_LEVEL);

        SP.remove(ctx, Constants.SID); //sid
        SP.remove(ctx, Constants.USERNAME); //username
        SP.remove(ctx, Constants.UID); //uid
        SP.remove(ctx, Constants.PASSPORT);//passport
        SP.remove(ctx, Constants.IS_BINDPHONENUM); //IS_BINDPHONENUM

        SP.remove(ctx, Constants.XD_UID); //XD_UID
        SP.remove(ctx, Constants.XD_UNAME); //XD_UNAME
        SP.remove(ctx, Constants.INVITER_UID); //INVITER_UID
        SP.remove(ctx, Constants.STORE_REVIEW);//STORE_REVIEW
        SP.remove(ctx, Constants.WEGAMES_PLATFORM_UID);//platform_uid
        SP.remove(ctx, Constants.WEGAMES_PLATFORM_USERNAME);//platform_username
        SP.remove(ctx, Constants.LOGIN_PASSWORD_TEXT);//txwy 平台登陆密码
    }


    /**
     * 获取用户信息
     *
     * @param ctx
     * @return
     */
    public SDKTxwyPassportInfo getPassportInfo(Activity ctx) {

        if (ctx == null) {
            LogUtil.d(TAG, "ctx == null");
        }

        // No user (UID 0) or no completed loginCallback (IS_SIGN false) both give null.
        if (SP.getInt(ctx, Constants.UID, 0) == 0) {
            return null;
        }
        LogUtil.d(TAG, "sdk IS_SIGN_GET:" + SP.getBoolean(ctx, Constants.IS_SIGN, false));
        if (!SP.getBoolean(ctx, Constants.IS_SIGN, false)) {
            return null;
        } else {
            // isGuest comes from IS_GUEST_LOGIN, which processSignin sets from whether the reply's
            // pid is empty.
            SDKTxwyPassportInfo m_passport_info = new SDKTxwyPassportInfo();
            m_passport_info.sid = SP.getString(ctx, Constants.SID, "");
            m_passport_info.uid = SP.getInt(ctx, Constants.UID, 0);
            m_passport_info.uname = SP.getString(ctx, Constants.USERNAME, "");
            m_passport_info.isGuest = SP.getBoolean(ctx, Constants.IS_GUEST_LOGIN, false);
            m_passport_info.isBindPhoneNum = SP.getBoolean(ctx, Constants.IS_BINDPHONENUM, false);
            m_passport_info.platform_uid = SP.getString(ctx, Constants.WEGAMES_PLATFORM_UID, "");

            LogUtil.d(TAG, "getPassportInfo--platform_uid: " + m_passport_info.platform_uid);

            return m_passport_info;
        }
    }


    /**
     * Same checks as getPassportInfo, but returns the play-time and verification fields.
     */
    public SDKInfo getPassportInfoCN(Activity ctx) {
        if (ctx == null) {
            LogUtil.d(TAG, "ctx == null");
        }
        if (SP.getInt(ctx, Constants.UID, 0) == 0) {
            return null;
        }
        LogUtil.d(TAG, "sdk IS_SIGN_GET:" + SP.getBoolean(ctx, Constants.IS_SIGN, false));
        if (!SP.getBoolean(ctx, Constants.IS_SIGN, false)) {
            return null;
        } else {
            SDKInfo m_passport_info = new SDKInfo();
            m_passport_info.sid = SP.getString(ctx, Constants.SID, "");
            m_passport_info.uid = SP.getInt(ctx, Constants.UID, 0);
            m_passport_info.onlineSeconds = SP.getInt(ctx, Constants.ONLINE_SECONDS, 0);
            m_passport_info.limitSeconds = SP.getInt(ctx, Constants.LIMIT_SECONDS, 0);
            // isMinor and isRestricted default to true when never stored, while isVerificated
            // defaults to false.
            m_passport_info.isMinor = SP.getBoolean(ctx, Constants.IS_MINOR, true);
            m_passport_info.isVerificated = SP.getBoolean(ctx, Constants.IS_VERIFICATED, false);
            m_passport_info.isRestricted = SP.getBoolean(ctx, Constants.IS_RESTRICTED, true);
            return m_passport_info;
        }
    }


    /**
     * @param appId
     * @param AppKey
     * @param fuid
     */
    private void saveInit(Activity ctx, String appId, String AppKey, String fuid) {
        // The app must define a string resource named facebook_app_id; getIdentifier returns 0
        // when it is missing and getString(0) then throws.
        String m_fackbook_app_id = ctx.getString(getIdentifier(ctx, "facebook_app_id", "string"));
        String dev_id = DeviceHelper.getDeviceID(ctx);

        SP.putString(ctx, Constants.APPID, appId); //appid
        SP.putString(ctx, Constants.APPKEY, AppKey); //appkey
        SP.putString(ctx, Constants.FUID, fuid); //fuid
        SP.putString(ctx, Constants.DEVICEID, dev_id); //DeviceID
        SP.putString(ctx, Constants.FACKBOOK_APP_ID, m_fackbook_app_id);
    }

    /**
     * Looks a resource up by name and type in the app's own package; the Android API returns 0
     * when no such resource exists.
     */
    public static int getIdentifier(final Activity ctx, String name, String defType) {
        return ctx.getApplicationContext().getResources().getIdentifier(name, defType, ctx.getPackageName());
    }


    /**
     * Set by the login UI; processSignin calls it once for ret 8899 and then clears it, so it has
     * to be set again before each sign-in that may need a code.
     */
    IVerifyListener mIVerifyListener;

    public void setIVerifyListener(IVerifyListener listener) {
        this.mIVerifyListener = listener;
    }

    /**
     * Notified through stopService with the server message when a signed reply has ret 32203.
     */
    ILoginEventListener mILoginEventListener;

    public void setILoginEventListener(ILoginEventListener loginEventListener) {
        this.mILoginEventListener = loginEventListener;
    }

    /**
     * Central handler for sign-in replies: reads ret and the user fields, opens a web page for
     * codes 32204 to 32300, checks the signature, then acts on the code.
     */
    private void processSignin(final Activity ctx, JSONObject json, long timestamp, String inType, String third_id) {
        int ret;
        String retStr;
        String msg = "";
        String sign = "";
        String time = "";
        String httpaction = "false";
        String uid = "";
        String uname = "";
        String pid = "";
        String passport = "";

        try {
            retStr = json.get("ret").toString();
            // An empty ret counts as success (0); on the guest route it also sets
            // IS_ALERT_GUEST_LOGIN.
            if (retStr.length() == 0) {
                ret = 0;
                if (TextUtils.equals(inType, "guest")) {
                    SP.putBoolean(ctx, Constants.IS_ALERT_GUEST_LOGIN, true);
                }
            } else {
                // A non-numeric ret throws NumberFormatException, which the catch below turns into
                // a network-failure toast.
                ret = Integer.parseInt(retStr);
            }
            msg = json.get("msg").toString();

            if (json.has("sign")) {
                sign = json.get("sign").toString();
            }
            if (json.has("time")) {
                time = json.get("time").toString();
            }

            if (json.has("httpaction")) {
                httpaction = json.get("httpaction").toString();
            }

            // Codes 0, 92001 and 32203 must carry uid, username, pid and passport, because those
            // values go into the signature check below; for other codes they stay "".
            if (ret == 0 || ret == 92001 || ret == 32203) {
                uid = json.get("uid").toString();
                uname = json.get("username").toString();
                pid = json.get("pid").toString();
                passport = json.get("passport").toString();

                // An empty pid marks a guest account with no bound login; a non-empty pid clears
                // the guest flag.
                if (TextUtils.isEmpty(pid)) {
                    LogUtil.d(TAG, "游客身份，没绑定帐号");
                    SP.putBoolean(ctx, Constants.IS_GUEST_LOGIN, true);
                } else {
                    LogUtil.d(TAG, "取消游客身份");
                    SP.putBoolean(ctx, Constants.IS_GUEST_LOGIN, false);
                }
            } else if (ret >= 32204 && ret <= 32300 && ctx instanceof FragmentActivity) {
                String uuid = "";
                String uName = "";
                if (json.has("uid")) {
                    uuid = json.get("uid").toString();
                }
                if (json.has("username")) {
                    uName = json.get("username").toString();
                }
                FragmentManager fm = ((FragmentActivity) ctx).getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();

                WebViewsShow webShow = new WebViewsShow(true);
                // The page gets app id, version, the request timestamp, fuid, device id, uid,
                // inType and user name, passed through CometUtility.setPost and appended after the
                // code in the URL path.
                String post = String.format(Locale.CHINESE, "appid=%s&ver=%s&time=%d&fuid=%s&device_id=%s&uid=%s&inType=%s&uname=%s",

                        CometUtility.urlencode(SP.getString(ctx, Constants.APPID, "")),
                        CometOptions.version,
                        timestamp,
                        CometUtility.urlencode(SP.getString(ctx, Constants.FUID, "")),
                        CometUtility.urlencode(SP.getString(ctx, Constants.DEVICEID, "")),
                        CometUtility.urlencode(uuid),
                        inType,
                        CometUtility.urlencode(uName)
                );
                post = CometUtility.setPost(ctx, post);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://pq.passport.example/r/sdk/" + ret + "?" + post);
                bundle.putInt("ret", ret);
                webShow.setArguments(bundle);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // The fragment is added to the fl_content container of ctx and pushed on the back
                // stack, so the back key removes it.
                transaction.add(XDHelper.getIdentifier(ctx, "fl_content", "id"), webShow);
                transaction.addToBackStack(null);

                // Committing while the activity finishes is skipped; commitAllowingStateLoss
                // avoids an exception when the state was already saved.
                if (!ctx.isFinishing()) {
                    transaction.commitAllowingStateLoss();
                }

                // Code 32204 saves nothing; other codes in the range store the reply through
                // saveSP without the signature check.
                if (ret == 32204) {
                    return;
                } else {
                    saveSP(ctx, json, inType, timestamp, third_id);
                    return;
                }
            }
        } catch (NumberFormatException | JSONException e) {
            XDHelper.showToastByLocale(ctx, "ERROR_NETWORD_FAILED");
            e.printStackTrace();
            return;
        }
        // Example: timestamp 1700000000, time "1700000001", ret "0", uid "5", username "a", empty
        // pid and passport "p" give the string "1700000000170000000105ap"; its MD5 is joined to a
        // fixed suffix and hashed again.
        String data = String.format(Locale.CHINESE, "%d%s%s%s%s%s%s", timestamp, time, retStr, uid, uname, pid, passport);
        String md5Data = CometUtility.md5(data);
        String wt = String.format(Locale.CHINESE, "%s%s", md5Data, "SIGNIN_SIGN_SALT_PLACEHOLDER");
        String md5Str = CometUtility.md5(wt);

        // The signature check is skipped when httpaction is "help" and ret is not 0, so such
        // replies reach the error handling even when unsigned.
        if (md5Str.equals(sign) || (httpaction.equals("help") && ret != 0)) {
            if (ret == 0) {
                // Success stores the session and continues through alertDialog, which may hold the
                // login behind an update prompt.
                saveSP(ctx, json, inType, timestamp, third_id);
                alertDialog(ctx, msg);
            } else if (ret == 92001) {

                Dialog alertDialog = new AlertDialog.Builder(ctx, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setMessage(ctx.getString(getIdentifier(ctx, "ERROR_QUIT_INFO", "string")))
                        .setPositiveButton(ctx.getString(getIdentifier(ctx, "ERROR_CONFIRM", "string")), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the ret 92001 notice ends the whole process.
                                System.exit(0);
                            }
                        })
                        .create();
                alertDialog.show();

            } else if (ret == 32203) {
                if (mILoginEventListener != null) {
                    mILoginEventListener.stopService(msg);
                }

            } else {
                //设置remenber密码时是否显示输入验证码的edittext
                if (ret == 8899) {
                    LogUtil.d(TAG, "ret 8899:需要输入验证码");
                    if (mIVerifyListener != null) {
                        mIVerifyListener.requestVerifyCode(true);
                    }
                    // The verify listener is one-shot; it is cleared even when it was null.
                    this.mIVerifyListener = null;
                }
                // CANCLE_AUTO_LOGIN is reset for every other error code and set to true only after
                // an 8898 retry has been started.
                SP.putBoolean(ctx, Constants.CANCLE_AUTO_LOGIN, false);
                if (ret == 8898) {
                    LogUtil.d(TAG, "ret 8898:自动登录失败");
                    // Code 8898 retries through autoSigninAgain with the same inType; every other
                    // code shows the server message when it is non-empty.
                    autoSigninAgain(ctx, inType);
                    SP.putBoolean(ctx, Constants.CANCLE_AUTO_LOGIN, true);
                } else {
                    try {
                        String retMsg = json.get("msg").toString();
                        if (!TextUtils.isEmpty(retMsg)) {
                            XDHelper.showToast(ctx, retMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A reply whose signature does not match shows only a localized failure toast and
            // stores nothing.
            XDHelper.showToastByLocale(ctx, "ERROR_SIGNAUTH_FAILED");
        }
    }

    /**
     * Handles the partner registration reply: status 1 logs in at once with the returned username
     * and the same password hash; status 0 shows a localized failure for errcode 1003 and the
     * server message otherwise.
     */
    private void parseWegamesRegisted(Activity ctx, JSONObject json, String md5Password) {
        try {
            int status = (int) json.get("status");
            String msg = json.get("msg").toString();
            if (status == 1) {
                JSONObject data = json.getJSONObject("data");
                String platform_uid = data.get("platform_uid").toString();
                String username = data.get("username").toString();

                //注册完成后直接登陆
                signWithWegames(ctx, username, md5Password, null);
            }

            if (status == 0) {
                int errcode = json.getInt("errcode");
                if (errcode == 1003) {
                    XDHelper.showToastByLocale(ctx, "ERROR_SIGNAUTH_FAILED");

                } else {
                    XDHelper.showToast(ctx, json.get("msg").toString());
                }
            }
        } catch (JSONException e) {
            XDHelper.showToastByLocale(ctx, "ERROR_NETWORD_FAILED");
            e.printStackTrace();
        }
    }

    /**
     * Finishes a successful login unless an update is announced: code 0 completes at once, code 1
     * completes after either button, code 2 only opens the update URL and does not complete the
     * login.
     */
    private void alertDialog(final Activity ctx, final String msg) {
        int m_update_code = SP.getInt(ctx, Constants.UPDATE_CODE, 0);
        final String m_update_url = SP.getString(ctx, Constants.UPDATE_URL, "");
        String m_update_msg = SP.getString(ctx, Constants.UPDATE_MSG, "");

        if (m_update_code == 0) {
            CometPassport.model().loginCallback(ctx);
            CometPassport.model().loginSuccess(ctx, msg);
        } else if (m_update_code == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            AlertDialog mDialog = builder.setTitle(ctx.getString(getIdentifier(ctx, "MESSAGE_UPDATE_VERSION", "string")))
                    .setMessage(m_update_msg)
                    .setCancelable(true)
                    .setPositiveButton(ctx.getString(getIdentifier(ctx, "MESSAGE_UPDATE_CONFIRM", "string")),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    CometUtility.startBrower(ctx, Uri.parse(m_update_url));
                                    CometPassport.model().loginCallback(ctx);
                                    CometPassport.model().loginSuccess(ctx, msg);
                                }
                            })
                    .setNegativeButton(ctx.getString(getIdentifier(ctx, "MESSAGE_UPDATE_CANCEL", "string")),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    CometPassport.model().loginCallback(ctx);
                                    CometPassport.model().loginSuccess(ctx, msg);
                                }
                            }).create();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } else if (m_update_code == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            AlertDialog mDialog = builder.setTitle(ctx.getString(getIdentifier(ctx, "MESSAGE_UPDATE_VERSION", "string")))
                    .setMessage(m_update_msg)
                    .setCancelable(true)
                    .setPositiveButton(ctx.getString(getIdentifier(ctx, "MESSAGE_UPDATE_CONFIRM", "string")),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    CometUtility.startBrower(ctx, Uri.parse(m_update_url));
                                }
                            }).create();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    /**
     * 调用登录成功接口
     *
     * @param ctx
     */
    public void loginCallback(Activity ctx) {
        // Marks the session active, asks once for notification permission, informs the sign-in
        // delegate and reconnects billing.
        LogUtil.d(TAG, "loginCallback()  --start--");

        ThirdParty.didSignIn(ctx);

        // IS_SIGN is set before the delegate runs, so a delegate that calls getPassportInfo gets
        // data rather than null.
        SP.putBoolean(ctx, Constants.IS_SIGN, true);


        //请求通知权限
        if (!SP.getBoolean(ctx, "request_notification_over", false)) {
            requestPostNotificationsPermission(ctx);
            SP.putBoolean(ctx, "request_notification_over", true);
        }


        if (CometOptions.m_signin_delegete != null) {
            LogUtil.d(TAG, "sdk txwyDidPassport --start--");
            CometOptions.m_signin_delegete.txwyDidPassport();
            LogUtil.d(TAG, "sdk txwyDidPassport --end--");
        } else {
            // Without a delegate only the ERROR_QUIT_INFO toast is shown.
            XDHelper.showToastByLocale(ctx, "ERROR_QUIT_INFO");
        }

        // A new controller is built on each login and passed to getInstance before
        // startConnectionToRemedy is called.
        BillingController billingController = new BillingController(ctx);
        BillingManager instance = BillingManager.getInstance(ctx, billingController);
        instance.startConnectionToRemedy();
        LogUtil.d(TAG, "loginCallback()  --start--");
    }


    /**
     * 请求通知权限（Android 13 及以上）
     */
    private void requestPostNotificationsPermission(Activity ctx) {
        int targetSdkVersion = ctx.getApplicationInfo().targetSdkVersion;
        LogUtil.d(TAG, "请求通知权限()...targetVersion: " + targetSdkVersion);
        // S_V2 is API 32, so the request is made only when both the device and the app target API
        // 33 or higher; for example device 34 with target 33 qualifies, target 32 does not.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 && targetSdkVersion > Build.VERSION_CODES.S_V2) {
            if (!areNotificationsEnabled(ctx)) {
                String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
                int checkNotificationsPermission = ContextCompat.checkSelfPermission(ctx, POST_NOTIFICATIONS);
                if (checkNotificationsPermission != PackageManager.PERMISSION_GRANTED) {
                    // Requested through the SDK helper with request code 1001, and only when
                    // notifications are disabled and the permission is not granted.
                    SDKTxwyPassport.requstPermissionForResult(ctx, POST_NOTIFICATIONS, 1001, false);
                }
            }
        }
    }

    private boolean areNotificationsEnabled(Activity activity) {
        NotificationManagerCompat from = NotificationManagerCompat.from(activity);
        boolean enabled = from.areNotificationsEnabled();
        return enabled;
    }

    /**
     * 登录回调
     *
     * @param ctx
     * @param msg
     */
    public void loginSuccess(Activity ctx, String msg) {

        // The review alert uses mBaseAct and is shown only when the stored STORE_REVIEW is 1.
        if (mBaseAct != null && SP.getInt(mBaseAct, Constants.STORE_REVIEW, 0) == 1) {
            XDHelper.showReviewAlert(mBaseAct, false);
        }


        if (ctx != null) {
            // ctx, normally the login activity, is finished before the toast, which still uses it
            // as context.
            ctx.finish();
        }

        XDHelper.showToast(ctx, msg);
    }

    /**
     * Fetches push content with a signed GET and stores the JSON text under PUSH_CONTENT; errors
     * are ignored.
     */
    private void getPushContent(final Activity ctx) {

        if (ctx == null) {
            return;
        }
        String url = "http://push.passport.example/opts/data.php";
        String appid = SP.getString(ctx, Constants.APPID, "");
        String fuid = SP.getString(ctx, Constants.FUID, "");
        String device_id = SP.getString(ctx, Constants.DEVICEID, "");
        long timestamp = System.currentTimeMillis() / 1000;
        int uid = SP.getInt(ctx, Constants.UID, 0);


        String post = String.format(Locale.CHINESE, "appid=%s&ver=%d&time=%d&fuid=%s&device_id=%s&uid=%d",
                CometUtility.urlencode(appid),
                CometOptions.version,
                timestamp,
                CometUtility.urlencode(fuid),
                CometUtility.urlencode(device_id),
                uid);
        post = CometUtility.setPost(ctx, post);
        // The signature is computed over the post string as returned by setPost, using the stored
        // APPKEY, and appended as "&sig=" after it.
        String sig = CometUtility.getSig(post, SP.getString(ctx, Constants.APPKEY, ""));
        url = String.format("%s?%s", url, post + "&sig=" + sig);

        HttpUrlConnectioHelper.doGet(ctx, url, new HttpCallbackModelListener() {
            @Override
            public void onFinish(Object response) {
                if (response != null && response instanceof JSONObject) {
                    String json = ((JSONObject) response).toString();
                    LogUtil.d("sdk push", json);
                    SP.putString(ctx, Constants.PUSH_CONTENT, json);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }


    /**
     * 获取最新的 firebase token 并保存到本地
     *
     * @param activity
     */
    public void checkNewestFirebaseToken(final Activity activity) {
        // Fetches the token asynchronously and stores it under KEY_FIREBASE_TOKEN; a sign-in sent
        // before this completes uses the previously stored token, or "" on a first run.
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                LogUtil.e(TAG, "getToken failed: " + task.getException());
                                return;
                            }
                            // Get new Instance ID token
                            String token = task.getResult();
                            LogUtil.d(TAG, "Firebase get new Instance ID token: " + token);
                            SP.putString(activity, Constants.KEY_FIREBASE_TOKEN, token);
                        }
                    });
        } catch (Throwable throwable) { //捕获所有可能的异常和错误
            LogUtil.e(TAG, "检查firebase版本，该版本中的getToken方法获取不对");
            throwable.printStackTrace();
        }
    }

    public static String getFirebaseToken(Activity activity) {
        // The stored token is only returned when txwysdk_firebase is "true"; otherwise requests
        // send an empty device_token.
        if (XDHelper.getThirdParty(activity, "txwysdk_firebase").equals("true")) {
            String firebaseToken = SP.getString(activity, Constants.KEY_FIREBASE_TOKEN, "");
            LogUtil.d(TAG, "firebase token: " + firebaseToken);
            return firebaseToken;
        }

        return "";
    }

    public static void exist() {
        // System.exit normally does not return, so killProcess only runs if exit returns.
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * Shared by the request error callbacks to show the localized network-failure toast.
     */
    private void showNetworkFailTip(final Activity ctx) {
        XDHelper.showToastByLocale(ctx, "ERROR_NETWORD_FAILED");
    }

    /**
     * Opens url in the SDK web view with the login token appended as xdgtoken; an empty url does
     * nothing.
     */
    public void navigate(final FragmentActivity activity, String url) {
        LogUtil.d(TAG, "navigate paramas url：" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String token = SP.getString(activity, Constants.TOKEN, "");
        // The separator depends on an existing query: "a?b=1" becomes "a?b=1&xdgtoken=…" and "a"
        // becomes "a?xdgtoken=…".
        if (url.contains("?")) {
            url = String.format(Locale.CHINESE, "%s&xdgtoken=%s", url, CometUtility.urlencode(token));
        } else {
            url = String.format(Locale.CHINESE, "%s?xdgtoken=%s", url, CometUtility.urlencode(token));
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        LogUtil.d(TAG, "navigate url: xdgtoken appended");
        CometUtility.webView(activity, bundle);
    }


    /**
     * taptap 社区
     *
     * @param ctx
     */
    public static void openTapTapForum(Activity ctx) {
        // Opens the TapTap forum with settings from the third-party config; without taptap_appid
        // nothing opens.
        LogUtil.d(TAG, "openTapTapForum");
        TapTapSdk.Config config = new TapTapSdk.Config();
        config.appid = XDHelper.getThirdParty(ctx, "taptap_appid");

        if (TextUtils.isEmpty(config.appid)) {
            return;
        }

        String orientation = XDHelper.getThirdParty(ctx, "taptap_orientation");


        // Only "landscape" selects landscape; any other value, empty included, gives portrait.
        if (orientation.equals("landscape")) {
            config.orientation = TapTapSdk.ORIENTATION_LANDSCAPE;
        } else {
            config.orientation = TapTapSdk.ORIENTATION_PORTRAIT;
        }
        config.uri = null;

        // Stored language "tw" maps to Locale.TAIWAN and "cn" to Locale.CHINA; every other value,
        // empty included, maps to Locale.US.
        String language = CometUtility.urlencode(SP.getString(ctx, Constants.LANGUAGE, ""));
        if (language.equals("tw")) {
            config.locale = Locale.TAIWAN;
        } else if (language.equals("cn")) {
            config.locale = Locale.CHINA;
        } else {
            config.locale = Locale.US;
        }

        config.site = XDHelper.getThirdParty(ctx, "taptap_site");

        TapTapSdk.openTapTapForum(ctx, config);
        LogUtil.d(TAG, "openTapTapForum end");
    }

    /**
     * Returns null when the activity is null or finishing; an error while showing is logged and
     * the dialog is still returned.
     */
    private Dialog showDialog(Activity activity) {
        Dialog mDialog = null;
        if (activity != null && !activity.isFinishing()) {
            mDialog = CustomProgressDialog.createLoadingDialog(activity, activity.getString(getIdentifier(activity, "MSG_LOADING", "string")));
            try {
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "sdk showDialog has error : " + e.toString());
            }
        }
        return mDialog;
    }

    /**
     * The activity must be non-null; nothing is dismissed when it is finishing, when the dialog is
     * null or when the dialog is not showing.
     */
    private void dismissDialog(Activity activity, Dialog mDialog) {
        if (!activity.isFinishing() && mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                LogUtil.e(TAG, "sdk dismissDialog has error : " + e.toString());
            }
        }
    }
}
