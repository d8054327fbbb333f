/*
 * Builds, entirely in code, a full-screen transparent overlay with a centred panel for entering a
 * verification code. The panel holds a back-button area, a logo, a hidden prompt, a rounded box
 * wrapping a ClearableEditText, a WebView beside that box, and a confirm button at the bottom. The
 * constructor runs initBase and then initView. settingWebView prepares the WebView before it is
 * attached. Ids set with setId are what the RelativeLayout rules use to place the prompt, input
 * box and WebView below the logo and beside each other.
 */
package com.soldevel.passport.xdsdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;
import com.soldevel.passport.xdsdk.wight.ClearableEditText;

public class TxwyVerifyCodeLayout extends RelativeLayout {

    private final String TAG = "TxwyVerifyCodeLayout";
    /**
     * Fixed id for the input-box container, so the WebView's RIGHT_OF rule can refer to it.
     */
    private final int ID_VERIFYCODE_LAYOUT = 5555;

    /**
     * Every child view and every XDHelper lookup uses this Activity, so it must be stored before
     * initBase and initView run.
     */
    private Activity context;

    public TxwyVerifyCodeLayout(Activity context){
        super(context);
        this.context = context;
        initBase();
        initView();
    }

    private void initBase(){
        setBackgroundColor(Color.TRANSPARENT);
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        // Writes landscape into the configuration object returned by the resources; the Activity's
        // requested orientation is not changed here.
        mConfiguration.orientation = Configuration.ORIENTATION_LANDSCAPE; //设置为横屏
        // Fills the parent so the transparent background surrounds the centred panel.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
    }

    private void initView(){
        RelativeLayout contentLayout;
        RelativeLayout backLayout;
        ImageView logoImg;
        ImageView backImg;
        ClearableEditText verificationEText;
        Button registerBtn;
        WebView imgVerifycode;

        {
            LogUtil.d(TAG, "横屏");
            contentLayout = new RelativeLayout(context);
            // Panel size comes from TxwyLayout.L1080P, and CENTER_IN_PARENT keeps it centred
            // whatever the screen size.
            LayoutParams layoutParams = new LayoutParams(TxwyLayout.L1080P.w(1000), TxwyLayout.L1080P.h(570));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setBackgroundResource(XDHelper.getIdentifier(context,"v4_txwy_xd_login_main_bg","drawable"));
            this.addView(contentLayout,layoutParams);

            backLayout = new RelativeLayout(context);
            layoutParams = new LayoutParams(TxwyLayout.L1080P.w(71), TxwyLayout.L1080P.h(79));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Back area is pinned to the panel's top-left corner, with the arrow image centred
            // inside it.
            backLayout.setId(XDHelper.getIdentifier(context,"btn_back","id"));
            contentLayout.addView(backLayout, layoutParams);

            layoutParams = new LayoutParams(TxwyLayout.L1080P.w(21), TxwyLayout.L1080P.h(39));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            backImg = new ImageView(context);
            backImg.setImageResource(XDHelper.getIdentifier(context,"v4_txwy_xd_btn_back","drawable"));
            backLayout.addView(backImg, layoutParams);
            XDHelper.word(backLayout, "Back");

            logoImg = new ImageView(context);
            layoutParams = new LayoutParams(TxwyLayout.L1080P.w(600), TxwyLayout.L1080P.h(120));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = TxwyLayout.L1080P.h(30);
            // The logo needs its id before the prompt, input box and WebView rules below refer to
            // it with BELOW.
            logoImg.setId(XDHelper.getIdentifier(context,"iv_logo","id"));
            logoImg.setImageResource(XDHelper.getIdentifier(context,"v4_txwy_xd_login_icon", "drawable"));
            contentLayout.addView(logoImg, layoutParams);

            TextView textView = new TextView(context);
            // Marked GONE, so it takes no space; the input box and WebView are placed below the
            // logo, not below this text, so showing it later would overlap them.
            textView.setVisibility(View.GONE);
            textView.setText("请输入验证码");
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(50));
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.BELOW,logoImg.getId());
            layoutParams.topMargin = TxwyLayout.L1080P.h(30);
            contentLayout.addView(textView,layoutParams);

            RelativeLayout verifycodeLayout = new RelativeLayout(context);
            // Uses the constant id instead of a looked-up one; the WebView's RIGHT_OF rule depends
            // on it.
            verifycodeLayout.setId(ID_VERIFYCODE_LAYOUT);
            layoutParams = new LayoutParams(TxwyLayout.L1080P.w(520), TxwyLayout.L1080P.h(96));
            layoutParams.addRule(RelativeLayout.BELOW, logoImg.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Top and left margins fix the input box's position; the WebView reuses the same
            // topMargin so the two line up.
            layoutParams.topMargin = TxwyLayout.L1080P.h(70);
            layoutParams.leftMargin = TxwyLayout.L1080P.w(106);
            verifycodeLayout.setBackgroundResource(XDHelper.getIdentifier(context,"v4_txwy_xd_round_edittext","drawable"));
            contentLayout.addView(verifycodeLayout, layoutParams);

            verificationEText = new ClearableEditText(context);
            layoutParams = new LayoutParams(TxwyLayout.L1080P.w(520), TxwyLayout.L1080P.h(96));
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = TxwyLayout.L1080P.w(40);
            // Vertically centred inside the rounded container, with a left inset from leftMargin.
            verificationEText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            verificationEText.setHint(XDHelper.getStringByLocale(context, "XD_SDK_MSG_INPUT_CODE"));
            verificationEText.setSingleLine();
            verificationEText.setTextColor(0xFFBEBEBE);
            verificationEText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(40));
            verificationEText.setId(XDHelper.getIdentifier(context,"et_input_verifycode","id"));
            // Transparent so the container's rounded drawable shows through as the field's border.
            verificationEText.setBackgroundColor(Color.TRANSPARENT);
            verifycodeLayout.addView(verificationEText, layoutParams);

            imgVerifycode = new WebView(context);
            imgVerifycode.setId(XDHelper.getIdentifier(context,"img_verifycode","id"));
            // Settings and listeners are applied before the view is attached.
            settingWebView(imgVerifycode);
            // The width is bounded by RIGHT_OF the input box and ALIGN_PARENT_RIGHT, so the
            // WebView fills the gap between them, less its left and right margins.
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,TxwyLayout.L1080P.h(96));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF,verifycodeLayout.getId());
            // Same BELOW anchor and topMargin as the input box, so the tops of both line up.
            layoutParams.addRule(RelativeLayout.BELOW,logoImg.getId());
            layoutParams.rightMargin = TxwyLayout.L1080P.w(106);
            layoutParams.leftMargin = TxwyLayout.L1080P.w(40);
            layoutParams.topMargin = TxwyLayout.L1080P.h(70);
            contentLayout.addView(imgVerifycode,layoutParams);

            registerBtn = new Button(context);
            // A separate params object anchors the button to the panel's bottom edge, independent
            // of the rows above.
            LayoutParams layoutParams1 = new LayoutParams(TxwyLayout.L1080P.w(575), TxwyLayout.L1080P.h(96));
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams1.bottomMargin = TxwyLayout.L1080P.h(50);
            registerBtn.setId(XDHelper.getIdentifier(context,"btn_register","id"));
            registerBtn.setBackgroundResource(XDHelper.getIdentifier(context,"v4_txwy_xd_round_button","drawable"));
            registerBtn.setTextColor(0xFFFFFFFF);
            // Button text is fetched by key for the current locale through
            // XDHelper.getStringByLocale.
            registerBtn.setText(XDHelper.getStringByLocale(context, "permgrouplab_ok"));
            registerBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,TxwyLayout.L1080P.getFontSize(40));
            registerBtn.setGravity(Gravity.CENTER);
            registerBtn.setPadding(1,1,1,1);
            contentLayout.addView(registerBtn,layoutParams1);
        }

    }

    /**
     * Configures the WebView as a fixed, non-scrolling panel. JavaScript and DOM storage are on,
     * and the cache is off, so each load fetches fresh content. Every link navigation stays inside
     * the same view.
     */
    private void settingWebView(WebView webView) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Only clicking is turned off; touches still reach the listener set below.
        webView.setClickable(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        //不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDatabaseEnabled(true);// 设置数据库缓存
        webView.getSettings().setDomStorageEnabled(true);
        // With the wide viewport on, overview mode zooms the page out so its width fits the small
        // view.
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //设置透明背景
        webView.setBackgroundColor(Color.TRANSPARENT);
        //屏蔽滑动
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Move events are consumed, which stops drags from scrolling the page. Returning
                // false for down, up and other events lets the WebView handle taps normally.
                if(event.getAction() == MotionEvent.ACTION_MOVE){
                    return true;
                }
                return false;
            }
        });

        // Any link the page opens is loaded into this same WebView rather than handed to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前WebView中加载
                view.loadUrl(url);
                // True tells WebView the navigation was handled; the loadUrl call above does the
                // actual load.
                return true;
            }
        });
    }
}
