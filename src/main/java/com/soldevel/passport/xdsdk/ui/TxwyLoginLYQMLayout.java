/*
 * Builds a full-screen login view entirely in code: a background, a centered panel holding a close
 * button, two large sign-in image buttons, a divider with tip text, a guest row and a terms line,
 * with an empty full-size frame laid over everything. Every size passes through TxwyLayout.L1080P,
 * so numbers are written in 1080p design units and scaled at runtime. Drawables, ids and strings
 * are resolved by name through XDHelper.getIdentifier, which lets the relative-position rules and
 * any outside lookups refer to the same ids. The constructor runs initBase and then initView, and
 * initView takes its guest row from getBtnGuesttLayout.
 */
package com.soldevel.passport.xdsdk.ui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.ConfigInfoUtil;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;

public class TxwyLoginLYQMLayout extends RelativeLayout {
    /**
     * Kept after construction because the builder methods need it both to create child views and
     * to resolve resources.
     */
    private Activity context;

    public TxwyLoginLYQMLayout(Activity act) {
        super(act);
        this.context = act;
        // initBase runs first so this view already has its background and full-size params before
        // initView adds the children.
        initBase();
        initView();

    }


    private void initBase() {
        this.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_main_activity_bg_lyqm","drawable"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
    }

    private void initView(){
        RelativeLayout layout_main=new RelativeLayout(context);
        // The panel has a fixed size of 1000 by 680 design units, centered in the screen, rather
        // than wrapping its content.
        LayoutParams lp_mian=new LayoutParams(TxwyLayout.L1080P.w(1000),TxwyLayout.L1080P.h(680));
        lp_mian.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The panel is given a resource id so it can be found by name later; its children are
        // positioned relative to it as their parent.
        layout_main.setId(XDHelper.getIdentifier(context,"rl_main","id"));
        layout_main.setBackgroundResource(XDHelper.getIdentifier(context,"v4_txwy_xd_login_main_bg","drawable"));
        this.addView(layout_main,lp_mian);


        //layout_close
        RelativeLayout layout_close=new RelativeLayout(context);
        // The tappable close area is 76 by 76 in the top-right corner, and the icon inside it is
        // only 36 by 36, so the touch target is larger than the visible image.
        LayoutParams lp_close=new LayoutParams(TxwyLayout.L1080P.w(76),TxwyLayout.L1080P.h(76));
        lp_close.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout_close.setId(XDHelper.getIdentifier(context,"btn_close","id"));
        layout_main.addView(layout_close,lp_close);

        LayoutParams lp_close_img=new LayoutParams(TxwyLayout.L1080P.w(36),TxwyLayout.L1080P.h(36));
        lp_close_img.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView close_img=new ImageView(context);
        close_img.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_btn_close","drawable"));
        layout_close.addView(close_img,lp_close_img);
        XDHelper.word(layout_close, "Close");



        //btn_login_google
        ImageView login_g_img=new ImageView(context);
        // The Google button spans the panel width less 100 units on each side; its horizontal
        // margins come from h(), so they scale with the height factor, not the width factor.
        LayoutParams lp_g_img=new LayoutParams(LayoutParams.MATCH_PARENT,TxwyLayout.L1080P.h(110));
        lp_g_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_g_img.topMargin=TxwyLayout.L1080P.h(100);
        lp_g_img.leftMargin = TxwyLayout.L1080P.h(100);
        lp_g_img.rightMargin = TxwyLayout.L1080P.h(100);
        login_g_img.setId(XDHelper.getIdentifier(context,"iv_gg_login","id"));
        login_g_img.setImageResource(XDHelper.getIdentifier(context,"v4_txwy_btn_google_lyqm","drawable"));
        layout_main.addView(login_g_img,lp_g_img);
        XDHelper.word(login_g_img, "Google");
        //btn_login_facebook
        ImageView login_f_img=new ImageView(context);
        LayoutParams lp_f_img=new LayoutParams(LayoutParams.MATCH_PARENT,TxwyLayout.L1080P.h(110));
        // The Facebook button sits 45 units below Google and uses 150-unit side margins, so it is
        // 50 units narrower on each side than the Google button.
        lp_f_img.addRule(RelativeLayout.BELOW,login_g_img.getId());
        lp_f_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_f_img.topMargin=TxwyLayout.L1080P.h(45);
        lp_f_img.rightMargin = TxwyLayout.L1080P.h(150);
        lp_f_img.leftMargin = TxwyLayout.L1080P.h(150);
        login_f_img.setId(XDHelper.getIdentifier(context,"iv_fb_login","id"));
        login_f_img.setImageResource(XDHelper.getIdentifier(context,"v4_txwy_btn_facebook_lyqm","drawable"));
        layout_main.addView(login_f_img,lp_f_img);
        XDHelper.word(login_f_img, "Facebook");
        //dividing line  layout
        RelativeLayout layout_dividing_line = new RelativeLayout(context);
        // This row uses the literal id 102102 instead of a resource id; the guest row's BELOW rule
        // reads it, so it must differ from every other id in the panel.
        layout_dividing_line.setId(102102);
        LayoutParams lp_dividing_line = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp_dividing_line.addRule(RelativeLayout.BELOW, login_f_img.getId());
        // The row starts 65 units below the Facebook button and keeps the same 150-unit insets, so
        // the divider lines up with that button's edges.
        lp_dividing_line.topMargin = TxwyLayout.L1080P.h(65);
        lp_dividing_line.leftMargin = TxwyLayout.L1080P.h(150);
        lp_dividing_line.rightMargin = TxwyLayout.L1080P.h(150);
        layout_main.addView(layout_dividing_line, lp_dividing_line);
        RelativeLayout.LayoutParams lp;
        TextView tvLoginTips = new TextView(context);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The tip text needs an id because both divider lines position themselves against it.
        tvLoginTips.setId(XDHelper.getIdentifier(context, "login_tips", "id"));
        tvLoginTips.setText(context.getResources().getString(XDHelper.getIdentifier(context,"LOGIN_THIRD_VIEW_OTHER_TYPE_ALERT","string")));
        tvLoginTips.setTextColor(0xffb5b3b4);
        tvLoginTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(35.0f));
        layout_dividing_line.addView(tvLoginTips, lp);
        //line left of the tips
        View lineview1 = new View(context);
        // A 1-pixel-high line; with MATCH_PARENT width and LEFT_OF, it stretches from the row's
        // left edge to 25 units short of the tip text.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,1);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.LEFT_OF, tvLoginTips.getId());
        lp.rightMargin = TxwyLayout.L1080P.h(25);
        lineview1.setBackgroundResource(XDHelper.getIdentifier(context,"v4_txwy_line","drawable"));
        layout_dividing_line.addView(lineview1, lp);
        //line right of the tips
        View lineview2 = new View(context);
        // This mirrors the left line, running from 25 units past the tip text to the row's right
        // edge, so the text appears centered between the two lines.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        lp1.addRule(RelativeLayout.RIGHT_OF, tvLoginTips.getId());
        lp1.leftMargin = TxwyLayout.L1080P.h(25);
        lineview2.setBackgroundResource(XDHelper.getIdentifier(context,"v4_txwy_line","drawable"));
        layout_dividing_line.addView(lineview2, lp1);


        // The guest row is built separately, and its id is set here so the row can be found by
        // name.
        RelativeLayout layout_guest=getBtnGuesttLayout();
        layout_guest.setId(XDHelper.getIdentifier(context,"login_guest_btn_layout_id","id"));
        RelativeLayout.LayoutParams lp_guest= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The row is placed 30 units below the divider row. The divider row must already have its
        // id by this point, otherwise the BELOW rule has nothing to point to.
        lp_guest.addRule(RelativeLayout.BELOW, layout_dividing_line.getId());
        lp_guest.topMargin=TxwyLayout.L1080P.h(30);
        lp_guest.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout_main.addView(layout_guest,lp_guest);



        // The terms line is pinned 20 units above the bottom of the panel. Its text is a literal
        // string rather than a string resource.
        TextView tv_terms=new TextView(context);
        RelativeLayout.LayoutParams lp_t= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_t.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_t.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_t.bottomMargin=TxwyLayout.L1080P.h(20);
        tv_terms.setId(XDHelper.getIdentifier(context,"tv_policy_terms","id"));
        tv_terms.setText("Privacy Policy & Terms of Service");
        tv_terms.setTextColor(0xffb5b3b4);
        tv_terms.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(22.0f));
        layout_main.addView(tv_terms, lp_t);

        // content layout
        FrameLayout layoutContent = new FrameLayout(context);
        RelativeLayout.LayoutParams lp_layoutContent = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        lp_layoutContent.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_layoutContent.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp_layoutContent.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutContent.setId(XDHelper.getIdentifier(context,"fl_content","id"));
        this.addView(layoutContent, lp_layoutContent);

    }




    /**
     * Lays out an icon of 60 by 42 units, then a 15-unit gap, then the label placed RIGHT_OF the
     * icon. Because the row wraps its content, its width is the icon plus the gap plus the text
     * width.
     */
    private RelativeLayout getBtnGuesttLayout(){
        RelativeLayout layout=new RelativeLayout(context);

        //btn_login_guest
        ImageView login_guest_img=new ImageView(context);
        LayoutParams lp_illustration_img=new LayoutParams(TxwyLayout.L1080P.w(60),TxwyLayout.L1080P.h(42));
        lp_illustration_img.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_illustration_img.rightMargin=TxwyLayout.L1080P.w(15);
        login_guest_img.setId(XDHelper.getIdentifier(context,"iv_guest_login","id"));
        login_guest_img.setImageResource(XDHelper.getIdentifier(context,"v4_txwy_login_guest","drawable"));
        layout.addView(login_guest_img,lp_illustration_img);

        //textView_guest
        TextView textView_xd=new TextView(context);
        LayoutParams lp_textView_xd=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp_textView_xd.addRule(RelativeLayout.RIGHT_OF, login_guest_img.getId());
        lp_textView_xd.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label uses the literal id 104104, which must not collide with the ids resolved by
        // name.
        textView_xd.setId(104104);
        textView_xd.setText(context.getResources().getString(XDHelper.getIdentifier(context,"GUEST_LOGIN_TEXT","string")));
        textView_xd.setTextColor(0xffb5b3b4);
        textView_xd.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(35.0f));
        layout.addView(textView_xd,lp_textView_xd);

        return layout;
    }

    /**
     * Builds a row shaped like the guest row, but the icon and label both depend on
     * ConfigInfoUtil.isOpenLoginHtml. When it returns true, the row shows the phone-number icon
     * and LOGIN_THIRD_VIEW_PHONE_NUMBER_LOGIN; when false, it shows the account icon and
     * LOGIN_THIRD_VIEW_OTHER_TYPE_ACCOUNT.
     */
    private RelativeLayout getBtnAccountLayout(){
        RelativeLayout layout_xd=new RelativeLayout(context);


        //btn_login_xd
        ImageView login_xd_img=new ImageView(context);
        LayoutParams lp_illustration_img=new LayoutParams(TxwyLayout.L1080P.w(60),TxwyLayout.L1080P.h(42));
        lp_illustration_img.addRule(RelativeLayout.CENTER_VERTICAL);
        // The icon is pinned to the left edge, and the label's RIGHT_OF rule anchors to the icon's
        // id, so that id is set before the label is added.
        lp_illustration_img.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp_illustration_img.rightMargin=TxwyLayout.L1080P.w(15);
        login_xd_img.setId(XDHelper.getIdentifier(context,"iv_login","id"));
        if (ConfigInfoUtil.isOpenLoginHtml(context)){
            login_xd_img.setImageResource(XDHelper.getIdentifier(context,"v4_txwy_login_phonenumber","drawable"));
        }else {
            login_xd_img.setImageResource(XDHelper.getIdentifier(context,"v4_txwy_login_xd","drawable"));
        }

        layout_xd.addView(login_xd_img,lp_illustration_img);
        //textView_xd
        TextView textView_xd=new TextView(context);
        LayoutParams lp_textView_xd=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp_textView_xd.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_textView_xd.addRule(RelativeLayout.RIGHT_OF, login_xd_img.getId());
        // The config is read a second time here, not cached, so the icon and label only match if
        // isOpenLoginHtml returns the same value on both calls.
        if (ConfigInfoUtil.isOpenLoginHtml(context)){//是否开启手机号登录
            textView_xd.setText(context.getResources().getString(XDHelper.getIdentifier(context,"LOGIN_THIRD_VIEW_PHONE_NUMBER_LOGIN","string")));
        }else {//账号登录
            textView_xd.setText(context.getResources().getString(XDHelper.getIdentifier(context,"LOGIN_THIRD_VIEW_OTHER_TYPE_ACCOUNT","string")));
        }

        textView_xd.setTextColor(0xffb5b3b4);
        textView_xd.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(35.0f));
        layout_xd.addView(textView_xd,lp_textView_xd);

        // The caller has to supply this row's own layout params and id when it adds the row to a
        // parent.
        return layout_xd;
    }
}
