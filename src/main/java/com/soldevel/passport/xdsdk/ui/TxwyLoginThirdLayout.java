/*
 * Builds the third-party login screen in code, with no XML: a full-screen background holding a
 * centered card, and an empty full-size FrameLayout added over it. The constructor stores the
 * Activity, initBase styles the root, and initView adds every child, using the two helper methods
 * for the guest and account entry rows. Sizes go through TxwyLayout.L1080P, and ids, drawables and
 * strings are resolved by name through XDHelper.getIdentifier. Two configuration strings, read
 * once while the screen is built, choose the Facebook or Twitter button and whether the account
 * entry appears.
 */
package com.soldevel.passport.xdsdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.ConfigInfoUtil;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;

public class TxwyLoginThirdLayout extends RelativeLayout {

    /**
     * Creates every child view and resolves every resource, so it is assigned in the constructor
     * before initBase and initView, which both read it.
     */
    private Activity context;

    public TxwyLoginThirdLayout(Activity activity) {
        super(activity);
        this.context = activity;
        initBase();
        initView();
    }

    private void initBase() {
        setBackgroundResource(XDHelper.getIdentifier(this.context, "txwy_main_activity_bg", "drawable"));
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the card from top to bottom. RelativeLayout rules anchor on ids, so each view gets
     * its id before another view's rule reads it through getId().
     */
    private void initView() {
        RelativeLayout rl_main = new RelativeLayout(this.context);
        // The card is 1000 by 750 units, converted to pixels by TxwyLayout.L1080P, and centered in
        // the root.
        RelativeLayout.LayoutParams rl_main_LayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(1000), TxwyLayout.L1080P.h(750));
        rl_main_LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_main.setId(XDHelper.getIdentifier(this.context, "rl_main", "id"));
        rl_main.setBackgroundResource(XDHelper.getIdentifier(this.context, "v4_txwy_xd_login_main_bg", "drawable"));
        addView(rl_main, rl_main_LayoutParams);
        // The close target is a 76-unit square pinned to the card's top-right corner, and it
        // centers a 36-unit icon, so the tappable area is larger than the image.
        RelativeLayout btn_close = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams btn_close_LayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(76), TxwyLayout.L1080P.h(76));
        btn_close_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        btn_close_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btn_close.setId(XDHelper.getIdentifier(this.context, "btn_close", "id"));
        rl_main.addView(btn_close, btn_close_LayoutParams);
        RelativeLayout.LayoutParams close_img_LayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(36), TxwyLayout.L1080P.h(36));
        close_img_LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView close_img = new ImageView(this.context);
        close_img.setImageResource(XDHelper.getIdentifier(this.context, "txwy_xd_btn_close", "drawable"));
        btn_close.addView(close_img, close_img_LayoutParams);
        XDHelper.word(btn_close, "Close");
        ImageView iv_logo = new ImageView(this.context);
        RelativeLayout.LayoutParams iv_logo_LayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(600), TxwyLayout.L1080P.h(120));
        iv_logo_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iv_logo_LayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The logo anchors the first social buttons: the Facebook or Twitter button and the Google
        // button are all laid out BELOW it.
        iv_logo_LayoutParams.topMargin = TxwyLayout.L1080P.h(30);
        iv_logo.setId(XDHelper.getIdentifier(this.context, "iv_logo", "id"));
        iv_logo.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_xd_login_icon", "drawable"));
        rl_main.addView(iv_logo, iv_logo_LayoutParams);
        // TextUtils.equals is null-safe, so null or any value other than exactly "twitter" falls
        // through to the Facebook branch; only one of the two buttons is added.
        String facebookOrTwitter = XDHelper.getFacebookOrTwitter(this.context, "txwy_login_facebook_or_twitter");
        if (TextUtils.equals(facebookOrTwitter, "twitter")) {
            ImageView v4_txwy_btn_twitter = new ImageView(this.context);
            RelativeLayout.LayoutParams v4_txwy_btn_twitter_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(100));
            v4_txwy_btn_twitter_LayoutParams.addRule(RelativeLayout.BELOW, iv_logo.getId());
            v4_txwy_btn_twitter_LayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // With a 34-unit top margin the 100-unit button spans 34 to 134 below the logo,
            // leaving 41 units before the Google button at 175.
            v4_txwy_btn_twitter_LayoutParams.topMargin = TxwyLayout.L1080P.h(34);
            v4_txwy_btn_twitter_LayoutParams.leftMargin = TxwyLayout.L1080P.h(150);
            v4_txwy_btn_twitter_LayoutParams.rightMargin = TxwyLayout.L1080P.h(150);
            v4_txwy_btn_twitter.setId(XDHelper.getIdentifier(this.context, "iv_twitter_login", "id"));
            v4_txwy_btn_twitter.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_btn_twitter", "drawable"));
            rl_main.addView(v4_txwy_btn_twitter, v4_txwy_btn_twitter_LayoutParams);
            XDHelper.word(v4_txwy_btn_twitter, "Twitter");
        } else {
            ImageView btn_fb = new ImageView(this.context);
            RelativeLayout.LayoutParams btn_fb_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(100));
            btn_fb_LayoutParams.addRule(RelativeLayout.BELOW, iv_logo.getId());
            btn_fb_LayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // With a 45-unit top margin the 100-unit button ends at 145, leaving a 30-unit gap
            // before the Google button at 175.
            btn_fb_LayoutParams.topMargin = TxwyLayout.L1080P.h(45);
            btn_fb_LayoutParams.rightMargin = TxwyLayout.L1080P.h(150);
            btn_fb_LayoutParams.leftMargin = TxwyLayout.L1080P.h(150);
            btn_fb.setId(XDHelper.getIdentifier(this.context, "iv_fb_login", "id"));
            btn_fb.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_btn_facebook", "drawable"));
            rl_main.addView(btn_fb, btn_fb_LayoutParams);
            XDHelper.word(btn_fb, "Facebook");
        }
        // Google is not chained below the first button; it is also BELOW the logo and relies on
        // its fixed 175-unit top margin to clear whichever button the branch added.
        ImageView btn_google = new ImageView(this.context);
        RelativeLayout.LayoutParams btn_google_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(100));
        btn_google_LayoutParams.addRule(RelativeLayout.BELOW, iv_logo.getId());
        btn_google_LayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btn_google_LayoutParams.topMargin = TxwyLayout.L1080P.h(175);
        btn_google_LayoutParams.leftMargin = TxwyLayout.L1080P.h(150);
        btn_google_LayoutParams.rightMargin = TxwyLayout.L1080P.h(150);
        btn_google.setId(XDHelper.getIdentifier(this.context, "iv_gg_login", "id"));
        btn_google.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_btn_google", "drawable"));
        rl_main.addView(btn_google, btn_google_LayoutParams);
        XDHelper.word(btn_google, "Google");
        // Holds the tip text and the two rules beside it; its numeric id is set directly because
        // the entry row further down anchors to it with BELOW.
        RelativeLayout dividingLine = new RelativeLayout(this.context);
        dividingLine.setId(102102);
        RelativeLayout.LayoutParams dividingLine_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dividingLine_LayoutParams.addRule(RelativeLayout.BELOW, btn_google.getId());
        dividingLine_LayoutParams.topMargin = TxwyLayout.L1080P.h(65);
        dividingLine_LayoutParams.leftMargin = TxwyLayout.L1080P.h(150);
        dividingLine_LayoutParams.rightMargin = TxwyLayout.L1080P.h(150);
        rl_main.addView(dividingLine, dividingLine_LayoutParams);
        TextView login_tips = new TextView(this.context);
        RelativeLayout.LayoutParams login_tips_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        login_tips_LayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        login_tips.setId(XDHelper.getIdentifier(this.context, "login_tips", "id"));
        // The tip is centered horizontally, and the strip's WRAP_CONTENT height comes from this
        // text, since the two rules are only one pixel tall.
        login_tips.setText(this.context.getResources().getString(XDHelper.getIdentifier(this.context, "LOGIN_THIRD_VIEW_OTHER_TYPE_ALERT", "string")));
        login_tips.setTextColor(-4869196);
        // getFontSize's result is applied as raw pixels, not as scaled sp.
        login_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(35.0f));
        dividingLine.addView(login_tips, login_tips_LayoutParams);
        // MATCH_PARENT width combined with LEFT_OF the tip stretches this rule from the strip's
        // left edge to 25 units short of the text; lineview2 mirrors it on the right. Its height
        // is a raw 1 pixel and is not scaled.
        View lineview1 = new View(this.context);
        RelativeLayout.LayoutParams lineview1Layoutparms = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineview1Layoutparms.addRule(RelativeLayout.CENTER_VERTICAL);
        lineview1Layoutparms.addRule(RelativeLayout.LEFT_OF, login_tips.getId());
        lineview1Layoutparms.rightMargin = TxwyLayout.L1080P.h(25);
        lineview1.setBackgroundResource(XDHelper.getIdentifier(this.context, "v4_txwy_line", "drawable"));
        dividingLine.addView(lineview1, lineview1Layoutparms);
        View lineview2 = new View(this.context);
        RelativeLayout.LayoutParams lineview2Layoutparms = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineview2Layoutparms.addRule(RelativeLayout.CENTER_VERTICAL);
        lineview2Layoutparms.addRule(RelativeLayout.RIGHT_OF, login_tips.getId());
        lineview2Layoutparms.leftMargin = TxwyLayout.L1080P.h(25);
        lineview2.setBackgroundResource(XDHelper.getIdentifier(this.context, "v4_txwy_line", "drawable"));
        dividingLine.addView(lineview2, lineview2Layoutparms);
        // Pinned to the card's bottom with a 15-unit margin; the entry row is bounded by it
        // through ABOVE, so its id must be set before that rule reads it.
        TextView tv_policy_terms = new TextView(this.context);
        RelativeLayout.LayoutParams tv_policy_terms_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv_policy_terms_LayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_policy_terms_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tv_policy_terms_LayoutParams.bottomMargin = TxwyLayout.L1080P.h(15);
        tv_policy_terms.setId(XDHelper.getIdentifier(this.context, "tv_policy_terms", "id"));
        tv_policy_terms.setText("Privacy Policy & Terms of Service");
        tv_policy_terms.setTextColor(-4869196);
        tv_policy_terms.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(22.0f));
        rl_main.addView(tv_policy_terms, tv_policy_terms_LayoutParams);
        // The entry row is held between the divider strip (BELOW) and the policy text (ABOVE),
        // with a 40-unit gap on each side, and holds the guest and account entries.
        RelativeLayout FrameLayout_xd_login = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams FrameLayout_xd_login_layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        FrameLayout_xd_login_layoutParams.addRule(RelativeLayout.BELOW, dividingLine.getId());
        FrameLayout_xd_login_layoutParams.addRule(RelativeLayout.ABOVE, tv_policy_terms.getId());
        FrameLayout_xd_login_layoutParams.topMargin = TxwyLayout.L1080P.h(40);
        FrameLayout_xd_login_layoutParams.bottomMargin = TxwyLayout.L1080P.h(40);
        rl_main.addView(FrameLayout_xd_login, FrameLayout_xd_login_layoutParams);
        // Only the exact string "false" hides the account entry; null, empty or any other value
        // shows both entries.
        String login_account_status = XDHelper.getThirdParty(this.context, "txwy_show_account_entry");
        boolean isShowXDAndGuestLogin = true;
        if (TextUtils.equals(login_account_status, "false")) {
            isShowXDAndGuestLogin = false;
        }
        // A one-pixel-wide separator with a fixed id, added at the row's horizontal center only
        // when both entries show. The guest entry sits LEFT_OF it and the account entry RIGHT_OF
        // it.
        View viewLine3 = new View(this.context);
        viewLine3.setId(103103);
        viewLine3.setBackgroundResource(XDHelper.getIdentifier(this.context, "v4_txwy_line", "drawable"));
        RelativeLayout.LayoutParams viewLine3_layoutparams = new RelativeLayout.LayoutParams(1, LayoutParams.WRAP_CONTENT);
        viewLine3_layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (isShowXDAndGuestLogin) {
            FrameLayout_xd_login.addView(viewLine3, viewLine3_layoutparams);
        }
        RelativeLayout FrameLayout_guest_btnlayout = getBtnGuesttLayout();
        FrameLayout_guest_btnlayout.setId(XDHelper.getIdentifier(this.context, "login_guest_btn_layout_id", "id"));
        RelativeLayout.LayoutParams FrameLayout_guest_layoutparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // When the separator is not added, no rule refers to its id, and the guest entry is
        // centered alone.
        if (isShowXDAndGuestLogin) {
            FrameLayout_guest_layoutparams.addRule(RelativeLayout.LEFT_OF, viewLine3.getId());
            // Gives a 65-unit gap from the separator, matching the account entry's leftMargin on
            // the other side.
            FrameLayout_guest_layoutparams.rightMargin = TxwyLayout.L1080P.w(65);
        } else {
            FrameLayout_guest_layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        FrameLayout_xd_login.addView(FrameLayout_guest_btnlayout, FrameLayout_guest_layoutparams);
        RelativeLayout FrameLayout_account_btnlayout = getBtnAccountLayout();
        FrameLayout_account_btnlayout.setId(XDHelper.getIdentifier(this.context, "login_account_btn_layout_id", "id"));
        RelativeLayout.LayoutParams FrameLayout_account_layoutparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // When hidden, the account entry is still added but set to GONE with no rules, so it takes
        // no space and never points at the unadded separator.
        if (!isShowXDAndGuestLogin) {
            FrameLayout_account_btnlayout.setVisibility(View.GONE);
        } else {
            FrameLayout_account_layoutparams.addRule(RelativeLayout.RIGHT_OF, viewLine3.getId());
            FrameLayout_account_layoutparams.leftMargin = TxwyLayout.L1080P.w(65);
        }
        FrameLayout_xd_login.addView(FrameLayout_account_btnlayout, FrameLayout_account_layoutparams);
        // Added to the root last, so it draws above the card; it has no children here and carries
        // the resource id fl_content.
        FrameLayout rl_content = new FrameLayout(this.context);
        RelativeLayout.LayoutParams rl_content_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rl_content_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl_content_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl_content_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        rl_content.setId(XDHelper.getIdentifier(this.context, "fl_content", "id"));
        addView(rl_content, rl_content_LayoutParams);
    }

    /**
     * Builds the guest entry: a 60 by 42 icon with a 15-unit right margin, and the guest text
     * RIGHT_OF that icon, both centered vertically. The icon's id is set before the text's rule
     * reads it. The text gets a fixed numeric id that no rule here uses. The wrapper has no params
     * of its own; initView gives it WRAP_CONTENT, so these two children set its size.
     */
    private RelativeLayout getBtnGuesttLayout() {
        RelativeLayout FrameLayout_btn_fb = new RelativeLayout(this.context);
        ImageView iv_fb = new ImageView(this.context);
        RelativeLayout.LayoutParams iv_fb_LayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(60), TxwyLayout.L1080P.h(42));
        iv_fb_LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_fb_LayoutParams.rightMargin = TxwyLayout.L1080P.w(15);
        iv_fb.setId(XDHelper.getIdentifier(this.context, "iv_guest_login", "id"));
        iv_fb.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_login_guest", "drawable"));
        FrameLayout_btn_fb.addView(iv_fb, iv_fb_LayoutParams);
        TextView textViewGuest = new TextView(this.context);
        RelativeLayout.LayoutParams textViewGuest_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewGuest_LayoutParams.addRule(RelativeLayout.RIGHT_OF, iv_fb.getId());
        textViewGuest_LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textViewGuest.setId(104104);
        textViewGuest.setText(this.context.getResources().getString(XDHelper.getIdentifier(this.context, "GUEST_LOGIN_TEXT", "string")));
        textViewGuest.setTextColor(-4869196);
        textViewGuest.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(35.0f));
        FrameLayout_btn_fb.addView(textViewGuest, textViewGuest_LayoutParams);
        return FrameLayout_btn_fb;
    }

    /**
     * Builds the account entry like the guest one, but the icon is also pinned to the left edge,
     * and ConfigInfoUtil.isOpenLoginHtml chooses both the icon and the label.
     */
    private RelativeLayout getBtnAccountLayout() {
        RelativeLayout FrameLayout_btn_fb = new RelativeLayout(this.context);
        ImageView iv_fb = new ImageView(this.context);
        RelativeLayout.LayoutParams iv_fb_LayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(60), TxwyLayout.L1080P.h(42));
        iv_fb_LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_fb_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iv_fb_LayoutParams.rightMargin = TxwyLayout.L1080P.w(15);
        iv_fb.setId(XDHelper.getIdentifier(this.context, "iv_login", "id"));
        // The icon and the label come from two separate isOpenLoginHtml calls, so they match only
        // while that setting stays the same between the two reads.
        if (ConfigInfoUtil.isOpenLoginHtml(this.context)) {
            iv_fb.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_login_phonenumber", "drawable"));
        } else {
            iv_fb.setImageResource(XDHelper.getIdentifier(this.context, "v4_txwy_login_xd", "drawable"));
        }
        FrameLayout_btn_fb.addView(iv_fb, iv_fb_LayoutParams);
        TextView textViewXD = new TextView(this.context);
        RelativeLayout.LayoutParams textViewXD_LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewXD_LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textViewXD_LayoutParams.addRule(RelativeLayout.RIGHT_OF, iv_fb.getId());
        if (ConfigInfoUtil.isOpenLoginHtml(this.context)) {
            textViewXD.setText(this.context.getResources().getString(XDHelper.getIdentifier(this.context, "LOGIN_THIRD_VIEW_PHONE_NUMBER_LOGIN", "string")));
        } else {
            textViewXD.setText(this.context.getResources().getString(XDHelper.getIdentifier(this.context, "LOGIN_THIRD_VIEW_OTHER_TYPE_ACCOUNT", "string")));
        }
        textViewXD.setTextColor(-4869196);
        textViewXD.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(35.0f));
        FrameLayout_btn_fb.addView(textViewXD, textViewXD_LayoutParams);
        return FrameLayout_btn_fb;
    }
}
