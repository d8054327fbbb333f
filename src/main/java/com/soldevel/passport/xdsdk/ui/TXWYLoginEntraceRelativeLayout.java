/*
 * Builds an entry screen: a full-screen backgrounded view holding a centered card with a close
 * button, a logo, social sign-in buttons and a bottom row with guest and account entries. The
 * constructor applies the base background first, then builds a landscape or portrait arrangement
 * depending on Utils.isHorizontal. Views get ids looked up by resource name through
 * XDHelper.getIdentifier, and siblings are positioned relative to those ids, so an id must be set
 * before another view's rule refers to it.
 */
package com.soldevel.passport.xdsdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;
import com.soldevel.passport.xdsdk.utils.Utils;

@Deprecated
public class TXWYLoginEntraceRelativeLayout extends RelativeLayout{
    /**
     * Stored before initBase runs, because initBase and both builders read it for resource lookups
     * and for creating child views.
     */
    private Activity context;

    public TXWYLoginEntraceRelativeLayout(Activity context) {
        super(context);
        this.context = context;
        initBase();
        if(Utils.isHorizontal(context)){
            initHorizontalView();
        }else{
            initPortraitView();
        }
    }

    /**
     * Fills the whole parent with the main activity background. It runs before either builder, so
     * the card added later sits on top of it.
     */
    private void initBase(){

        this.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_main_activity_bg","drawable"));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
    }

    /**
     * Landscape arrangement: a 1000 by 670 card with the close button at top right, the logo,
     * either the Facebook or the Twitter button, Google, a policy line at the card's bottom and a
     * guest and account row just above it.
     */
    private void initHorizontalView(){
        /*
            全局内容布局
         */
        LayoutParams layoutParams;

        // Each child gets a new LayoutParams object because addView keeps the object it is given;
        // reusing and mutating a single instance would also move the children added earlier.
        RelativeLayout contentLayout = new RelativeLayout(context);
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(1000), TxwyLayout.L1080P.h(670));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setId(XDHelper.getIdentifier(context,"rl_main","id"));
        contentLayout.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_round_mainbg","drawable"));
        // Alpha on the card also fades every child inside it, including all the buttons added
        // below.
        contentLayout.setAlpha(0.97f);
        this.addView(contentLayout,layoutParams);

        /*
            关闭按钮布局
         */
        //关闭按钮父布局
        RelativeLayout closeLayout = new RelativeLayout(context);
        // The close area is a 76 by 76 container in the card's top-right corner with a 36 by 36
        // icon centered in it. The container, not the icon, carries the btn_close id and is the
        // view passed to XDHelper.word.
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(76), TxwyLayout.L1080P.h(76));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayout.setId(XDHelper.getIdentifier(context,"btn_close","id"));
        contentLayout.addView(closeLayout, layoutParams);
        //关闭按钮
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(36), TxwyLayout.L1080P.h(36));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView closeImg = new ImageView(context);
        closeImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_btn_close","drawable"));
        closeLayout.addView(closeImg,layoutParams);
        XDHelper.word(closeLayout, "Close");

        /*
            logo图标
         */
        ImageView logoImg = new ImageView(context);
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(528), TxwyLayout.L1080P.h(120));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = TxwyLayout.L1080P.h(45);
        logoImg.setId(XDHelper.getIdentifier(context,"iv_logo","id"));
        logoImg.setImageResource(XDHelper.getIdentifier(context,"v3_txwy_main_logo","drawable"));
        contentLayout.addView(logoImg,layoutParams);

        //判断是facebook还是twitter登录
        String f_or_t = XDHelper.getFacebookOrTwitter(context,"txwy_login_facebook_or_twitter");
        // Only the exact value "twitter" selects the Twitter button; null, empty or any other
        // value falls through to Facebook. Both branches use the same size and position below the
        // logo but different ids, so only one of iv_twitter_login and iv_fb_login exists in this
        // layout.
        if(TextUtils.equals(f_or_t,"twitter")){
            ImageView twitterImg = new ImageView(context);
            layoutParams = new LayoutParams(TxwyLayout.L1080P.w(660), TxwyLayout.L1080P.h(110));
            layoutParams.addRule(RelativeLayout.BELOW, logoImg.getId());
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = TxwyLayout.L1080P.h(34);
            twitterImg.setId(XDHelper.getIdentifier(context,"iv_twitter_login","id"));
            twitterImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_btn_twitter","drawable"));

            contentLayout.addView(twitterImg,layoutParams);
            XDHelper.word(twitterImg, "Twitter");
        }else {
            ImageView facebookImg = new ImageView(context);
            layoutParams = new LayoutParams(TxwyLayout.L1080P.w(660), TxwyLayout.L1080P.h(110));
            layoutParams.addRule(RelativeLayout.BELOW, logoImg.getId());
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = TxwyLayout.L1080P.h(34);
            facebookImg.setId(XDHelper.getIdentifier(context,"iv_fb_login","id"));
            facebookImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_btn_facebook","drawable"));

            contentLayout.addView(facebookImg,layoutParams);
            XDHelper.word(facebookImg, "Facebook");
        }

        //google登录按钮
        ImageView googleImg = new ImageView(context);
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(660), TxwyLayout.L1080P.h(110));
        layoutParams.addRule(RelativeLayout.BELOW, logoImg.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Google is anchored BELOW the logo, not below the social button, so it does not depend on
        // which of the two ids exists. Its top margin of 179 equals that button's margin of 34,
        // plus its height of 110, plus a gap of 35, all in the same units passed to h.
        layoutParams.topMargin = TxwyLayout.L1080P.h(179);
        googleImg.setId(XDHelper.getIdentifier(context,"iv_gg_login","id"));
        googleImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_btn_google","drawable"));
        contentLayout.addView(googleImg,layoutParams);
        XDHelper.word(googleImg, "Google");

        /*
        隐私协议
        */
        TextView termsText = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = TxwyLayout.L1080P.h(15);
        // This id must be set before bottomLayout uses it in an ABOVE rule; without it that rule
        // has no anchor.
        termsText.setId(XDHelper.getIdentifier(context,"tv_policy_terms","id"));
        termsText.setText("Privacy Policy & Terms of Service");
        termsText.setTextColor(0xffB5B3B4);
        // With COMPLEX_UNIT_PX, Android takes the value from getFontSize as raw pixels and applies
        // no further sp or dp scaling.
        termsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,TxwyLayout.L1080P.getFontSize(22));
        contentLayout.addView(termsText, layoutParams);

        /*
            底部布局
         */
        RelativeLayout bottomLayout = new RelativeLayout(context);
        // The bottom row sits directly above the policy text, so the guest and account entries
        // stay clear of it.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(120));
        layoutParams.addRule(RelativeLayout.ABOVE, termsText.getId());
        contentLayout.addView(bottomLayout, layoutParams);


        /*
            内容布局
         */
        FrameLayout frameLayout = new FrameLayout(context);
        // The full-size frame is added to this view after the card, so anything later placed into
        // fl_content draws over the card. It is left empty here.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        frameLayout.setId(XDHelper.getIdentifier(context,"fl_content","id"));
        this.addView(frameLayout,layoutParams);

        /*
        判断是否显示登录入口
         */
        String show_view = XDHelper.getThirdParty(context,"txwy_show_account_entry");
        // Only the exact string "false" hides the account entry; a missing or different value
        // keeps it shown.
        boolean isshow = true;
        if(TextUtils.equals(show_view,"false")){
            isshow = false;
        }
        /*
            游客登录图片
         */
        ImageView guestLoginImg = new ImageView(context);
        LayoutParams layoutParams1 = new LayoutParams(TxwyLayout.L1080P.w(340), TxwyLayout.L1080P.h(42));
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        // When both entries show, guest sits at the left edge and account at the right. When
        // account is hidden, guest is centered in the row instead.
        if(isshow){
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams1.leftMargin = TxwyLayout.L1080P.h(100);
        }else{
            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        guestLoginImg.setId(XDHelper.getIdentifier(context,"iv_guest_login","id"));
        guestLoginImg.setImageResource(XDHelper.getIdentifier(context,"v2_txwy_retrieve_guest","drawable"));
        bottomLayout.addView(guestLoginImg,layoutParams1);
        XDHelper.word(guestLoginImg, XDHelper.getStringByLocale(context, "GUEST_LOGIN_TEXT"));

        /*
            已有账号登录
         */
        ImageView accountLoginImg = new ImageView(context);
        // While hidden, the account image is still created, given its id and added to the row. As
        // GONE it takes no space, but a lookup of iv_login still finds it.
        if(!isshow){
            accountLoginImg.setVisibility(GONE);
        }
        layoutParams1 = new LayoutParams(TxwyLayout.L1080P.w(340), TxwyLayout.L1080P.h(42));
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.rightMargin = TxwyLayout.L1080P.h(100);
        accountLoginImg.setId(XDHelper.getIdentifier(context,"iv_login","id"));
        accountLoginImg.setImageResource(XDHelper.getIdentifier(context,"v2_txwy_retrieve_txwy","drawable"));

        bottomLayout.addView(accountLoginImg,layoutParams1);
        XDHelper.word(accountLoginImg, XDHelper.getStringByLocale(context, "LOGIN_THIRD_VIEW_OTHER_TYPE_ACCOUNT"));
    }

    /**
     * Portrait arrangement, which differs from landscape in these ways: the card is 960 by 764,
     * and Facebook is always shown with no Twitter check. Google is stacked under Facebook, there
     * is no policy text, and the bottom row always shows both entries.
     */
    private void initPortraitView(){
        /*
            全局内容布局
         */
        LayoutParams layoutParams;

        RelativeLayout contentLayout = new RelativeLayout(context);
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(960), TxwyLayout.L1080P.h(764));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setId(XDHelper.getIdentifier(context,"rl_main","id"));
        contentLayout.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_round_mainbg","drawable"));
        contentLayout.setAlpha(0.97f);
        this.addView(contentLayout,layoutParams);

        /*
            关闭按钮布局
         */
        //关闭按钮父布局
        RelativeLayout closeLayout = new RelativeLayout(context);
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(76), TxwyLayout.L1080P.h(76));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayout.setId(XDHelper.getIdentifier(context,"btn_close","id"));
        contentLayout.addView(closeLayout, layoutParams);
        //关闭按钮
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(36), TxwyLayout.L1080P.h(36));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView closeImg = new ImageView(context);
        closeImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_btn_close","drawable"));
        closeLayout.addView(closeImg,layoutParams);
        XDHelper.word(closeLayout, "Close");

        /*
            logo图标
         */
        ImageView logoImg = new ImageView(context);
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(528), TxwyLayout.L1080P.h(120));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = TxwyLayout.L1080P.h(60);
        logoImg.setId(XDHelper.getIdentifier(context,"iv_logo","id"));
        logoImg.setImageResource(XDHelper.getIdentifier(context,"v3_txwy_main_logo","drawable"));
        contentLayout.addView(logoImg,layoutParams);

        /*
            fb登录按钮
         */

        //fb登录按钮
        ImageView facebookImg = new ImageView(context);
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(680), TxwyLayout.L1080P.h(115));
        layoutParams.addRule(RelativeLayout.BELOW, logoImg.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = TxwyLayout.L1080P.h(80);
        facebookImg.setId(XDHelper.getIdentifier(context,"iv_fb_login","id"));
        facebookImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_btn_facebook","drawable"));

        contentLayout.addView(facebookImg,layoutParams);
        XDHelper.word(facebookImg, "Facebook");


        //google登录按钮
        ImageView googleImg = new ImageView(context);
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(680), TxwyLayout.L1080P.h(115));
        // Here Google is anchored BELOW the Facebook button, which exists in every portrait build,
        // so its margin of 40 is the gap between the two buttons.
        layoutParams.addRule(RelativeLayout.BELOW, facebookImg.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = TxwyLayout.L1080P.h(40);
        googleImg.setId(XDHelper.getIdentifier(context,"iv_gg_login","id"));
        googleImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_btn_google","drawable"));
        contentLayout.addView(googleImg,layoutParams);
        XDHelper.word(googleImg, "Google");

        /*
            底部布局
         */
        RelativeLayout bottomLayout = new RelativeLayout(context);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(120));
        // The 120-high row is pinned to the card's bottom edge with its own background, because no
        // policy text sits below it in portrait.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_round_mainbg_bottom","drawable"));
        contentLayout.addView(bottomLayout, layoutParams);


        /*
            内容布局
         */
        FrameLayout frameLayout = new FrameLayout(context);
        // As in landscape, the empty fl_content frame is added to this view last and covers the
        // whole screen above the card.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        frameLayout.setId(XDHelper.getIdentifier(context,"fl_content","id"));
        this.addView(frameLayout,layoutParams);

        /*
            游客登录图片
         */
        ImageView guestLoginImg = new ImageView(context);
        // Guest and account always share the row in portrait, with side margins of 80 instead of
        // landscape's 100.
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(340), TxwyLayout.L1080P.h(42));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = TxwyLayout.L1080P.h(80);
        guestLoginImg.setId(XDHelper.getIdentifier(context,"iv_guest_login","id"));
        guestLoginImg.setImageResource(XDHelper.getIdentifier(context,"v2_txwy_retrieve_guest","drawable"));
        bottomLayout.addView(guestLoginImg,layoutParams);
        XDHelper.word(guestLoginImg, XDHelper.getStringByLocale(context, "GUEST_LOGIN_TEXT"));

        /*
            已有账号登录
         */
        ImageView accountLoginImg = new ImageView(context);
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(340), TxwyLayout.L1080P.h(42));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = TxwyLayout.L1080P.h(80);
        accountLoginImg.setId(XDHelper.getIdentifier(context,"iv_login","id"));
        accountLoginImg.setImageResource(XDHelper.getIdentifier(context,"v2_txwy_retrieve_txwy","drawable"));

        bottomLayout.addView(accountLoginImg,layoutParams);
        XDHelper.word(accountLoginImg, XDHelper.getStringByLocale(context, "LOGIN_THIRD_VIEW_OTHER_TYPE_ACCOUNT"));
    }
}
