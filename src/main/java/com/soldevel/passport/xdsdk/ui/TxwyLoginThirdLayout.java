package com.soldevel.passport.xdsdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.ConfigInfoUtil;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;

public class TxwyLoginThirdLayout extends RelativeLayout {

    private Activity context;

    public TxwyLoginThirdLayout(Activity activity) {
        super(activity);
        this.context = activity;
        initBase();
        initView();
    }

    private void initBase() {
        setBackgroundResource(XDHelper.getIdentifier(this.context, "txwy_main_activity_bg", "drawable"));
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    }

    private void initView() {
        RelativeLayout rl_main = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams rl_main_LayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(1000), TxwyLayout.L1080P.h(750));
        rl_main_LayoutParams.addRule(13);
        rl_main.setId(XDHelper.getIdentifier(this.context, "rl_main", "id"));
        rl_main.setBackgroundResource(XDHelper.getIdentifier(this.context, "v4_txwy_xd_login_main_bg", "drawable"));
        addView(rl_main, rl_main_LayoutParams);
        RelativeLayout btn_close = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams btn_close_LayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(76), TxwyLayout.L1080P.h(76));
        btn_close_LayoutParams.addRule(10);
        btn_close_LayoutParams.addRule(11);
        btn_close.setId(XDHelper.getIdentifier(this.context, "btn_close", "id"));
        rl_main.addView(btn_close, btn_close_LayoutParams);
        RelativeLayout.LayoutParams close_img_LayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(36), TxwyLayout.L1080P.h(36));
        close_img_LayoutParams.addRule(13);
        ImageView close_img = new ImageView(this.context);
        close_img.setImageResource(XDHelper.getIdentifier(this.context, "txwy_xd_btn_close", "drawable"));
        btn_close.addView(close_img, close_img_LayoutParams);
        XDHelper.word(btn_close, "Close");
        ImageView iv_logo = new ImageView(this.context);
        RelativeLayout.LayoutParams iv_logo_LayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(600), TxwyLayout.L1080P.h(120));
        iv_logo_LayoutParams.addRule(10);
        iv_logo_LayoutParams.addRule(14);
        iv_logo_LayoutParams.topMargin = TxwyLayout.L1080P.h(30);
        iv_logo.setId(XDHelper.getIdentifier(this.context, "iv_logo", "id"));
        iv_logo.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_xd_login_icon", "drawable"));
        rl_main.addView(iv_logo, iv_logo_LayoutParams);
        String facebookOrTwitter = XDHelper.getFacebookOrTwitter(this.context, "txwy_login_facebook_or_twitter");
        if (TextUtils.equals(facebookOrTwitter, "twitter")) {
            ImageView v4_txwy_btn_twitter = new ImageView(this.context);
            RelativeLayout.LayoutParams v4_txwy_btn_twitter_LayoutParams = new RelativeLayout.LayoutParams(-1, TxwyLayout.L1080P.h(100));
            v4_txwy_btn_twitter_LayoutParams.addRule(3, iv_logo.getId());
            v4_txwy_btn_twitter_LayoutParams.addRule(14);
            v4_txwy_btn_twitter_LayoutParams.topMargin = TxwyLayout.L1080P.h(34);
            v4_txwy_btn_twitter_LayoutParams.leftMargin = TxwyLayout.L1080P.h(150);
            v4_txwy_btn_twitter_LayoutParams.rightMargin = TxwyLayout.L1080P.h(150);
            v4_txwy_btn_twitter.setId(XDHelper.getIdentifier(this.context, "iv_twitter_login", "id"));
            v4_txwy_btn_twitter.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_btn_twitter", "drawable"));
            rl_main.addView(v4_txwy_btn_twitter, v4_txwy_btn_twitter_LayoutParams);
            XDHelper.word(v4_txwy_btn_twitter, "Twitter");
        } else {
            ImageView btn_fb = new ImageView(this.context);
            RelativeLayout.LayoutParams btn_fb_LayoutParams = new RelativeLayout.LayoutParams(-1, TxwyLayout.L1080P.h(100));
            btn_fb_LayoutParams.addRule(3, iv_logo.getId());
            btn_fb_LayoutParams.addRule(14);
            btn_fb_LayoutParams.topMargin = TxwyLayout.L1080P.h(45);
            btn_fb_LayoutParams.rightMargin = TxwyLayout.L1080P.h(150);
            btn_fb_LayoutParams.leftMargin = TxwyLayout.L1080P.h(150);
            btn_fb.setId(XDHelper.getIdentifier(this.context, "iv_fb_login", "id"));
            btn_fb.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_btn_facebook", "drawable"));
            rl_main.addView(btn_fb, btn_fb_LayoutParams);
            XDHelper.word(btn_fb, "Facebook");
        }
        ImageView btn_google = new ImageView(this.context);
        RelativeLayout.LayoutParams btn_google_LayoutParams = new RelativeLayout.LayoutParams(-1, TxwyLayout.L1080P.h(100));
        btn_google_LayoutParams.addRule(3, iv_logo.getId());
        btn_google_LayoutParams.addRule(14);
        btn_google_LayoutParams.topMargin = TxwyLayout.L1080P.h(175);
        btn_google_LayoutParams.leftMargin = TxwyLayout.L1080P.h(150);
        btn_google_LayoutParams.rightMargin = TxwyLayout.L1080P.h(150);
        btn_google.setId(XDHelper.getIdentifier(this.context, "iv_gg_login", "id"));
        btn_google.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_btn_google", "drawable"));
        rl_main.addView(btn_google, btn_google_LayoutParams);
        XDHelper.word(btn_google, "Google");
        RelativeLayout dividingLine = new RelativeLayout(this.context);
        dividingLine.setId(102102);
        RelativeLayout.LayoutParams dividingLine_LayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        dividingLine_LayoutParams.addRule(3, btn_google.getId());
        dividingLine_LayoutParams.topMargin = TxwyLayout.L1080P.h(65);
        dividingLine_LayoutParams.leftMargin = TxwyLayout.L1080P.h(150);
        dividingLine_LayoutParams.rightMargin = TxwyLayout.L1080P.h(150);
        rl_main.addView(dividingLine, dividingLine_LayoutParams);
        TextView login_tips = new TextView(this.context);
        RelativeLayout.LayoutParams login_tips_LayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        login_tips_LayoutParams.addRule(14);
        login_tips.setId(XDHelper.getIdentifier(this.context, "login_tips", "id"));
        login_tips.setText(this.context.getResources().getString(XDHelper.getIdentifier(this.context, "LOGIN_THIRD_VIEW_OTHER_TYPE_ALERT", "string")));
        login_tips.setTextColor(-4869196);
        login_tips.setTextSize(0, TxwyLayout.L1080P.getFontSize(35.0f));
        dividingLine.addView(login_tips, login_tips_LayoutParams);
        View lineview1 = new View(this.context);
        RelativeLayout.LayoutParams lineview1Layoutparms = new RelativeLayout.LayoutParams(-1, 1);
        lineview1Layoutparms.addRule(15);
        lineview1Layoutparms.addRule(0, login_tips.getId());
        lineview1Layoutparms.rightMargin = TxwyLayout.L1080P.h(25);
        lineview1.setBackgroundResource(XDHelper.getIdentifier(this.context, "v4_txwy_line", "drawable"));
        dividingLine.addView(lineview1, lineview1Layoutparms);
        View lineview2 = new View(this.context);
        RelativeLayout.LayoutParams lineview2Layoutparms = new RelativeLayout.LayoutParams(-1, 1);
        lineview2Layoutparms.addRule(15);
        lineview2Layoutparms.addRule(1, login_tips.getId());
        lineview2Layoutparms.leftMargin = TxwyLayout.L1080P.h(25);
        lineview2.setBackgroundResource(XDHelper.getIdentifier(this.context, "v4_txwy_line", "drawable"));
        dividingLine.addView(lineview2, lineview2Layoutparms);
        TextView tv_policy_terms = new TextView(this.context);
        RelativeLayout.LayoutParams tv_policy_terms_LayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        tv_policy_terms_LayoutParams.addRule(14);
        tv_policy_terms_LayoutParams.addRule(12);
        tv_policy_terms_LayoutParams.bottomMargin = TxwyLayout.L1080P.h(15);
        tv_policy_terms.setId(XDHelper.getIdentifier(this.context, "tv_policy_terms", "id"));
        tv_policy_terms.setText("Privacy Policy & Terms of Service");
        tv_policy_terms.setTextColor(-4869196);
        tv_policy_terms.setTextSize(0, TxwyLayout.L1080P.getFontSize(22.0f));
        rl_main.addView(tv_policy_terms, tv_policy_terms_LayoutParams);
        RelativeLayout FrameLayout_xd_login = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams FrameLayout_xd_login_layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        FrameLayout_xd_login_layoutParams.addRule(3, dividingLine.getId());
        FrameLayout_xd_login_layoutParams.addRule(2, tv_policy_terms.getId());
        FrameLayout_xd_login_layoutParams.topMargin = TxwyLayout.L1080P.h(40);
        FrameLayout_xd_login_layoutParams.bottomMargin = TxwyLayout.L1080P.h(40);
        rl_main.addView(FrameLayout_xd_login, FrameLayout_xd_login_layoutParams);
        String login_account_status = XDHelper.getThirdParty(this.context, "txwy_show_account_entry");
        boolean isShowXDAndGuestLogin = true;
        if (TextUtils.equals(login_account_status, "false")) {
            isShowXDAndGuestLogin = false;
        }
        View viewLine3 = new View(this.context);
        viewLine3.setId(103103);
        viewLine3.setBackgroundResource(XDHelper.getIdentifier(this.context, "v4_txwy_line", "drawable"));
        RelativeLayout.LayoutParams viewLine3_layoutparams = new RelativeLayout.LayoutParams(1, -2);
        viewLine3_layoutparams.addRule(14);
        if (isShowXDAndGuestLogin) {
            FrameLayout_xd_login.addView(viewLine3, viewLine3_layoutparams);
        }
        RelativeLayout FrameLayout_guest_btnlayout = getBtnGuesttLayout();
        FrameLayout_guest_btnlayout.setId(XDHelper.getIdentifier(this.context, "login_guest_btn_layout_id", "id"));
        RelativeLayout.LayoutParams FrameLayout_guest_layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        if (isShowXDAndGuestLogin) {
            FrameLayout_guest_layoutparams.addRule(0, viewLine3.getId());
            FrameLayout_guest_layoutparams.rightMargin = TxwyLayout.L1080P.w(65);
        } else {
            FrameLayout_guest_layoutparams.addRule(13);
        }
        FrameLayout_xd_login.addView(FrameLayout_guest_btnlayout, FrameLayout_guest_layoutparams);
        RelativeLayout FrameLayout_account_btnlayout = getBtnAccountLayout();
        FrameLayout_account_btnlayout.setId(XDHelper.getIdentifier(this.context, "login_account_btn_layout_id", "id"));
        RelativeLayout.LayoutParams FrameLayout_account_layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        if (!isShowXDAndGuestLogin) {
            FrameLayout_account_btnlayout.setVisibility(8);
        } else {
            FrameLayout_account_layoutparams.addRule(1, viewLine3.getId());
            FrameLayout_account_layoutparams.leftMargin = TxwyLayout.L1080P.w(65);
        }
        FrameLayout_xd_login.addView(FrameLayout_account_btnlayout, FrameLayout_account_layoutparams);
        FrameLayout rl_content = new FrameLayout(this.context);
        RelativeLayout.LayoutParams rl_content_LayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        rl_content_LayoutParams.addRule(10);
        rl_content_LayoutParams.addRule(9);
        rl_content_LayoutParams.addRule(20);
        rl_content.setId(XDHelper.getIdentifier(this.context, "fl_content", "id"));
        addView(rl_content, rl_content_LayoutParams);
    }

    private RelativeLayout getBtnGuesttLayout() {
        RelativeLayout FrameLayout_btn_fb = new RelativeLayout(this.context);
        ImageView iv_fb = new ImageView(this.context);
        RelativeLayout.LayoutParams iv_fb_LayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(60), TxwyLayout.L1080P.h(42));
        iv_fb_LayoutParams.addRule(15);
        iv_fb_LayoutParams.rightMargin = TxwyLayout.L1080P.w(15);
        iv_fb.setId(XDHelper.getIdentifier(this.context, "iv_guest_login", "id"));
        iv_fb.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_login_guest", "drawable"));
        FrameLayout_btn_fb.addView(iv_fb, iv_fb_LayoutParams);
        TextView textViewGuest = new TextView(this.context);
        RelativeLayout.LayoutParams textViewGuest_LayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        textViewGuest_LayoutParams.addRule(1, iv_fb.getId());
        textViewGuest_LayoutParams.addRule(15);
        textViewGuest.setId(104104);
        textViewGuest.setText(this.context.getResources().getString(XDHelper.getIdentifier(this.context, "GUEST_LOGIN_TEXT", "string")));
        textViewGuest.setTextColor(-4869196);
        textViewGuest.setTextSize(0, TxwyLayout.L1080P.getFontSize(35.0f));
        FrameLayout_btn_fb.addView(textViewGuest, textViewGuest_LayoutParams);
        return FrameLayout_btn_fb;
    }

    private RelativeLayout getBtnAccountLayout() {
        RelativeLayout FrameLayout_btn_fb = new RelativeLayout(this.context);
        ImageView iv_fb = new ImageView(this.context);
        RelativeLayout.LayoutParams iv_fb_LayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(60), TxwyLayout.L1080P.h(42));
        iv_fb_LayoutParams.addRule(15);
        iv_fb_LayoutParams.addRule(9);
        iv_fb_LayoutParams.rightMargin = TxwyLayout.L1080P.w(15);
        iv_fb.setId(XDHelper.getIdentifier(this.context, "iv_login", "id"));
        if (ConfigInfoUtil.isOpenLoginHtml(this.context)) {
            iv_fb.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_login_phonenumber", "drawable"));
        } else {
            iv_fb.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_login_xd", "drawable"));
        }
        FrameLayout_btn_fb.addView(iv_fb, iv_fb_LayoutParams);
        TextView textViewXD = new TextView(this.context);
        RelativeLayout.LayoutParams textViewXD_LayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        textViewXD_LayoutParams.addRule(15);
        textViewXD_LayoutParams.addRule(1, iv_fb.getId());
        if (ConfigInfoUtil.isOpenLoginHtml(this.context)) {
            textViewXD.setText(this.context.getResources().getString(XDHelper.getIdentifier(this.context, "LOGIN_THIRD_VIEW_PHONE_NUMBER_LOGIN", "string")));
        } else {
            textViewXD.setText(this.context.getResources().getString(XDHelper.getIdentifier(this.context, "LOGIN_THIRD_VIEW_OTHER_TYPE_ACCOUNT", "string")));
        }
        textViewXD.setTextColor(-4869196);
        textViewXD.setTextSize(0, TxwyLayout.L1080P.getFontSize(35.0f));
        FrameLayout_btn_fb.addView(textViewXD, textViewXD_LayoutParams);
        return FrameLayout_btn_fb;
    }
}
