/*
 * Runs the login entry screen, offering account, guest, Google, Facebook and Twitter sign-in, and
 * on resume replays a saved sign-in when the launch intent says autologin is "true" and a login
 * type is stored in preferences. onCreate first handles deep links and special launch types (bug
 * report, user center, navigate, third-party pay), then builds the view, wires listeners and may
 * push a terms fragment. Taps go through onClick, which either starts a provider flow or swaps a
 * fragment into the fl_content container. clickView remembers the matching login button so a
 * SIGNIN_WITH_QUEUE broadcast can replay it through triggerClick. Receivers are registered in
 * onResume and unregistered in onPause, and onActivityResult forwards results to the Twitter,
 * Facebook or Google helper.
 */
package com.soldevel.passport.xdsdk.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.FacebookSdk;
import com.soldevel.passport.billing.BillingController;
import com.soldevel.passport.billing.BillingManager;
import com.soldevel.passport.xdsdk.CometOptions;
import com.soldevel.passport.xdsdk.CometPassport;
import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.DeviceHelper;
import com.soldevel.passport.xdsdk.FacebookHelper;
import com.soldevel.passport.xdsdk.GoogleHelper;
import com.soldevel.passport.xdsdk.ILoginEventListener;
import com.soldevel.passport.xdsdk.LocaleChangeReceiver;
import com.soldevel.passport.xdsdk.ThirdParty;
import com.soldevel.passport.xdsdk.TwitterHelper;
import com.soldevel.passport.xdsdk.ViewFactory;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.ui.BaseLayout;
import com.soldevel.passport.xdsdk.ui.TxwyStopServiceLayout;
import com.soldevel.passport.xdsdk.utils.ConfigInfoUtil;
import com.soldevel.passport.xdsdk.utils.LocaleConfigurationWrapper;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;
import com.soldevel.passport.xdsdk.utils.Utils;

import java.util.Locale;

/**
 * 登录入口activity：账号、游客及第三方登录，并处理自动登录
 */
public class XDWayLoginActivity extends FragmentActivity implements View.OnClickListener, View.OnTouchListener {
    static final String TAG = "XDWayLoginActivity";

    ImageView twitterLogin;
    ImageView fblogin;
    ImageView gglogin;
    ImageView yklogin;
    ImageView xdlogin;
    View guestBtnLayoutView;
    View accountBtnLayoutView;
    RelativeLayout contentLayout;

    RelativeLayout main;
    TextView forgetPwd;
    TextView tvPolicyTerms;
    FragmentTransaction transaction;
    RelativeLayout close;
    ImageView logo;
    TextView  loginTips;
    /**
     * Guest, Google, Facebook and Twitter taps store their view here, and autoLoginInitClickView
     * sets it during autologin. triggerClick calls performClick on it, so it stays null until one
     * of those paths runs, and then nothing is replayed.
     */
    private View clickView;//autologin使用,哪一个按钮需要点击
    private IntentFilter intentFilter;
    private BroadcastReceiver mQueueBroadcastReceiver;
    private IntentFilter localeChangeFilter;
    private LocaleChangeReceiver mLocaleChangeReceiver;
    public static long splashLineClick = 0;
    private TxwyStopServiceLayout txwyStopServiceLayout;
    private BillingController billingController;

    /**
     * Set by gotoLogin each time the account fragment is pushed. The back-stack listener reads it
     * when the callback runs, so it always refers to the most recently created instance.
     */
    XDLoginFragment xdloginfragment;
    XDVerifyFragmentV4 mXDVerifyFragmentV4;

    /**
     * These strings are saved in preferences under INTYPE or LOGIN_TYPE and compared in
     * triggerClick, onResume and autoLoginInitClickView. Changing a value breaks matching with
     * data already stored on the device.
     */
    public static final String LOGIN_TYPE_GUEST = "guest";
    public static final String LOGIN_TYPE_GOOGLE = "google";
    public static final String LOGIN_TYPE_TXWY = "txwy";
    public static final String LOGIN_TYPE_FACEBOOK = "facebook";
    public static final String LOGIN_TYPE_TWITTER = "twitter";
    public static final String LOGIN_TYPE_PHONE_NUMBER = "phonenumber";

   /**
    * Static, so it is shared across instances. When it is true, the next onResume skips autologin
    * and resets it to false, and onClick skips the guest binding dialog. triggerClick clears it
    * before it calls onResume so that the token sign-in path actually runs.
    */
   public static boolean isFromQueue = false;
    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language is read before super.attachBaseContext so the base context already
        // carries the chosen locale when resources load. An empty default is passed to getLocale
        // when nothing is saved.
        String language = SP.getString(newBase, Constants.LANGUAGE, "");
        LogUtil.d(TAG, "++++language------: " + language);
        super.attachBaseContext(LocaleConfigurationWrapper.wrapLocale(newBase, LocaleConfigurationWrapper.getLocale(language)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "--XDWayLoginActivity  onCreate--");

        // Always true here, so the "first_verify_obb" preference is cleared on every normal launch
        // that reaches the end of onCreate.
        boolean fromPermissonLauncher = true;

        Intent intent = getIntent();
        if (intent != null) {
            String dataString = intent.getDataString();
            LogUtil.d(TAG, "--dataString--: " + dataString);

            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                LogUtil.d(TAG, "--scheme--: " + scheme);
                LogUtil.d(TAG, "--host--: " + host);
                // A URI with scheme "xdg", or a Facebook-style deep link, does not show the login
                // screen. Instead the package's launcher activity starts and finishAffinity closes
                // the activities in this task. The return skips all further setup, including view
                // inflation.
                if (TextUtils.equals(scheme, "xdg") || isFbDeepLink(scheme, host)) {
                    PackageManager pm = getPackageManager();
                    Intent launchIntent = pm.getLaunchIntentForPackage(getPackageName());
                    startActivity(launchIntent);
                    this.finishAffinity();
                    return;
                }
            }
        }


        // Runs before any layout is chosen or built below.
        TxwyLayout.init(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Falls back to "en" here, while attachBaseContext falls back to an empty language string.
        CometUtility.setLanguage(XDWayLoginActivity.this, SP.getString(this, Constants.LANGUAGE, "en"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //适配WeGames
        if (ThirdParty.isPlatform(this, "wegames")){
            // On that platform the configured default language picks the skin: "jp" gets the
            // JP_RO_LOGIN layout and any other value gets MAIN_LOGIN. Other platforms use the
            // "third" content view from BaseLayout.
            String defaultLanguage = ConfigInfoUtil.getConfigDefaultLanguage(XDWayLoginActivity.this);
            if (TextUtils.equals("jp", defaultLanguage)){
                //jp skin
                setContentView(ViewFactory.getLoginLayout(this, ViewFactory.TypeView.JP_RO_LOGIN));
            }else{
                setContentView(ViewFactory.getLoginLayout(this, ViewFactory.TypeView.MAIN_LOGIN));
            }
        } else {
            setContentView(BaseLayout.getContentView(this, "third"));
        }

        // initView must run first because initClickListener reads the view fields it fills. The
        // two receivers are only built here; they are registered in onResume.
        initView();
        initLoginEventListener();
        initClickListener();
        initSigninWitehQueueReceiver();
        initLocaleChangeReceiver();

        // Created before the special-type branch because bugReport and userCenter hand it to
        // BillingManager.
        billingController = new BillingController(this);

        // A non-empty "type" extra means the activity only hosts another screen. The login content
        // is hidden, the matching operation runs, and onCreate returns before the terms check,
        // virtual-key hiding and the preference write further down.
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.getString("type", "").length() > 0) {
            contentLayout.setVisibility(View.GONE);
            String type = bundle.getString("type", "");
            // bugReport and userCenter both open their screen with svrId, nickname and version
            // from the extras, then start the billing remedy connection for pending purchases.
            if (type.equals("bugReport")) {
                CometPassport.model().bugReport(XDWayLoginActivity.this, bundle.getString("svrId"), bundle.getString("nickname"), bundle.getString("version"));
                LogUtil.d(TAG, "问题咨询 , 开始执行补单 --start--");
                //资产补偿单
                BillingManager.getInstance(this, billingController).startConnectionToRemedy();
                LogUtil.d(TAG, "问题咨询 , 开始执行补单 --end--");
            }
            if (type.equals("userCenter")) {
                CometPassport.model().userCenter(XDWayLoginActivity.this, bundle.getString("svrId"), bundle.getString("nickname"), bundle.getString("version"));
                LogUtil.d(TAG, "用户中心 , 开始执行补单 --start--");
                //资产补偿单
                BillingManager.getInstance(this, billingController).startConnectionToRemedy();
                LogUtil.d(TAG, "用户中心 , 开始执行补单 --end--");

            }
            if (type.equals("navigate")) {
                String url = bundle.getString("url");
                CometPassport.model().navigate(XDWayLoginActivity.this, url);
            }
            if (type.equals("thirdPay")) {
                // Amount arguments are fixed at 0 and 0.0. level comes from the extras, where
                // Bundle.getInt yields 0 when the key is missing, and the payment delegate
                // registered in CometOptions is passed through.
                CometPassport.model().thirdPay(XDWayLoginActivity.this, bundle.getString("svrId"), 0, 0.0, bundle.getString("mark"), bundle.getInt("level"), CometOptions.m_payment_delegete);
            }
            return;
        } else {

            //判断本地是否需要条款
            if (Utils.isNeedTerms(this) && !isSpecialId(bundle)) {
                LogUtil.d(TAG, "普通ID，打开条款");
                openTerms();
            }
        }

        Utils.setHideVirtualKey(getWindow());

        if (fromPermissonLauncher) {
            SP.putBoolean(XDWayLoginActivity.this, "first_verify_obb", false);
        }

        // isBackgroundRestricted exists only from API 28, hence the version check; the result is
        // only logged.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 28) {
            boolean isBackgroundRestricted = activityManager.isBackgroundRestricted();
            LogUtil.d(TAG, "XDWayLoginActivity onCreate: activityManager.isBackgroundRestricted() = " + isBackgroundRestricted);
        }
    }

    /**
     * Replaces whatever is in fl_content with a terms fragment and adds it to the back stack so
     * back navigation can pop it. Afterwards the SHOW_TERMS_BY_SERVER preference is cleared.
     */
    private void openTerms() {
        XDTermsFragment xdTermsFragment = new XDTermsFragment();

        FragmentManager fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        transaction.replace(XDHelper.getIdentifier(this, "fl_content", "id"), xdTermsFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        SP.putString(this, Constants.SHOW_TERMS_BY_SERVER, "");
    }

    /**
     * 特殊ID判断
     */
    private boolean isSpecialId(Bundle bundle) {
        // Returns true only when three conditions all hold: a stored INTYPE is non-empty, the
        // bundle's autologin extra is "true", and the stored APPID equals one of the three listed
        // IDs. A null bundle or a missing extra leaves autologin as "", so the result is false and
        // the normal terms gate applies.
        LogUtil.d(TAG, "isSpecialId ");
        String inType = SP.getString(this, Constants.INTYPE, "");
        String autologin = "";
        if (bundle != null && bundle.getString("autologin", "").length() > 0) {
            autologin = bundle.getString("autologin", "");
        }

        String m_appid = SP.getString(this, Constants.APPID, "");

        if (!TextUtils.isEmpty(inType) && autologin.equals("true")
                && (m_appid.equals("163814") || m_appid.equals("163815") || (m_appid.equals("10000000") ))) {
            return true;
        }

        LogUtil.d(TAG, "isSpecialId == false");
        return false;
    }
    /**
     * Needs both parts present, a host of exactly "cometid" and a scheme containing "fb". For
     * example scheme "fb123" with host "cometid" gives true; the same scheme with host "login"
     * gives false, and an empty or null scheme gives false.
     */
    private boolean isFbDeepLink(String scheme, String host) {
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return false;
        }
        return TextUtils.equals(host, "cometid") && scheme.contains("fb");
    }

    /**
     * The receiver reacts to the SIGNIN_WITH_QUEUE action by reading its "inType" extra and
     * replaying that login through triggerClick. Because onResume registers it with
     * RECEIVER_NOT_EXPORTED, only broadcasts from within the app reach it.
     */
    private void initSigninWitehQueueReceiver() {
        intentFilter = new IntentFilter("SIGNIN_WITH_QUEUE");
        mQueueBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String inType = intent.getStringExtra("inType");
                triggerClick(inType);
            }
        };
    }

    private void initLocaleChangeReceiver() {
        // Listens for the system locale change; the handling itself is in LocaleChangeReceiver.
        localeChangeFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);;
        mLocaleChangeReceiver = new LocaleChangeReceiver();
    }


    /**
     * autologin已经在onResume处理,这里复用代码
     */
    private void triggerClick(String inType) {
        // A null type does nothing. Several of the checks below can apply to one type, so their
        // order matters: Facebook and Google return early when stored credentials exist, and
        // otherwise fall through to the clickView replay.
        if (inType == null) {
            return;
        }

        LogUtil.d(TAG, "---triggerClick---" + inType);

        // With a saved Facebook ID the sign-in goes straight to the model and returns. An empty ID
        // falls through to performClick on clickView.
        if (inType.equals(LOGIN_TYPE_FACEBOOK)) {
            LogUtil.d(TAG, "triggerClick-->facebook已经取得授权，直接登录");
            String facebookId = SP.getString(XDWayLoginActivity.this, Constants.FACEBOOK_ID, "");
            if (!TextUtils.isEmpty(facebookId)) {
                CometPassport.model().signWithFb(XDWayLoginActivity.this, facebookId, "");
                return;
            }
        }

        // With a saved email the Google sign-in goes straight to the model and returns. An empty
        // email falls through to the replay below.
        if (inType.equals(LOGIN_TYPE_GOOGLE)) {
            LogUtil.d(TAG, "triggerClick-->google已经取得授权，直接登录");
            String mEmail = SP.getString(XDWayLoginActivity.this, Constants.EMAIL, "");
            if (!TextUtils.isEmpty(mEmail)) {
                CometPassport.model().signWithGoogle(XDWayLoginActivity.this, mEmail);
                return;
            }
        }


        // Guest and Twitter always land here. Google and Facebook land here only when no stored
        // credential was found.
        if (inType.equals(LOGIN_TYPE_GUEST)|| inType.equals(LOGIN_TYPE_GOOGLE) || inType.equals(LOGIN_TYPE_FACEBOOK) || inType.equals(LOGIN_TYPE_TWITTER)) {
            if (clickView != null) {
                LogUtil.d(TAG, "+++clickView,trigger submit click");
                clickView.performClick();
            }
        }

        // If the account fragment is in the container, its submit button is pressed. Otherwise the
        // intent gets autologin="true", INTYPE is saved, isFromQueue is cleared, and onResume is
        // called directly so its switch performs the token sign-in.
        if (inType.equals(LOGIN_TYPE_TXWY)) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(XDHelper.getIdentifier(this, "fl_content", "id"));
            if (fragment != null && fragment instanceof XDLoginFragment) {
                LogUtil.d(TAG, "+++txwy account login,trigger submit click");
                ((XDLoginFragment) fragment).btnSubmit.performClick();

            } else {
                LogUtil.d(TAG, "triggerClick-->" + LOGIN_TYPE_TXWY + "-->use token login");

                getIntent().putExtra("autologin", "true");
                SP.putString(this, Constants.INTYPE, inType);
                isFromQueue = false;
                onResume();
            }

        }

        // A phone number and code held in CometUtility are used once and then cleared, so a later
        // replay does not resend them. If either is empty, the same token autologin route as the
        // account type is used.
        if (inType.equals(LOGIN_TYPE_PHONE_NUMBER)) {
            String number = CometUtility.tempPhoneNumber;
            String code = CometUtility.tempCode;
            if (!number.isEmpty() && !code.isEmpty()) {
                LogUtil.d(TAG, "number:" + number + "  code:" + code);
                CometPassport.model().signInWithPhoneNumber(XDWayLoginActivity.this, number, code);
                CometUtility.tempPhoneNumber = "";
                CometUtility.tempCode = "";

            } else {
                LogUtil.d(TAG, "triggerClick-->phonenumeber-->use token login");

                getIntent().putExtra("autologin", "true");
                SP.putString(this, Constants.INTYPE, inType);
                isFromQueue = false;
                onResume();
            }
        }


    }


    /**
     * Twitter handles the result only when the configured entry is Twitter and the request code
     * matches its auth client. Otherwise Facebook gets the first chance, and a true return means
     * it consumed the result; anything left goes to the Google helper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String loginTypeEntry = XDHelper.getFacebookOrTwitter(XDWayLoginActivity.this, "txwy_login_facebook_or_twitter");
        LogUtil.d(TAG, "loginTypeEntry: " + loginTypeEntry);

        if (TextUtils.equals(loginTypeEntry, LOGIN_TYPE_TWITTER) &&
                requestCode == TwitterHelper.getInstance().getTwitterAuthClient().getRequestCode()) {
            TwitterHelper.getInstance().getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);

        } else {
            if (FacebookHelper.model().onActivityResult(XDWayLoginActivity.this, requestCode, resultCode, data)) {
                return;
            }

            GoogleHelper.onActivityResult(XDWayLoginActivity.this, requestCode, resultCode, data);
        }
    }

    /**
     * XDHelper.isDoubleClick drops rapid repeated taps before any branch runs. Each branch
     * compares the view id with ids resolved by name, because layouts differ per platform and
     * skin.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (XDHelper.isDoubleClick()) {
            return;
        }
        // Both the image and its surrounding layout open the account login.
        if (id == XDHelper.getIdentifier(this, "iv_login", "id")
                || id == XDHelper.getIdentifier(this, "login_account_btn_layout_id", "id")) {
            gotoLogin();
        } else if (id == (XDHelper.getIdentifier(this, "iv_guest_login", "id"))
                || id == (XDHelper.getIdentifier(this, "login_guest_btn_layout_id", "id"))) {
            LogUtil.d(TAG, "点击游客登录");
            // 隐身账号登陆
            if (XDHelper.getThirdParty(XDWayLoginActivity.this, "has_guest").equals("true")) {
                SP.putString(this, Constants.LOGIN_TYPE, LOGIN_TYPE_GUEST);
                GoogleHelper.getUsername(XDWayLoginActivity.this);
                return;
            } else {
                //2.判断： 是否展示隐身提示
                boolean isAlert = Utils.alertGuest(XDWayLoginActivity.this);
                // The verify-code listener is pointed at this activity before any guest sign-in
                // starts.
                CometUtility.setVerifycodeListener(this);

                // A replay from the queue never shows the binding prompt, even when Utils says it
                // should, so the queued sign-in proceeds without user input.
                if (isAlert && !isFromQueue) {
                    LogUtil.d(TAG, "提示用户绑定");
                    alertDialog(this);
                } else {
                    LogUtil.d(TAG, "不提示用户绑定");
                    CometPassport.model().signWithGuest(XDWayLoginActivity.this, "", "");
                }
            }

            clickView = v;

        } else if (id == XDHelper.getIdentifier(this, "iv_gg_login", "id")) {
            // The only difference from the has_guest guest branch is the LOGIN_TYPE value written
            // before getUsername.
            SP.putString(this, Constants.LOGIN_TYPE, LOGIN_TYPE_GOOGLE);
            GoogleHelper.getUsername(XDWayLoginActivity.this);
            clickView = v;
        } else if (id == XDHelper.getIdentifier(this, "iv_fb_login", "id")) {
            // The static login flag in FacebookHelper is set before doLogin starts the Facebook
            // flow.
            FacebookHelper.islogin = true;
            FacebookHelper.model().doLogin(XDWayLoginActivity.this);

            clickView = v;
        } else if (id == XDHelper.getIdentifier(this, "iv_twitter_login", "id")) {
            TwitterHelper.getInstance().login(XDWayLoginActivity.this);
            clickView = v;
        } else if (id == XDHelper.getIdentifier(this, "btn_close", "id")) {
            // Closing notifies the sign-in delegate, when one is registered, before the activity
            // finishes.
            if(CometOptions.m_signin_delegete != null) {
                LogUtil.d(TAG, "sdk txwyDidPassport start");
                CometOptions.m_signin_delegete.txwyDidPassport();
                LogUtil.d(TAG, "sdk txwyDidPassport end");
            }
            finish();
        } else if (id == XDHelper.getIdentifier(this, "tv_forget_password", "id")) {
            goToWebShow();
        } else if (id == XDHelper.getIdentifier(this, "button_twitter_login", "id")) {
            // 不做处理
        } else if ((logo != null && id == logo.getId() ) ||
                    (loginTips !=null && id == loginTips.getId())) {

            LogUtil.d(TAG, "点击登录提示");
            splashClick();

            //androidQ后，需要获取焦点才能获取到剪切板内容
            if (Build.VERSION.SDK_INT > 28) {
                LogUtil.d(TAG, "initLogUtilClip");
                CometPassport.initLogUtilClip(this);
            }
        } else if ( id == XDHelper.getIdentifier(this, "tv_policy_terms", "id")) {
            // Opens the same terms fragment as openTerms, but with isUserCenter=true in its
            // arguments. It leaves SHOW_TERMS_BY_SERVER untouched, and the local transaction does
            // not overwrite the field.
            LogUtil.d(TAG, "点击政策&条款入口");
            XDTermsFragment xdTermsFragment = new XDTermsFragment();

            Bundle bundle = new Bundle();
            bundle.putBoolean("isUserCenter", true);
            xdTermsFragment.setArguments(bundle);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction  = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            transaction.replace(XDHelper.getIdentifier(this, "fl_content", "id"), xdTermsFragment);
            transaction.addToBackStack(null);
            transaction.commit();

        }
    }

    /**
     * The positive button signs in as guest and the negative button only dismisses. Touching
     * outside does not close the dialog. All four texts are looked up by resource name.
     */
    private void alertDialog(Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(mContext.getString(getIdentifier("GUEST_FIRST_LOGON_INFO", "string")))
                .setMessage(mContext.getString(getIdentifier("GUEST_FIRST_LOGON_TEXT", "string")))
                .setPositiveButton(mContext.getString(getIdentifier("GUEST_FIRST_LOGON_LOGIN", "string")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CometPassport.model().signWithGuest((Activity) mContext, "", "");
                    }
                })
                .setNegativeButton(mContext.getString(getIdentifier("GUEST_FIRST_LOGON_CANEL", "string")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    /**
     * Resolves a resource id by name and type in this app's package. Resources.getIdentifier
     * returns 0 when no such resource exists.
     */
    private int getIdentifier(String name, String defType) {
        Context context = getApplicationContext();
        Resources res = context.getResources();
        String packageName = getPackageName();

        return res.getIdentifier(name, defType, packageName);
    }

    /**
     * 打开账号登录页面
     */
    private void gotoLogin() {
        // When the config selects the HTML login, the phone-number web page opens and no fragment
        // is involved.
        if (ConfigInfoUtil.isOpenLoginHtml(this)) {
            CometUtility.openPhoneNumberHtml(this);
        } else {
            final FragmentManager mFragmentManager = getSupportFragmentManager();
            // While the login fragment is visible the main content is made invisible so it does
            // not show behind the fragment. It becomes visible again only once the back stack is
            // empty.
            mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    int count = mFragmentManager.getBackStackEntryCount();
                    if (xdloginfragment.isVisible()) {
                        contentLayout.setVisibility(View.INVISIBLE);
                    } else if (count == 0) {
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }
            });


            transaction = mFragmentManager.beginTransaction();

            xdloginfragment = new XDLoginFragment();

            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);

            transaction.replace(XDHelper.getIdentifier(this, "fl_content", "id"), xdloginfragment);


            transaction.addToBackStack(null);
            transaction.commit();
        }
    }


    /**
     * Views are found by resource name through XDHelper, and any of them may be null when the
     * chosen layout lacks it. That is why every later use checks for null.
     */
    private void initView() {

        main = (RelativeLayout) findViewById(XDHelper.getIdentifier(this, "main", "id"));
        contentLayout = (RelativeLayout) findViewById(XDHelper.getIdentifier(this, "rl_main", "id"));
        twitterLogin = (ImageView) findViewById(XDHelper.getIdentifier(this, "iv_twitter_login", "id"));
        fblogin = (ImageView) findViewById(XDHelper.getIdentifier(this, "iv_fb_login", "id"));
        gglogin = (ImageView) findViewById(XDHelper.getIdentifier(this, "iv_gg_login", "id"));
        yklogin = (ImageView) findViewById(XDHelper.getIdentifier(this, "iv_guest_login", "id"));
        xdlogin = (ImageView) findViewById(XDHelper.getIdentifier(this, "iv_login", "id"));
        guestBtnLayoutView  = findViewById(XDHelper.getIdentifier(this, "login_guest_btn_layout_id", "id"));
        accountBtnLayoutView  = findViewById(XDHelper.getIdentifier(this, "login_account_btn_layout_id", "id"));
        close = (RelativeLayout) findViewById(XDHelper.getIdentifier(this, "btn_close", "id"));
        logo = (ImageView) findViewById(XDHelper.getIdentifier(this, "iv_logo", "id"));
        loginTips = (TextView)findViewById(XDHelper.getIdentifier(this, "login_tips", "id"));
        forgetPwd = (TextView) findViewById(XDHelper.getIdentifier(this, "tv_forget_password", "id"));
        tvPolicyTerms = (TextView) findViewById(XDHelper.getIdentifier(this, "tv_policy_terms", "id"));

        // The close button stays visible only when txwysdk_main_close is "true".
        if(!XDHelper.getThirdParty(this, "txwysdk_main_close").equals("true") && close != null ) {
            close.setVisibility(View.GONE);
        }

        //停服公告的view
        txwyStopServiceLayout = new TxwyStopServiceLayout(this);
        // Starts hidden; the stopService callback shows it and a tap hides it again. It is added
        // with -1 for both width and height, which is MATCH_PARENT, so it covers the whole
        // content.
        txwyStopServiceLayout.setVisibility(View.GONE);
        txwyStopServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txwyStopServiceLayout.setVisibility(View.GONE);
            }
        });

        addContentView(txwyStopServiceLayout, new AbsListView.LayoutParams(-1, -1));

    }

    /**
     * Returns the clipboard text unchanged only when it starts with "LoginXDOauth", and ""
     * otherwise. For example "LoginXDOauthABC" is returned whole, while "hello" or an empty
     * clipboard gives "".
     */
    private String getTestToken() {
        String content = Utils.getClipboardContent(this);

        if (!TextUtils.isEmpty(content) && content.startsWith("LoginXDOauth")) {
            return content;
        }

        return "";
    }

    /**
     * A clipboard test token turns on log output and signs in with that token, skipping the check
     * page. Without a token, the environment check page opens only when logging is already on.
     */
    private void splashClick() {
        LogUtil.d(TAG, "splashClick");
        String token = getTestToken();
        if(!TextUtils.isEmpty(token)) {
            LogUtil.isOutLog = true;
            CometPassport.model().testTokenSignin(this, token);
            return;
        }

        // 仅在开启日志输出时打开环境检测页
        if(!LogUtil.isOutLog) return;

        // Several identifiers stay empty strings, and ver is the numeric SDK option inserted with
        // %d.
        String url;
        String m_appid = SP.getString(this, Constants.APPID, "");
        String m_fuid = SP.getString(this, Constants.FUID, "");
        String m_fackbook_app_id = XDHelper.getThirdParty(this, "facebook_app_id");
        int ver = CometOptions.version;
        String m_encrypt_key = "";
        String dev_id = DeviceHelper.getDeviceID(this);
        String tapjoy_id = "";
        String trackid = XDHelper.getThirdParty(this, "ga_trackingId");
        String ChartboostID = "";
        String AFDev = XDHelper.getThirdParty(this,"txwysdk_appflyer");
        String tyrantID = XDHelper.getThirdParty(this,"txwysdk_tyrant");
        String metapsID = "";
        String packageName = this.getPackageName();

        String kakao_appKey = XDHelper.getThirdParty(this, "kakao_app_key");
        String cafe_id = XDHelper.getThirdParty(this, "cafe_id");
        String wegames_game_code = XDHelper.getThirdParty(this,"wegames_game_code");
        String twitterId = XDHelper.getThirdParty(this,"com.twitter.sdk.android.CONSUMER_KEY");
        String lineChannelId = XDHelper.getThirdParty(this,"line_channel_id");

        String facebookSdkVersion = FacebookSdk.getSdkVersion();
        String firebaseMessageVersion = ThirdParty.getFirebaseMessageVer();
        String appsflyerVersion = ThirdParty.getAppsflyerVer(this);
        String firebaseVersion = ThirdParty.getFirebaseVer(this);
        String deviceToken = CometPassport.getFirebaseToken(this);

        // Locale.CHINESE keeps the %d formatting fixed regardless of the device locale. Some
        // values are URL-encoded while others, such as appid, the Facebook app ID and the last few
        // platform keys, are inserted as they are.
        String params = String.format(Locale.CHINESE, "appid=%s&"
                        + "facebookappid=%s&"
                        + "ver=%d&"
                        + "talkingdata=%s&"
                        + "fuid=%s&"
                        + "packagename=%s&"
                        + "gatrackerid=%s&"
                        + "sdkver=%s&"
                        + "device_id=%s&"
                        + "tapjoy=%s&"
                        + "InternalAD=Support&"
                        + "ChartboostID=%s&"
                        + "appsflyerid=%s&"
                        + "ShortCut=Support&"
                        + "tyrant=%s&"
                        + "metaps=%s&"
                        + "kakao_appKey=%s&"
                        + "cafe_id=%s&"
                        + "wegames_game_code=%s&"
                        + "twitter_id=%s&"
                        + "line_channel_id=%s&"
                        + "FacebookSdkVersion=%s&"
                        + "firebaseMessageVersion=%s&"
                        + "appsflyerVersion=%s&"
                        + "firebaseVersion=%s&"
                        + "device_token=%s"
                ,m_appid
                ,m_fackbook_app_id
                ,ver
                ,m_encrypt_key
                ,m_fuid
                ,CometUtility.urlencode(packageName)
                ,CometUtility.urlencode(trackid)
                ,CometUtility.urlencode(CometPassport.SDK_Ver)
                ,CometUtility.urlencode(dev_id)
                ,CometUtility.urlencode(tapjoy_id)
                ,CometUtility.urlencode(ChartboostID)
                ,CometUtility.urlencode(AFDev)
                ,CometUtility.urlencode(tyrantID)
                ,CometUtility.urlencode(metapsID)
                ,kakao_appKey
                ,cafe_id
                ,wegames_game_code
                ,twitterId
                ,lineChannelId
                ,CometUtility.urlencode(facebookSdkVersion)
                ,CometUtility.urlencode(firebaseMessageVersion)
                ,appsflyerVersion
                ,firebaseVersion
                ,CometUtility.urlencode(deviceToken));

        // The assembled query goes through CometUtility.setPost before it is appended to the
        // appcheck path on the configured host and opened in the in-app web view.
        params = CometUtility.setPost(this, params);
        url = String.format(Locale.CHINESE, "https://%s/internal/appcheck?%s", CometOptions.getHost(this), params);
        LogUtil.d_permission(TAG,"url"+url);
        Bundle mBundle = new Bundle();
        mBundle.putString("url", url);
        CometUtility.webView(this, mBundle);
    }

    /**
     * Installs a listener on the shared CometPassport model. When the service reports a stop, the
     * overlay built in initView shows the message, and the null check covers a callback arriving
     * before initView.
     */
    private void initLoginEventListener() {
        CometPassport.model().setILoginEventListener(new ILoginEventListener() {
            @Override
            public void stopService(String msg) {
                if (txwyStopServiceLayout != null) {
                    txwyStopServiceLayout.setMessage(msg);
                    txwyStopServiceLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only views present in the layout get listeners. Login buttons also get the touch listener
     * for the press animation; the account layout, policy, close, logo, forgot-password and tips
     * views get clicks only.
     */
    private void initClickListener() {

        if (twitterLogin != null) {
            twitterLogin.setOnClickListener(this);
            twitterLogin.setOnTouchListener(this);
        }

        if (fblogin != null) {
            fblogin.setOnClickListener(this);
            fblogin.setOnTouchListener(this);
        }

        if (gglogin != null) {
            gglogin.setOnClickListener(this);
            gglogin.setOnTouchListener(this);
        }

        if(guestBtnLayoutView != null) {
            guestBtnLayoutView.setOnClickListener(this);
            guestBtnLayoutView.setOnTouchListener(this);
        }

        if(accountBtnLayoutView != null) {
            accountBtnLayoutView.setOnClickListener(this);
        }

        if (yklogin != null) {
            yklogin.setOnClickListener(this);
            yklogin.setOnTouchListener(this);
        }

        if (xdlogin != null) {

            xdlogin.setOnClickListener(this);
            xdlogin.setOnTouchListener(this);
        }

        if(tvPolicyTerms != null) {
            tvPolicyTerms.setOnClickListener(this);
        }

        if (close != null) {
            close.setOnClickListener(this);
        }

        if (logo != null) {
            logo.setOnClickListener(this);
        }

        if (forgetPwd != null) {
            forgetPwd.setOnClickListener(this);
        }

        if (loginTips !=null){
             loginTips.setOnClickListener(this);
        }
    }

    /**
     * Builds an http URL on the forgot-password host with the app ID inserted as it is and the
     * device ID, advertising ID and saved language URL-encoded, then opens it in the in-app web
     * view.
     */
    public void goToWebShow() {
        String device_id = DeviceHelper.getDeviceID(this);
        String appid = SP.getString(this, Constants.APPID, "");
        String ad_id = SP.getString(this, Constants.ADVERTISING_ID, "");
        String url = String.format(Locale.CHINESE, "http://%s?"
                + "appid=%s&"
                + "deviceid=%s&"
                + "adid=%s&"
                + "l=%s"
                , CometOptions.getForgetPasswordHost(this)
                , appid
                , CometUtility.urlencode(device_id)
                , CometUtility.urlencode(ad_id)
                , CometUtility.urlencode(SP.getString(this, Constants.LANGUAGE, "")));
        Bundle mBundle = new Bundle();
        mBundle.putString("url", url);
        CometUtility.webView(this, mBundle);
    }

    /**
     * Steps run in order: an open stop-service overlay is hidden first, then BackHandlerHelper may
     * let the fragments consume the press. Only when neither applies does the code reach the quit
     * handling at the bottom.
     */
    @Override
    public void onBackPressed() {
        LogUtil.d(TAG, "onBackPressed0");
        if(txwyStopServiceLayout != null && txwyStopServiceLayout.getVisibility() == View.VISIBLE) {
            txwyStopServiceLayout.setVisibility(View.GONE);
            return;
        }
        if (BackHandlerHelper.handleBackPress(this)) {
            LogUtil.d(TAG, "onBackPressed1");
            Fragment fragment = getSupportFragmentManager().findFragmentById(XDHelper.getIdentifier(XDWayLoginActivity.this, "fl_content", "id"));
            // A terms fragment on screen ends back handling here, so the delegate is not notified.
            if (fragment != null && fragment instanceof XDTermsFragment) {
                return;
            }

            // When txwy_back_need_did is "true", the sign-in delegate is told the passport screen
            // is done, although the activity stays open.
            String needDid = XDHelper.getThirdParty(XDWayLoginActivity.this, "txwy_back_need_did");
            if (TextUtils.equals(needDid, "true")) {
                if (CometOptions.m_signin_delegete != null){
                    LogUtil.d(TAG, "sdk txwyDidPassport start");
                    CometOptions.m_signin_delegete.txwyDidPassport();
                    LogUtil.d(TAG, "sdk txwyDidPassport end");
                }

            }
    return;
        }


        // With txwy_login_backpressed_no_dialog set to "true", the default back behaviour runs.
        // Any other value shows a quit confirmation.
        String noDialog = XDHelper.getThirdParty(this, "txwy_login_backpressed_no_dialog");
        if (noDialog.equals("true")) {
            super.onBackPressed();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setMessage(getString(XDHelper.getIdentifier(XDWayLoginActivity.this, "MSG_QUIT_ALERT_INFO", "string")))
                    .setPositiveButton(getString(XDHelper.getIdentifier(XDWayLoginActivity.this, "ERROR_CONFIRM", "string")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Confirming sends the user to the home screen with a HOME intent and
                            // does not finish this activity; cancelling does nothing.
                            Intent home = new Intent(Intent.ACTION_MAIN);
                            home.addCategory(Intent.CATEGORY_HOME);
                            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(home);
                        }
                    })
                    .setNegativeButton(getString(XDHelper.getIdentifier(XDWayLoginActivity.this, "MESSAGE_UPDATE_CANCEL", "string")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
            alertDialog.show();
        }
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "---onResume---");
        super.onResume();

        // Registering on every resume pairs with unregistering in onPause, so each receiver is
        // registered only while the activity is in the foreground.
        registerReceiver(mQueueBroadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        registerReceiver(mLocaleChangeReceiver, localeChangeFilter, RECEIVER_NOT_EXPORTED);

        // A resume caused by a queue replay is consumed once here, and the flag is reset so the
        // following resume behaves normally.
        if (isFromQueue) {
            isFromQueue = false;
            return;
        }

        String inType = SP.getString(XDWayLoginActivity.this, Constants.INTYPE, "");
        LogUtil.d(TAG, "------登录类型---：" + inType);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        //Phone/Token/Guest 登录
        String autologin = "";
        if(bundle != null && bundle.getString("autologin", "").length() > 0) {
            autologin = bundle.getString("autologin", "");
        }


        // Autologin needs both a stored login type and the intent extra autologin="true"; either
        // one missing ends in the log line at the bottom.
        if (!TextUtils.isEmpty(inType) && autologin.equals("true") ) {
            //条款需要特殊处理一下；没有签署条款既不能登录成功，也不能执行其他流程
            //已经同意全部，直接执行；没有授予权限时，执行前需要同意条款
            if (!isSpecialId(bundle) && Utils.isNeedTerms(this)) {
                LogUtil.d(TAG, "not specialId and needTerms, return!");
                return;
            }

            LogUtil.d(TAG, "------autologin---："+ inType);
            // A stored cancel flag stops autologin after the terms gate but before any view or
            // sign-in work.
            boolean cancelAutoLogin = SP.getBoolean(this, Constants.CANCLE_AUTO_LOGIN, false);
            if(cancelAutoLogin) {
                LogUtil.d(TAG, "------cancelAutoLogin---："+ cancelAutoLogin);
               return;
            } else {
                LogUtil.d(TAG, "------begin autologin---inType："+ inType);
                // The button matching the type is remembered first, so a later queue broadcast can
                // replay it.
                autoLoginInitClickView(inType);
            }


            // The six standard types share one token sign-in. uid comes from UID and falls back to
            // TOKEN_UID when UID is 0; for example, an unset UID with TOKEN_UID 42 signs in as 42.
            // The token defaults to "".
            switch (inType) {
                case LOGIN_TYPE_GUEST: {
                    int uid = SP.getInt(this, Constants.UID, 0);
                    if (uid == 0) {
                        uid = SP.getInt(this, Constants.TOKEN_UID, 0);
                    }
                    String token = SP.getString(this, Constants.TOKEN, "");
                    CometPassport.model().autoSignin(this, LOGIN_TYPE_GUEST, uid, token);
                }
                break;

                case LOGIN_TYPE_FACEBOOK: {
                    int uid = SP.getInt(this, Constants.UID, 0);
                    if (uid == 0) {
                        uid = SP.getInt(this, Constants.TOKEN_UID, 0);
                    }
                    String token = SP.getString(this, Constants.TOKEN, "");
                    CometPassport.model().autoSignin(this, LOGIN_TYPE_FACEBOOK, uid, token);
                }
                break;

                case LOGIN_TYPE_GOOGLE: {
                    int uid = SP.getInt(this, Constants.UID, 0);
                    if (uid == 0) {
                        uid = SP.getInt(this, Constants.TOKEN_UID, 0);
                    }
                    String token = SP.getString(this, Constants.TOKEN, "");
                    CometPassport.model().autoSignin(this, LOGIN_TYPE_GOOGLE, uid, token);
                }
                break;

                case LOGIN_TYPE_TXWY: {
                    int uid = SP.getInt(this, Constants.UID, 0);
                    if (uid == 0) {
                        uid = SP.getInt(this, Constants.TOKEN_UID, 0);
                    }
                    String token = SP.getString(this, Constants.TOKEN, "");
                    CometPassport.model().autoSignin(this, LOGIN_TYPE_TXWY, uid, token);
                }
                break;

                case LOGIN_TYPE_TWITTER: {
                    int uid = SP.getInt(this, Constants.UID, 0);
                    if (uid == 0) {
                        uid = SP.getInt(this, Constants.TOKEN_UID, 0);
                    }
                    String token = SP.getString(this, Constants.TOKEN, "");
                    CometPassport.model().autoSignin(this, LOGIN_TYPE_TWITTER, uid, token);
                }
                break;

                case LOGIN_TYPE_PHONE_NUMBER: {
                    int uid = SP.getInt(this, Constants.UID, 0);
                    if (uid == 0) {
                        uid = SP.getInt(this, Constants.TOKEN_UID, 0);
                    }
                    String token = SP.getString(this, Constants.TOKEN, "");
                    CometPassport.model().autoSignin(this, LOGIN_TYPE_PHONE_NUMBER, uid, token);
                }
                break;

                // Uses the stored open ID and username rather than a token.
                case "zenlelix": {
                    String openid = SP.getString(this, Constants.XD_OPENID, "");
                    String username = SP.getString(this, Constants.LOGIN_UNAME, "");
                    CometPassport.model().zenleLix(this, openid, username);
                }
                break;
                case "wegames": {
                    //wegames的登录方式跟account是一样的
                    String username = SP.getString(this, Constants.LOGIN_UNAME, "");
                    // A password shorter than 32 characters is URL-encoded and then MD5-hashed,
                    // while one of 32 or more characters is sent as stored. For example "abc123"
                    // becomes md5("abc123"). Sign-in runs only when both the username and the
                    // password are non-empty.
                    String password = SP.getString(this, Constants.LOGIN_PASSWORD_TEXT, "");
                    if (!TextUtils.isEmpty(password)) {
                        if (password.length() < 32) {
                            password = CometUtility.md5(CometUtility.urlencode(password));
                        }
                    }

                    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                        CometPassport.model().signIn(this, username, password, "", "", 0, "");
                    }
                }
            }
        } else {
            // Nothing is signed in automatically; the screen waits for a tap.
            LogUtil.d(TAG, "inType isEmpty or autologin is false , return!");
        }



    }

    /**
     * Guest prefers the image button and falls back to its layout when the image is absent.
     * Google, Facebook and Twitter take their button even if it is null, and the account and phone
     * types leave clickView unchanged.
     */
    private void autoLoginInitClickView(String inType) {
        switch (inType) {
            case LOGIN_TYPE_GUEST:
                if (yklogin != null ) {
                    clickView = yklogin;
                } else {
                    if (guestBtnLayoutView != null) {
                        clickView = guestBtnLayoutView;
                    }
                }

                break;

            case LOGIN_TYPE_GOOGLE:
                clickView = gglogin;
                break;

            case LOGIN_TYPE_FACEBOOK:
                clickView = fblogin;
                break;
            case LOGIN_TYPE_TWITTER:
                clickView = twitterLogin;
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        if (mQueueBroadcastReceiver != null) {
            unregisterReceiver(mQueueBroadcastReceiver);
        }

        if (mLocaleChangeReceiver != null) {
            unregisterReceiver(mLocaleChangeReceiver);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * Pressing one of the listed login buttons shrinks it to 93% and releasing restores it; &&
     * binds tighter than ||, so each null check guards its own id comparison. Returning false lets
     * the click listener still receive the tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (twitterLogin != null && v.getId() == twitterLogin.getId() ||
                        fblogin != null && v.getId() == fblogin.getId() ||
                        gglogin != null && v.getId() == gglogin.getId() ||
                        xdlogin != null && v.getId() == xdlogin.getId() ||
                        yklogin != null && v.getId() == yklogin.getId() ||
                        guestBtnLayoutView != null && v.getId() == guestBtnLayoutView.getId()
                )
                {
                    v.setScaleX(0.93f);//按下时水平缩小
                    v.setScaleY(0.93f);//按下时垂直缩小
                }
                break;
            case MotionEvent.ACTION_UP:
                if (twitterLogin != null && v.getId() == twitterLogin.getId() ||
                        fblogin != null && v.getId() == fblogin.getId() ||
                        gglogin != null && v.getId() == gglogin.getId() ||
                        xdlogin != null && v.getId() == xdlogin.getId() ||
                        yklogin != null && v.getId() == yklogin.getId() ||

                        guestBtnLayoutView != null && v.getId() == guestBtnLayoutView.getId()
                )
                {
                    v.setScaleX(1.0f);//抬起时水平还原
                    v.setScaleY(1.0f);//抬起时垂直还原
                }
                break;
            default:
                break;
        }
        return false;
    }
}
