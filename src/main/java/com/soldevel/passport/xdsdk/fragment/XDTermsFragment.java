/*
 * Shows the terms screen with two checkboxes that must both be ticked, an optional
 * Firebase-messaging checkbox, and two WebViews that load the terms pages from the configured host
 * with type=1 and type=2. onCreateView picks the European or the standard layout and reads the
 * isUserCenter argument. It then calls initView to look up and configure the views, and
 * initListener to route clicks to onClick. The checkbox listeners keep the stored TERMS_AGREE flag
 * in step with the boxes, and the agree button stores true and pops this fragment off the parent
 * back stack.
 */
package com.soldevel.passport.xdsdk.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.CometOptions;
import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;
import com.soldevel.passport.xdsdk.utils.Utils;
import com.soldevel.passport.xdsdk.wight.MyWebChromeClient;

import java.util.Locale;

/**
 * 协议界面
 */
public class XDTermsFragment extends BaseFragment implements View.OnClickListener,FragmentBackHandler {

    private final String TAG = "XDTermsFragment";
    RelativeLayout checkboxLayout;
    CheckBox terms1;//服务协议
    CheckBox terms2;//隐私声明
    CheckBox termsFirebase; //firebase协议
    Button agree;
    WebView webView1;
    WebView webView2;
    TextView tvTitle1 ;
    TextView tvTitle2;
    TextView usageAgreement; //使用协议
    View view;
    /**
     * Set from the isUserCenter argument before initView runs; when true, initView ticks both
     * terms boxes in advance.
     */
    boolean isFromUserCenter = false;
    /**
     * Decided once in onCreateView; initView uses it to choose the checkbox texts, the agree label
     * and the usage-agreement margins.
     */
    boolean isShowEuropeTerms = false;//是否显示欧洲协议

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The European layout is used only when the third-party config value is exactly the string
        // "true" and the stored language is not "kr"; a missing language reads as "" and so does
        // not block it.
        if(TextUtils.equals(XDHelper.getThirdParty(getActivity(),"txwy_show_europe_terms"),"true") && !SP.getString(getActivity(), Constants.LANGUAGE, "").equals("kr")){
            isShowEuropeTerms = true;
            view = inflater.inflate(XDHelper.getIdentifier(getActivity(),"txwy_terms_fragment_europe","layout"), container, false);
            LogUtil.d(TAG,"加载：txwy_terms_fragment_europe");
        }else {
            isShowEuropeTerms = false;
            view = inflater.inflate(XDHelper.getIdentifier(getActivity(),"txwy_terms_fragment","layout"), container, false);
            LogUtil.d(TAG,"加载：txwy_terms_fragment");
        }
        // Applies the stored language, falling back to "en" when none is stored.
        CometUtility.setLanguage(getActivity(), SP.getString(getActivity(), Constants.LANGUAGE, "en"));
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromUserCenter = bundle.getBoolean("isUserCenter");
        }
        // initView must run before initListener, because initListener registers clicks on the
        // views that initView looks up.
        initView();
        initListener();
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Checkbox clicks also reach this method but match neither branch; their state is handled
        // by the checked-change listeners set in initView.
        if (id == agree.getId()) {
            // Both terms boxes must be ticked; the Firebase box plays no part in this check.
            if (terms1.isChecked() && terms2.isChecked()) {
                SP.putBoolean(getActivity(), Constants.TERMS_AGREE, true);
                // popBackStackImmediate removes this fragment synchronously, so the host
                // activity's onResume runs after the terms screen is already gone.
                getParentFragmentManager().popBackStackImmediate();
                ((XDWayLoginActivity) getActivity()).onResume();
            } else {
                XDHelper.showToastByLocale(getActivity(), "TXWY_PLEASE_CHECK_TERMS");
                return;
            }
        }else if(usageAgreement!= null && id == usageAgreement.getId()){//使用协议页面
            LogUtil.d(TAG,"--gotoNotifyPage--");
            String appid = SP.getString(getActivity(), Constants.APPID, "");
            String language = SP.getString(getActivity(), Constants.LANGUAGE, "");
            // Same query shape as the embedded pages but with type=3, opened outside this fragment
            // through CometUtility.startBrower.
            String url = "https://"+CometOptions.getHost(getActivity())+"/site/terms?appid="+appid+"&l="+language+"&type=3";
            Uri uri =  Uri.parse(url);
            CometUtility.startBrower(getActivity(),uri);
        }
    }

    private void initView() {
        // View ids are resolved by name at runtime through XDHelper.getIdentifier, so the layout
        // files must use these exact names; checkboxLayout, termsFirebase, the two titles and
        // usageAgreement may be absent and are null-checked, while the other views are used
        // directly.
        checkboxLayout = (RelativeLayout) view.findViewById(XDHelper.getIdentifier(getActivity(), "checkboxLayout", "id"));
        terms1 = (CheckBox) view.findViewById(XDHelper.getIdentifier(getActivity(), "cbTerms1", "id"));
        terms2 = (CheckBox) view.findViewById(XDHelper.getIdentifier(getActivity(), "cbTerms2", "id"));
        termsFirebase = (CheckBox) view.findViewById(XDHelper.getIdentifier(getActivity(), "cbTermsFirebase", "id"));
        agree = (Button) view.findViewById(XDHelper.getIdentifier(getActivity(), "btnAgree", "id"));
        ProgressBar mProgressBar1 = view.findViewById(XDHelper.getIdentifier(getActivity(), "mProgressBar1", "id"));
        ProgressBar mProgressBar2 = view.findViewById(XDHelper.getIdentifier(getActivity(), "mProgressBar2", "id"));

        tvTitle1 = view.findViewById(XDHelper.getIdentifier(getActivity(), "tvTitle1", "id"));
        tvTitle2 = view.findViewById(XDHelper.getIdentifier(getActivity(), "tvTitle2", "id"));
        usageAgreement = view.findViewById(XDHelper.getIdentifier(getActivity(), "usageAgreement", "id"));
        if(usageAgreement != null){
            usageAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            usageAgreement.setTextColor(0xff1e90ff); //设置为蓝色
        }

        // Both titles are hidden whenever the layout contains them.
        if(tvTitle1 != null){
            tvTitle1.setVisibility(View.GONE);
        }
        if(tvTitle2 != null){
            tvTitle2.setVisibility(View.GONE);
        }

        if(isShowEuropeTerms){
            LogUtil.d(TAG,"initView() --> isShowEuropeTerms: "+isShowEuropeTerms);
            // The company name is substituted into the privacy checkbox text through
            // String.format.
            Object[] object = new Object[]{getActivity().getResources().getString(XDHelper.getIdentifier(getActivity(),"txwy_show_europe_terms_company","string"))};
            String termsPrivacy = getActivity().getResources().getString(XDHelper.getIdentifier(getActivity(),"txwy_term_europe_checks_privacy_portrait","string"));
            String checksBoxPrivacy = String.format(termsPrivacy,object);
            terms1.setText(checksBoxPrivacy);
            String usageAgreementStr = getActivity().getResources().getString(XDHelper.getIdentifier(getActivity(),"txwy_term_europe_checks_data","string"));
            if(usageAgreement != null){
                usageAgreement.setText(usageAgreementStr);
            }
        }else {
            LogUtil.d(TAG,"initView() --> isShowEuropeTerms false: "+isShowEuropeTerms);
            // In the standard layout both boxes get the same TERMS_CHECK text.
            terms1.setText(XDHelper.getIdentifier(getActivity(), "TERMS_CHECK", "string"));
            terms2.setText(XDHelper.getIdentifier(getActivity(), "TERMS_CHECK", "string"));
        }
        if (isFromUserCenter) {
            // The boxes are ticked before the checked-change listeners are attached, so ticking
            // them in advance does not write TERMS_AGREE.
            terms1.setChecked(true);
            terms2.setChecked(true);
        }
        // Firebase messaging is switched on and the box ticked unless the config value is exactly
        // "false", so a missing value counts as on; the switch is called directly because the
        // box's listener is only attached afterwards.
        if(termsFirebase != null){
            //获取配置文件中，firebase 是否勾选，如果未配置为false，默认勾选
            if(TextUtils.equals(com.soldevel.passport.xdsdk.XDHelper.getThirdParty(getActivity(),"txwy_terms_default_checked_firebase"),"false")){
                //修改firebase默认勾选状态
                SDKTxwyPassport.firebaseMessageSwitch(getActivity(),false);
            }else {
                //修改firebase默认勾选状态
                SDKTxwyPassport.firebaseMessageSwitch(getActivity(),true);
                if(termsFirebase != null){
                    termsFirebase.setChecked(true);
                }
            }
            // From here on, every toggle of the box is forwarded to the Firebase messaging switch.
            termsFirebase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //修改firebase勾选状态
                    SDKTxwyPassport.firebaseMessageSwitch(getActivity(),isChecked);
                }
            });
        }

        //协议一状态监听器
        terms1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking either box clears TERMS_AGREE at once; ticking sets it only when the
                // other box is already ticked, so the stored flag is true only while both boxes
                // are ticked.
                if (!isChecked) {
                    SP.putBoolean(getActivity(), Constants.TERMS_AGREE, false);
                }else {
                    if (terms2.isChecked()) {
                        SP.putBoolean(getActivity(), Constants.TERMS_AGREE, true);
                    }
                }
            }
        });

        //协议二状态监听器
        terms2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Mirrors the terms1 listener with the two boxes' roles swapped.
                if (!isChecked ) {
                    SP.putBoolean(getActivity(), Constants.TERMS_AGREE, false);
                } else {
                    if (terms1.isChecked()) {
                        SP.putBoolean(getActivity(), Constants.TERMS_AGREE, true);
                    }
                }
            }
        });

        agree.setText(XDHelper.getIdentifier(getActivity(), "TERMS_AGREE", "string"));
        // The European layout replaces the localized label with a fixed "Confirm".
        if(isShowEuropeTerms){
            agree.setText("Confirm");
        }
        webView2 = (WebView) view.findViewById(XDHelper.getIdentifier(getActivity(), "webview1", "id"));
        webView1 = (WebView) view.findViewById(XDHelper.getIdentifier(getActivity(), "webview2", "id"));

        // Each WebView gets its own progress bar through MyWebChromeClient, and both receive the
        // same settings: JavaScript and DOM storage on, smaller text and narrow-column layout.
        webView1.setWebChromeClient(new MyWebChromeClient(mProgressBar1));
        webView1.setBackgroundColor(0); // 设置背景色

        webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView1.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every visit fetch the terms from the network instead of the cache.
        webView1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView1.getSettings().setDatabaseEnabled(true);
        webView1.getSettings().setDomStorageEnabled(true);
        webView1.getSettings().setLoadWithOverviewMode(true);
        webView1.getSettings().setUseWideViewPort(false); //不扩大比例
        webView1.getSettings().setSupportZoom(true); //支持缩放手势
        webView1.getSettings().setTextSize(WebSettings.TextSize.SMALLER);

        webView1.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView2.setWebChromeClient(new MyWebChromeClient(mProgressBar2));
        webView2.setBackgroundColor(0); // 设置背景色
        webView2.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView2.getSettings().setJavaScriptEnabled(true);
        webView2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView2.getSettings().setDatabaseEnabled(true);
        webView2.getSettings().setDomStorageEnabled(true);
        webView2.getSettings().setLoadWithOverviewMode(true);
        webView2.getSettings().setUseWideViewPort(false); //不扩大比例
        webView2.getSettings().setSupportZoom(true); //支持缩放手势
        webView2.getSettings().setTextSize(WebSettings.TextSize.SMALLER);

        String post = String.format(Locale.CHINESE, "appid=%s&l=%s&type=",
                SP.getString(getActivity(), Constants.APPID, ""),
                SP.getString(getActivity(), Constants.LANGUAGE, ""));
        String url = String.format(Locale.CHINESE, "https://%s/site/terms", CometOptions.getHost(getActivity()));

        String url_1 = url+ "?" + post+"1";
        String url_2 = url+ "?" + post+"2";

        LogUtil.d_permission(TAG, url_1);
        LogUtil.d_permission(TAG, url_2);

        webView1.loadUrl(url_1);
        webView2.loadUrl(url_2);

        // In portrait, and only when the layout has a checkboxLayout, the side-by-side arrangement
        // is undone: the LEFT_OF rules are removed from checkboxLayout and terms2, and the agree
        // button moves below checkboxLayout, centred instead of right-aligned.
        if (!Utils.isHorizontal(getActivity()) && checkboxLayout != null)
        {
            // Only the European layout shifts the usage-agreement link in portrait.
            if(isShowEuropeTerms && usageAgreement != null){
                RelativeLayout.LayoutParams usageAgreementLP = (RelativeLayout.LayoutParams)usageAgreement.getLayoutParams();
                usageAgreementLP.topMargin = TxwyLayout.L1080P.h(7);
                usageAgreementLP.rightMargin = TxwyLayout.L1080P.h(20);
                usageAgreement.setLayoutParams(usageAgreementLP);
            }

            //竖屏，重置checkbox布局
            RelativeLayout.LayoutParams terms3lp = (RelativeLayout.LayoutParams)checkboxLayout.getLayoutParams();
            if(terms3lp != null){
                terms3lp.removeRule(RelativeLayout.LEFT_OF);
            }

            if(terms2 != null){
                RelativeLayout.LayoutParams terms2lp = (RelativeLayout.LayoutParams)terms2.getLayoutParams();
                if(terms2lp != null){
                    terms2lp.removeRule(RelativeLayout.LEFT_OF);
                }
            }

            RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams) agree.getLayoutParams();
            if(layoutParams != null)
            {
                layoutParams.addRule(RelativeLayout.BELOW, checkboxLayout.getId());
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                agree.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The Firebase box and the usage-agreement link are registered only when the layout has them.
     */
    private void initListener() {
        terms1.setOnClickListener(this);
        terms2.setOnClickListener(this);
        if(termsFirebase != null){
            termsFirebase.setOnClickListener(this);
        }
        agree.setOnClickListener(this);
        if(usageAgreement != null){
            usageAgreement.setOnClickListener(this);
        }
    }

    /**
     * Returns true in every case, so back never pops this fragment. It only shows a dialog:
     * confirm sends the user to the home screen through ACTION_MAIN with CATEGORY_HOME, and cancel
     * just dismisses the dialog.
     */
    @Override
    public boolean onBackPressed() {
        Dialog alertDialog;
        alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(getActivity().getString(XDHelper.getIdentifier(getActivity(),"MSG_QUIT_ALERT_INFO","string")))
                .setPositiveButton(getActivity().getString(XDHelper.getIdentifier(getActivity(),"ERROR_CONFIRM","string")),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //回到桌面
                                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                                homeIntent.addCategory(Intent.CATEGORY_HOME);
                                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除该目标activity的上层activity
                                startActivity(homeIntent);
                            }
                        }).setNegativeButton(getActivity().getString(XDHelper.getIdentifier(getActivity(),"MESSAGE_UPDATE_CANCEL","string")),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
        alertDialog.show();
        return true;
    }

}
