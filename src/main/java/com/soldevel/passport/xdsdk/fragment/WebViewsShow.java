package com.soldevel.passport.xdsdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.billing.SkuDetails;
import com.soldevel.passport.xdsdk.CometOptions;
import com.soldevel.passport.xdsdk.CometPassport;
import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.IVerifyListener;
import com.soldevel.passport.xdsdk.IWebLoginListener;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.ui.TxwyNoNetworkLayout;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.wight.CustomProgressDialog;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Shows the page, and handles its own back and close buttons through onClick and the
 * FragmentBackHandler callback onBackPressed.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewsShow extends BaseFragment implements View.OnClickListener, FragmentBackHandler {
    private static final String TAG = "WebViewShow";
    private WebView mWebView;
    /**
     * Created only when justWebview is false, so it stays null in header-less mode; onPageFinished
     * checks for null before dismissing it.
     */
    private Dialog mDialog;
    private LinearLayout view;
    /**
     * Title bar text: "Loading..." while a page starts, then the page's own title once it
     * finishes.
     */
    private TextView webTittle;
    private int webType;
    /**
     * The first address from the fragment arguments. onBackPressed compares the current page
     * against it to decide between WebView history and leaving the screen.
     */
    private String url;
    /**
     * When true, init skips the loading dialog and white background, and onCreateView hides the
     * header and tints the WebView.
     */
    private boolean justWebview = false;
    private IVerifyListener iVerifyListener;
    private IWebLoginListener iWebLoginListener;
    /**
     * Covers the content after an SSL or load error. It is built in onCreateView after init has
     * already started the first load, so the error callbacks check it for null.
     */
    private TxwyNoNetworkLayout noNetworkLayout;

    /**
     * Leaves justWebview false and both listeners null, so the screen shows its header and loading
     * dialog and ignores login and captcha callbacks.
     */
    public WebViewsShow() {
    }

    public WebViewsShow(boolean justWebview) {
        this.justWebview = justWebview;
    }

    /**
     * Used when the page collects a verification code, which comes back to iVerifyListener.submit.
     */
    public WebViewsShow(boolean justWebview, IVerifyListener iVerifyListener) {
        this.justWebview = justWebview;
        this.iVerifyListener = iVerifyListener;
    }

    public WebViewsShow(boolean justWebview, IWebLoginListener mIWebLoginListener) {
        this.justWebview = justWebview;
        this.iWebLoginListener = mIWebLoginListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag goes on the whole host activity window, and nothing in this class clears it
        // when the fragment goes away.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//hide notification bar
        // Layout and view ids are looked up by resource name at runtime. The cast to LinearLayout
        // is needed later, when addView inserts the no-network layout at a child index.
        view = (LinearLayout) inflater.inflate(XDHelper.getIdentifier(getActivity(), "txwy_webview_show", "layout"), container, false);
        view.findViewById(XDHelper.getIdentifier(getActivity(), "back", "id")).setOnClickListener(this);
        view.findViewById(XDHelper.getIdentifier(getActivity(), "close", "id")).setOnClickListener(this);
        XDHelper.word(view.findViewById(XDHelper.getIdentifier(getActivity(), "back", "id")), "Back");
        XDHelper.word(view.findViewById(XDHelper.getIdentifier(getActivity(), "close", "id")), "Close");

        // Must run before onJustWebview, which returns early while mWebView is still unassigned.
        init();

        if(justWebview){
            onJustWebview();
        }

        // Built in code and hidden; the WebViewClient error callbacks make it visible, and tapping
        // it runs back() to leave the screen.
        noNetworkLayout = new TxwyNoNetworkLayout(getActivity());
        noNetworkLayout.setVisibility(View.GONE);
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Index 0 puts it first among the root layout's children, ahead of the header and the
        // WebView.
        view.addView(noNetworkLayout, 0);

        return view;
    }

    /**
     * Header-less mode chosen by the constructor: hides the head bar and gives the WebView a dim
     * black tint in place of the transparent background init set.
     */
    private void onJustWebview() {
        if (view == null || mWebView == null){
            return;
        }
        View headView = view.findViewById(XDHelper.getIdentifier(getActivity(), "head", "id"));
        if (headView != null){
            headView.setVisibility(view.GONE);
        }
        // The colour 0x7D000000 is black with alpha byte 0x7D (125 of 255); the next line reduces
        // the drawable's alpha further with a value of 40 of 255.
        mWebView.setBackgroundColor(0x7D000000);
        mWebView.getBackground().setAlpha(40);
    }
    /**
     * Runs when an address containing #_withoutheader.html passes through
     * shouldOverrideUrlLoading. It hides the header and makes both the root layout and the WebView
     * background fully transparent.
     */
    private void onJustWebviewTransparent() {
        if (view == null || mWebView == null){
            return;
        }
        View headView = view.findViewById(XDHelper.getIdentifier(getActivity(), "head", "id"));
        if (headView != null){
            headView.setVisibility(view.GONE);
        }
        view.setBackgroundColor(0x00000000);
        mWebView.getBackground().setAlpha(0);
    }

    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Pending callback from onShowFileChooser. It is held until onActivityResultAboveL delivers
     * the chosen files, then reset to null.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Initialize WebView
     */
    private void init() {
        // In justWebview mode no dialog is made and the root keeps its layout background.
        if (!justWebview){
            //加载动画对话框
            mDialog = CustomProgressDialog.createLoadingDialog(getActivity(), getResources().getString(XDHelper.getIdentifier(getActivity(), "MSG_LOADING", "string")));
            // Back can cancel the dialog, but a touch outside it cannot; onPageFinished dismisses
            // it once the first page finishes.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            view.setBackgroundColor(0xFFFFFFFF);//default: 白色
        }
        webTittle = (TextView) view.findViewById(XDHelper.getIdentifier(getActivity(), "txwy_xd_tv_web", "id"));
        mWebView = (WebView) view.findViewById(XDHelper.getIdentifier(getActivity(), "wv_webview_show", "id"));

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置可使用js代码
        mWebView.getSettings().setJavaScriptEnabled(true);
        //不加载缓存内容
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启database storage API功能
        mWebView.getSettings().setDatabaseEnabled(true);
        //开启DOM storage API功能
        mWebView.getSettings().setDomStorageEnabled(true);

        // Together with the wide viewport below, the page is laid out at its own viewport width
        // and then zoomed out to fit the screen.
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.getSettings().setUseWideViewPort(true);

        // Transparent by default; onJustWebview replaces this with a dim tint in header-less mode.
        mWebView.setBackgroundColor(0);
        //setWebViewClient相当于设置WebViewClient对象到WebView中，该对象WebView类中的api（一些事件可进行监听）
        //如果未设置WebViewClient，系统默认加载交给系统默认浏览器进行
        mWebView.setWebViewClient(new WebViewClient() {
            //override:重写该方法可覆盖webView的行为
            //overrideUrl：即将要加载的url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String overrideUrl) {
                // The log prints the address with its query removed, so parameters such as phone
                // numbers, captchas or passwords do not reach this line.
                String logHead = "shouldOverrideUrlLoading()>> ";
                Uri uri = Uri.parse(overrideUrl);
                LogUtil.d(TAG, logHead + "uri:  " + uri.buildUpon().clearQuery().build().toString());
                // Every check lower-cases the address with Locale.CHINESE, so case does not
                // matter. indexOf == 0 means the address must start with the action, and the first
                // branch that returns wins, so the order of branches matters. Parameters are still
                // read from the original, unlowered uri.
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_webview_close") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_webview_close");
                    getActivity().finish();
                    return true;
                }
                //退出登录
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_web_game_quit") >= 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_web_game_quit");
                    SDKTxwyPassport.signOut(getActivity());
                    CometPassport.exist();
                    return true;
                }
                //comet://sdk_payment_callback 支付结果回调
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_payment_callback") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_payment_callback");
                    //成功后，则关闭webview窗口
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    LogUtil.d(TAG, "sdk txwyDidPay start");
                    //支付后触发
                    if (CometOptions.m_payment_delegete != null) {
                        CometOptions.m_payment_delegete.onPayment(null);
                    }
                    LogUtil.d(TAG, "sdk txwyDidPay end");
                    return true;
                }
                //comet://sdk_question_callback 发送问题反馈
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_question_callback") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_question_callback");
                    //成功后，则关闭webview窗口
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    return true;
                }
                //绑定手机后回调的comet://的Action
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_bind_phone?platform_uid=") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_bind_phone?platform_uid=");
                    // This local url shadows the field holding the first address; it only exists
                    // to cut out the id.
                    String url = uri.toString();
                    String platform_uid = url.substring(url.indexOf("=") + 1);
                    SP.putString(getActivity(), Constants.WEGAMES_PLATFORM_UID, platform_uid);
                    //实例化Intent
                    Intent intent = new Intent();
                    //设置Action
                    intent.setAction("PASSPORT_UPDATED");
                    //---发送广播
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(intent);
                    }
                    LogUtil.d(TAG, "-WebViewsShow---Platform_uid: " + platform_uid);
                    LogUtil.d(TAG, "-WebViewsShow-sendBroadcast-- Action: PASSPORT_UPDATED");
                    return true;
                }
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://switch_cafe_widget") == 0) {
                    LogUtil.i(TAG, logHead + "comet://switch_cafe_widget");
                    //跳转至社区
                    CometPassport.model().userControllerGlink();
                    return true;
                }
                // Shows the review prompt with the page's context, passing false as the second
                // argument.
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_request_storereview") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_request_storereview");
                    XDHelper.showReviewAlert(view.getContext(), false);
                    return true;
                }

                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_webview_close") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_webview_close");
                    getActivity().finish();
                    return true;
                }

                // A contains-match. The whole address goes to CometUtility.startBrower instead of
                // loading in this WebView.
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("sdk_target_outside") >= 0) {
                    LogUtil.i(TAG, logHead + "sdk_target_outside");
                    CometUtility.startBrower(getActivity(), uri);
                    return true;
                }

                //拍照请求，直接回复页面ok
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_should_take_photos") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_should_take_photos");
                    view.loadUrl(String.format("javascript:sdk_should_take_snapshot_new('%s');", "ok"));
                    return true;
                }

                //假用户绑定Facebook
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_should_guest_bind_facebook") == 0) {
                    view.loadUrl(String.format("javascript:sdk_should_guest_bind_facebook('%s');", "ok"));
                    return true;
                }
                // Starts a guest-account binding through CometPassport.guestbinding with the
                // provider key "facebook"; the google and twitter branches below do the same with
                // their own keys.
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_guest_bind_facebook") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_guest_bind_facebook");
                    CometPassport.guestbinding(getActivity(), "facebook");
                    return true;
                }
                //假用户绑定Google
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_should_guest_bind_google") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_should_guest_bind_google");
                    view.loadUrl(String.format("javascript:sdk_should_guest_bind_google('%s');", "ok"));
                    return true;
                }
                //假用户绑定Twitter
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_should_guest_bind_twitter") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_should_guest_bind_twitter");
                    view.loadUrl(String.format("javascript:sdk_should_guest_bind_twitter('%s');", "ok"));
                    return true;
                }
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_guest_bind_google") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_guest_bind_google");
                    CometPassport.guestbinding(getActivity(), "google");
                    return true;
                }
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_guest_bind_twitter") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_guest_bind_twitter");
                    CometPassport.guestbinding(getActivity(), "twitter");
                    return true;
                }
                //从相册选择图片
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_request_photos") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_request_photos");
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 5002);
                    return true;
                }
                //排队结束，通知重新登录
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("cometid://signin_with_queue") == 0) {
                    LogUtil.i(TAG, logHead + "comet://signin_with_queue");
                    Intent intent = new Intent();
                    intent.setAction("SIGNIN_WITH_QUEUE");
                    String inType = uri.getQueryParameter("inType");
                    intent.putExtra("inType", inType);
                    //---发送广播
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(intent);
                    }
                    LogUtil.d(TAG, logHead + "comet://signin_with_queue---排队结束。");

                    if (getParentFragmentManager() != null) {
                        LogUtil.d(TAG, logHead + "comet://signin_with_queue---排队结束，请重新触发登录。");
                        // The flag is set before the pop, so XDWayLoginActivity sees it when
                        // control returns to the previous fragment.
                        XDWayLoginActivity.isFromQueue = true;
                        // Any exception from the immediate pop is logged and swallowed, and the
                        // address is still reported as handled.
                        try {
                            getParentFragmentManager().popBackStackImmediate();
                        } catch (Exception e) {
                            LogUtil.d(TAG, "排队结束，发生异常！");
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_webview_dismiss") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_webview_dismiss");
                    if (getParentFragmentManager() != null) {
                        // A plain popBackStack, which is queued and runs after this callback
                        // returns.
                        getParentFragmentManager().popBackStack();
                    }
                    return true;
                }
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_webview_signin_continue") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_webview_signin_continue");
                    // Finishing only schedules the activity's end, so getActivity still returns it
                    // for the stored LOGIN_MSG read and both login callbacks below. A missing
                    // message comes through as an empty string.
                    getActivity().finish();
                    LogUtil.i(TAG, logHead + "comet://sdk_webview_signin_continue , activity finish!");
                    String jsons = SP.getString(getActivity(), Constants.LOGIN_MSG, "");
                    CometPassport.model().loginCallback(getActivity());
                    CometPassport.model().loginSuccess(getActivity(), jsons);
                    return true;
                }

                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_should_take_reiap_button") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_should_take_reiap_button");
                    view.loadUrl(String.format("javascript:sdk_should_take_reiap_button('%s');", "ok"));
                    return true;
                }
                //跳转至支付
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_comet_reiap") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_comet_reiap start");
                    String productid = uri.getQueryParameter("pid");
                    String sid = uri.getQueryParameter("sid");
                    String mark = uri.getQueryParameter("mark");
                    int level = Integer.parseInt(uri.getQueryParameter("level"));
                    LogUtil.d(TAG, logHead + "sdk_comet_reiap>> payWithProductID");
                    SDKTxwyPassport.payWithProductID(getActivity(), productid, sid, mark, level, new SDKTxwyPassport.PaymentListener() {
                        @Override
                        public void onPayment(SkuDetails skuDetail) {
                            LogUtil.i(TAG, "sdk_comet_reiap>> payWithProductID>> onPayment");

                            // The Handler is created on the thread that delivers onPayment. After
                            // 3000 ms it restarts XDWayLoginActivity with autologin "true" and
                            // finishes this activity; the log text mentions a reload, but no
                            // reload happens.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.i(TAG, "sdk_comet_reiap>> payWithProductID>> onPayment>> WebView.reload() start");
                                    LogUtil.i(TAG, "sdk_comet_reiap>> url:" + url);
                                    LogUtil.i(TAG, "sdk_comet_reiap>> overrideUrl:" + overrideUrl);
                                    Intent intent = new Intent(getActivity(), XDWayLoginActivity.class);
                                    intent.putExtra("autologin", "true");
                                    getActivity().startActivityForResult(intent, 1);
                                    getActivity().finish();
                                    LogUtil.i(TAG, "sdk_comet_reiap>> payWithProductID>> onPayment>> WebView.reload() end");
                                }
                            }, 3000);
                        }

                        @Override
                        public void onCancel() {
                            LogUtil.i(TAG, "sdk_comet_reiap>> payWithProductID>> onCancel");
                        }
                    });
                    LogUtil.i(TAG, logHead + "comet://sdk_comet_reiap  end");
                    return true;
                }
                //关闭调转至支付
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_comet_close_reiap") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_comet_close_reiap");
                    Intent intent = new Intent(getActivity(), XDWayLoginActivity.class);
                    intent.putExtra("autologin", "true");
                    getActivity().startActivityForResult(intent, 1);
                    getActivity().finish();
                    return true;
                }
                //登录类型与参数
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_web_login?type=") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_web_login?type=");
                    //从Uri中获取type参数
                    String type = uri.getQueryParameter("type");
                    LogUtil.d(TAG, "sdk_web_login: " + type);

                    // A missing or empty type is consumed without any call.
                    if (type == null || type.length() == 0) {
                        return true;
                    }

                    if (iWebLoginListener == null) {
                        LogUtil.d(TAG, "iWebLoginListener is null!");
                        return true;
                    }
                    // Maps the short codes to listener calls: fb, gg and tw go to the provider
                    // logins, phone needs phone and captcha, token needs userid and token, and pwd
                    // needs name and pwd. Unknown codes are ignored.
                    switch (type) {
                        case "fb":
                            LogUtil.i(TAG, logHead + "comet://sdk_web_login?type= fb");
                            iWebLoginListener.facebookLogin();
                            break;
                        case "gg":
                            LogUtil.i(TAG, logHead + "comet://sdk_web_login?type= gg");
                            iWebLoginListener.googleLogin();
                            break;
                        case "tw":
                            LogUtil.i(TAG, logHead + "comet://sdk_web_login?type= tw");
                            iWebLoginListener.twitterLogin();
                            break;
                        case "phone":
                            LogUtil.i(TAG, logHead + "comet://sdk_web_login?type= phone");
                            String phone = uri.getQueryParameter("phone");
                            String captcha = uri.getQueryParameter("captcha");
                            LogUtil.d_permission(TAG, "phone: " + phone);
                            LogUtil.d_permission(TAG, "captcha: " + captcha);

                            // Both parameters must be present; if either is missing, the address
                            // is consumed without a login.
                            if (phone != null && captcha != null) {
                                iWebLoginListener.cellphone(phone, captcha);
                            } else {
                                return true;
                            }
                            break;
                        case "token":
                            LogUtil.i(TAG, logHead + "comet://sdk_web_login?type= token");
                            try {
                                String userid_s = uri.getQueryParameter("userid");
                                String token = uri.getQueryParameter("token");

                                LogUtil.d_permission(TAG, "userid: " + userid_s);
                                // The token is only ever logged as *** or null.
                                LogUtil.d_permission(TAG, "token: " + (token != null ? "***" : null));

                                if (userid_s != null && token != null) {
                                    // A non-numeric userid, such as "u12", throws here; the catch
                                    // below logs it, and tokenLogin is never called.
                                    int userid = Integer.parseInt(userid_s);
                                    iWebLoginListener.tokenLogin(userid, token);
                                } else {
                                    return true;
                                }
                            } catch (Exception e) {
                                LogUtil.d(TAG, "解析pwd失败" + e.toString());
                            }
                            break;
                        case "guest":
                            LogUtil.i(TAG, logHead + "comet://sdk_web_login?type= guest");
                            iWebLoginListener.guestLogin();
                            break;
                        case "pwd":
                            LogUtil.i(TAG, logHead + "comet://sdk_web_login?type= pwd");
                            try {
                                String name = uri.getQueryParameter("name");
                                String pwd = uri.getQueryParameter("pwd");
                                if (name != null && pwd != null) {
                                    LogUtil.d_permission(TAG, "name: " + name);
                                    LogUtil.d_permission(TAG, "pwd: ***");
                                    iWebLoginListener.userLogin(name, pwd);
                                } else {
                                    return true;
                                }
                            } catch (Exception e) {
                                LogUtil.d(TAG, "解析pwd失败" + e.toString());
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_web_captcha?code=") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_web_captcha?code=");
                    String str = uri.toString();
                    int start = str.indexOf("code=");
                    int end = str.length();
                    String captcha = str.substring(start + 5, end);
                    LogUtil.d_permission(TAG, "验证码：" + captcha);
                    if (iVerifyListener != null) {
                        LogUtil.i(TAG, logHead + "comet://sdk_web_captcha iVerifyListener not null,submit code");
                        iVerifyListener.submit(captcha);
                    }
                }
                //只展示webview
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("#_withoutheader.html") > 0) {
                    LogUtil.i(TAG, logHead + "withoutheader.html");
                    onJustWebviewTransparent();
                }
                //跳转条款页面
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_webview_terms") == 0) {
                    LogUtil.i(TAG, logHead + "comet://sdk_webview_terms");
                    XDTermsFragment terms = new XDTermsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isUserCenter", true);
                    terms.setArguments(bundle);
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.replace(XDHelper.getIdentifier(getActivity(), "fl_content", "id"), terms);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return true;
                }
                //忽略以下action
                if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://") == 0) {
                    return true;
                }

                // Loads all other addresses here itself and returns true, so the page stays inside
                // this WebView.
                view.loadUrl(overrideUrl);
                return true;
            }

            //其他事件重写用法同上
            //事件一：加载页面结束
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.i(TAG, "onPageFinished");

                // The title shown is whatever the page declares.
                webTittle.setText(view.getTitle());

                try {
                    //Dismiss dialog after load url.
                    if (mDialog != null && mDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                        mDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

            //事件二：开始加载页面
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.i(TAG, "onPageStarted");
                webTittle.setText("Loading...");
            }

            // 通知应用程序客户端收到HTTP错误(不考虑HTTP_OK， 200)。 可以根据返回错误的HTTP_CODE设置响应的界面处理。
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtil.e(TAG, "onReceivedHttpError");
                if (errorResponse != null) {
                    int statusCode = errorResponse.getStatusCode();
                    try {
                        LogUtil.d(TAG, "myLog: -- onReceivedHttpError :" + statusCode);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                LogUtil.e(TAG, "onReceivedSslError");
                if(noNetworkLayout != null){
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }

            @Deprecated
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.d(TAG, "Deprecated:onReceivedError -- errorCode :" + errorCode);
                LogUtil.d(TAG, "Deprecated:onReceivedError -- description :" + description);
                if(noNetworkLayout != null){
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }

            //通知应用程序在请求Web资源时遇到错误。
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (error != null) {
                    LogUtil.d(TAG, "--onReceivedError--" + error.getErrorCode());
                    LogUtil.d(TAG, "--onReceivedError--" + error.getDescription());
                    if(noNetworkLayout != null){
                        noNetworkLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });
        // getArguments must be set and should hold "url"; webType is only stored.
        webType = getArguments().getInt("webType");
        url = getArguments().getString("url");
        LogUtil.d_permission(TAG, "url:" + url);
        LogUtil.d(TAG, "base url: " + url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult, " + "requestCode: " + requestCode + "  resultCode：" + resultCode);
        // 选图文件回调
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A result with no pending callback is ignored.
            if (null == uploadMessageAboveL) return;
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }
        }
        // 相册选图回调 (comet://sdk_request_photos): the picture goes to the page as JPEG in base64
        if (requestCode == 5002 && data != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(data.getData()));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                mWebView.loadUrl(String.format("javascript:sdk_snapshot('%s');", Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)));
            } catch (Exception e) {
                LogUtil.e(TAG, "sdk_request_photos: " + e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.i(TAG, "--onClick--");
        // Ids are resolved through the view's context, which is cast to Activity.
        if(v.getId() == XDHelper.getIdentifier((Activity) v.getContext(),"close","id")){
            LogUtil.d("WebView", "sdk onClick start");
            Intent data = getActivity().getIntent();
            //获取data中的键值对Bundle。
            Bundle extras = data.getExtras();
            // When the host intent's "type" extra is "thirdPay", closing counts as an abandoned
            // payment, and the delegate's onCancel runs.
            if (extras != null && extras.getString("type", "").length() > 0) {
                if(extras.getString("type", "").equals("thirdPay")){
                    //支付结果回调,在结果未成功情况下触发
                    if (CometOptions.m_payment_delegete != null) {
                        LogUtil.d("WebView", "sdk txwyDidPay start");
                        CometOptions.m_payment_delegete.onCancel();
                        LogUtil.d("WebView", "sdk txwyDidPay stop");
                    }
                }
            }
            // Any non-empty "type" means this screen was launched as its own activity, so the
            // activity finishes as well. The fragment is popped in either case.
            if (extras != null && extras.getString("type", "").length() > 0) {
                getActivity().finish();
            }
            getParentFragmentManager().popBackStack();
            return;
        }
        if(v.getId() == XDHelper.getIdentifier((Activity) v.getContext(),"back","id")){
            onBackPressed();
            return;
        }
    }

    @Override
    public boolean onBackPressed() {
        LogUtil.i(TAG, "--onBackPressed--");
        Intent data = getActivity().getIntent();
        //获取data中的键值对Bundle。
        Bundle extras = data.getExtras();
        // This condition is the reverse of the history check below. The thirdPay cancel notice
        // goes out only on the path that leaves through back().
        if (extras != null && extras.getString("type", "").length() > 0 && !(mWebView.canGoBack() && !mWebView.getUrl().equals(url))) {
            if(extras.getString("type", "").equals("thirdPay")){
                //支付结果回调,在结果未成功情况下触发
                if (CometOptions.m_payment_delegete != null) {
                    LogUtil.d("WebViewShow", "sdk txwyDidPay start");
                    CometOptions.m_payment_delegete.onCancel();
                    LogUtil.d("WebViewShow", "sdk txwyDidPay stop");
                }
            }
        }
        if (mWebView.canGoBack() && !mWebView.getUrl().equals(url)) {//返回上一页面
            mWebView.goBack();
            return true;
        } else {
            return back();
        }
    }

    /**
     * Returns true without closing anything when the activity is gone or the "ret" argument equals
     * 32208. Otherwise it finishes the activity if the intent has a non-empty "type", pops the
     * fragment and returns false.
     */
    private boolean back() {
        if (getActivity() == null){
            LogUtil.d(TAG,"------getActivity() == null-------");
            return true;
        }
        Intent data = getActivity().getIntent();
        //获取data中的键值对Bundle。
        Bundle extras = data.getExtras();
        // "ret" defaults to 0 when the arguments lack it.
        int ret = getArguments().getInt("ret", 0);
        if (ret == 32208) return true;
        if (extras != null && extras.getString("type", "").length() > 0) {
            getActivity().finish();
        }
        getParentFragmentManager().popBackStack();
        return false;
    }

    private void openImageChooserActivity() {
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream; the
        // chooser's result comes back under FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Turns a picker result into the Uri array the WebView expects. A cancel or an empty result
     * passes null, which tells the page that no file was chosen.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select fills one slot per ClipData item; choosing three images gives an
                // array of three.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data string replaces any array built from ClipData with a one-element
                // array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        // Cleared so a later chooser request starts with its own callback.
        uploadMessageAboveL = null;
    }
}
