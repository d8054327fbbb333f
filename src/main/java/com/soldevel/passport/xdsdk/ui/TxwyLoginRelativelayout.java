/*
 * Builds an account-login screen in code: a full-size transparent RelativeLayout holding one
 * centered card. The card has back and close controls, a logo, username and password fields,
 * register and login buttons, a forgot-password link, and a bottom strip with Google and Facebook
 * buttons and a caption. The constructor runs initBase first and then exactly one of two builders,
 * chosen by Utils.isHorizontal. Both builders create the same views with the same resource-derived
 * ids but differ in sizes and placement. Every size passes through TxwyLayout.L1080P, resources
 * are looked up by name through XDHelper.getIdentifier, and no click listeners or input handling
 * are attached here.
 */
package com.soldevel.passport.xdsdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;
import com.soldevel.passport.xdsdk.utils.Utils;
import com.soldevel.passport.xdsdk.wight.ClearableEditText;

/**
 * 账号登录
 */
@Deprecated
public class TxwyLoginRelativelayout extends RelativeLayout {
    /**
     * Tag for the LogUtil debug message that records which orientation builder ran.
     */
    private final String TAG = "TxwyLoginRelativelayout";
    /**
     * These four fixed ids exist only so RelativeLayout rules (BELOW, RIGHT_OF) can point at the
     * input rows and their icons. Each one must differ from the id of every sibling in the same
     * parent, or a rule would resolve to the wrong view.
     */
    private final int ID_ACCOUNT_LAYOUT = 1111;
    private final int ID_ACCOUNT_LAYOUT_ICON = 2222;
    private final int ID_PASSWORD_LAYOUT = 3333;
    private final int ID_PASSWORD_LAYOUT_ICON = 4444;
    /**
     * Both builders read this field, not the constructor parameter, for every view they create and
     * every resource lookup.
     */
    private Activity context;

    /**
     * The field is assigned before any builder runs because the builders depend on it. Only one
     * orientation's layout is ever built per instance.
     */
    public TxwyLoginRelativelayout(Activity context) {
        super(context);
        this.context = context;
        initBase();
        if (Utils.isHorizontal(context)) {
            initHorizontalView();
        } else {
            initPortraitView();
        }

    }

    /**
     * Makes the outer layout transparent and full size, so only the card drawn by a builder is
     * visible over what lies behind.
     */
    private void initBase() {
        this.setBackgroundColor(Color.TRANSPARENT);
        // Overwrites the shared configuration's orientation field directly
        Configuration config = getResources().getConfiguration();
        // Nothing in this class reads orientation back. The constructor chooses its builder from
        // Utils.isHorizontal, which is called after this method returns.
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Filling the parent is what lets the card's CENTER_IN_PARENT rule center it on the whole
        // available area.
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
    }

    /**
     * Lays out a wide card: the logo sits in a left column and the inputs and buttons in a right
     * column, both measured from the card's top and right edges.
     */
    private void initHorizontalView() {
        LogUtil.d(TAG, "横屏");


        RelativeLayout contentLayout = new RelativeLayout(context);
        // The card is 1000 by 670 in the units given to w() and h(). Every offset below is
        // measured inside this card, not inside the outer layout.
        LayoutParams layoutParams = new LayoutParams(TxwyLayout.L1080P.w(1000), TxwyLayout.L1080P.h(670));
        layoutParams.addRule(CENTER_IN_PARENT);

        // Alpha on the card also applies to every child added to it, so the fields and buttons
        // share the same slight translucency.
        contentLayout.setAlpha(0.97f);

        contentLayout.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_mainbg", "drawable"));
        addView(contentLayout, layoutParams);


        // The back control is a 61 by 79 wrapper around a 21 by 39 image. The wrapper, not the
        // image, carries the btn_back id, so its whole area is the control found by that id.
        RelativeLayout backLayout = new RelativeLayout(context);
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(61), TxwyLayout.L1080P.h(79));
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        backLayout.setId(XDHelper.getIdentifier(context, "btn_back", "id"));
        contentLayout.addView(backLayout, layoutParams);

        //返回按钮
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(21), TxwyLayout.L1080P.h(39));
        // Centers the arrow image inside the larger wrapper.
        layoutParams.addRule(CENTER_IN_PARENT);
        ImageView backImg = new ImageView(context);
        backImg.setImageResource(XDHelper.getIdentifier(context, "txwy_xd_btn_back", "drawable"));
        backLayout.addView(backImg, layoutParams);
        XDHelper.word(backLayout, "Back");

        // The close control uses the same pattern: a 76 by 76 wrapper with the btn_close id,
        // around a 36 by 36 image centered within it.
        RelativeLayout closeLayout = new RelativeLayout(context);
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(76), TxwyLayout.L1080P.h(76));
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        closeLayout.setId(XDHelper.getIdentifier(context, "btn_close", "id"));
        contentLayout.addView(closeLayout, layoutParams);

        //关闭按钮
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(36), TxwyLayout.L1080P.h(36));
        layoutParams.addRule(CENTER_IN_PARENT);
        ImageView closeImg = new ImageView(context);
        closeImg.setImageResource(XDHelper.getIdentifier(context, "txwy_xd_btn_close", "drawable"));
        closeLayout.addView(closeImg, layoutParams);
        XDHelper.word(closeLayout, "Close");


        ImageView logoImg = new ImageView(context);
        // The logo spans 30 to 294 across (left margin 30 plus width 264). The input rows start at
        // 320, which leaves a 26-unit gap between the logo and the right column.
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(264), TxwyLayout.L1080P.h(219));
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.topMargin = TxwyLayout.L1080P.h(168);
        layoutParams.leftMargin = TxwyLayout.L1080P.w(30);
        logoImg.setId(XDHelper.getIdentifier(context, "iv_logo", "id"));
        logoImg.setImageResource(XDHelper.getIdentifier(context, "v3_txwy_logo", "drawable"));
        contentLayout.addView(logoImg, layoutParams);


        RelativeLayout inputAccountLayout = new RelativeLayout(context);
        inputAccountLayout.setId(ID_ACCOUNT_LAYOUT);
        // The row is 590 wide with right margin 90 inside the 1000-wide card, so it spans 320 to
        // 910 across. Its top is at 90 and its bottom at 188.
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(590), TxwyLayout.L1080P.h(98));
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = TxwyLayout.L1080P.h(90);
        layoutParams.rightMargin = TxwyLayout.L1080P.w(90);
        inputAccountLayout.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_edittext", "drawable"));
        contentLayout.addView(inputAccountLayout, layoutParams);


        // The user icon sits 26 units from the row's left edge and is vertically centered. Its
        // fixed id is what the edit text's RIGHT_OF rule points at.
        View viewIcon = new View(context);
        LayoutParams layoutParams1 = new LayoutParams(TxwyLayout.L1080P.w(36), TxwyLayout.L1080P.h(51));
        layoutParams1.addRule(ALIGN_PARENT_LEFT);
        layoutParams1.addRule(CENTER_VERTICAL);
        layoutParams1.leftMargin = TxwyLayout.L1080P.w(26);
        viewIcon.setId(ID_ACCOUNT_LAYOUT_ICON);
        viewIcon.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_ico_user", "drawable"));
        inputAccountLayout.addView(viewIcon, layoutParams1);


        ClearableEditText accountEditText = new ClearableEditText(context);
        // With RIGHT_OF the icon and width MATCH_PARENT, the field starts 24 units past the icon
        // and extends to the row's right edge. Its height of 98 equals the row height here.
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(98));
        layoutParams2.addRule(RIGHT_OF, viewIcon.getId());
        layoutParams2.addRule(CENTER_VERTICAL);
        layoutParams2.leftMargin = TxwyLayout.L1080P.w(24);
        accountEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        accountEditText.setHint(context.getResources()
                .getString(XDHelper.getIdentifier(context, "TXWY_XD_INPUT_USERNAME", "string")));
        accountEditText.setSingleLine();
        accountEditText.setTextColor(Color.BLACK);
        accountEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(40));

        // The id comes from a resource name rather than a fixed constant, so the same id is used
        // in both orientations.
        accountEditText.setId(XDHelper.getIdentifier(context, "et_input_username", "id"));
        accountEditText.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_edittext", "drawable"));
        inputAccountLayout.addView(accountEditText, layoutParams2);

        // The password row has the same width and right margin as the account row, so their edges
        // line up. It starts 20 below the account row, at 208, and ends at 306.
        RelativeLayout inputPasswordLayout = new RelativeLayout(context);
        inputPasswordLayout.setId(ID_PASSWORD_LAYOUT);
        LayoutParams layoutParams3 = new LayoutParams(TxwyLayout.L1080P.w(590), TxwyLayout.L1080P.h(98));
        layoutParams3.addRule(BELOW, inputAccountLayout.getId());
        layoutParams3.addRule(ALIGN_PARENT_RIGHT);
        layoutParams3.topMargin = TxwyLayout.L1080P.h(20);
        layoutParams3.rightMargin = TxwyLayout.L1080P.w(90);
        inputPasswordLayout.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_edittext", "drawable"));
        contentLayout.addView(inputPasswordLayout, layoutParams3);


        // The password icon mirrors the account icon's position but is 42 tall instead of 51.
        View viewPwd = new View(context);
        LayoutParams layoutParams4 = new LayoutParams(TxwyLayout.L1080P.w(36), TxwyLayout.L1080P.h(42));
        layoutParams4.addRule(ALIGN_PARENT_LEFT);
        layoutParams4.addRule(CENTER_VERTICAL);
        layoutParams4.leftMargin = TxwyLayout.L1080P.w(26);
        viewPwd.setId(ID_PASSWORD_LAYOUT_ICON);
        viewPwd.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_ico_pwd", "drawable"));
        inputPasswordLayout.addView(viewPwd, layoutParams4);

        ClearableEditText passwordEditText = new ClearableEditText(context);
        LayoutParams layoutParams5 = new LayoutParams(LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(98));
        layoutParams5.addRule(RIGHT_OF, viewPwd.getId());
        layoutParams5.addRule(CENTER_VERTICAL);
        layoutParams5.leftMargin = TxwyLayout.L1080P.w(24);
        passwordEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        passwordEditText.setHint(context.getResources()
                .getString(XDHelper.getIdentifier(context, "TXWY_XD_INPUT_PASSWORD", "string")));
        passwordEditText.setSingleLine();
        passwordEditText.setTextColor(Color.BLACK);
        passwordEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(40));
        passwordEditText.setId(XDHelper.getIdentifier(context, "et_input_password", "id"));
        passwordEditText.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_edittext", "drawable"));
        // The password variation masks the typed characters. The account field has no such input
        // type and shows its text.
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputPasswordLayout.addView(passwordEditText, layoutParams5);

        Button registerBtn = new Button(context);
        // The two 280-wide buttons sit under the password row, aligned to its left and right
        // edges. Within the 590-wide row this leaves a 30-unit gap between them (590 − 2×280).
        // Their tops are 32 below the row, at 338, and their bottoms are at 426.
        LayoutParams layoutParams6 = new LayoutParams(TxwyLayout.L1080P.w(280), TxwyLayout.L1080P.h(88));
        layoutParams6.addRule(BELOW, inputPasswordLayout.getId());
        layoutParams6.addRule(ALIGN_LEFT, inputPasswordLayout.getId());
        layoutParams6.topMargin = TxwyLayout.L1080P.h(32);
        registerBtn.setId(XDHelper.getIdentifier(context, "btn_register", "id"));
        registerBtn.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_register_button", "drawable"));
        registerBtn.setTextColor(Color.WHITE);
        registerBtn.setText(context.getResources().getString(XDHelper.getIdentifier(context, "TXWY_XD_REGISTER", "string")));
        registerBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(40));
        registerBtn.setGravity(Gravity.CENTER);
        // Near-zero padding leaves the full 88-unit height for the label.
        registerBtn.setPadding(1, 1, 1, 1);
        contentLayout.addView(registerBtn, layoutParams6);
        Button loginBtn = new Button(context);
        // ALIGN_RIGHT puts the login button's right edge on the password row's right edge, at 910
        // across.
        LayoutParams layoutParams7 = new LayoutParams(TxwyLayout.L1080P.w(280), TxwyLayout.L1080P.h(88));
        layoutParams7.addRule(BELOW, inputPasswordLayout.getId());
        layoutParams7.addRule(ALIGN_RIGHT, inputPasswordLayout.getId());
        layoutParams7.topMargin = TxwyLayout.L1080P.h(32);
        loginBtn.setId(XDHelper.getIdentifier(context, "btn_submit", "id"));
        loginBtn.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_button", "drawable"));
        loginBtn.setTextColor(Color.WHITE);
        loginBtn.setText(context.getResources().getString(XDHelper.getIdentifier(context, "TXWY_XD_LOGIN", "string")));
        loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(40));
        loginBtn.setGravity(Gravity.CENTER);
        loginBtn.setPadding(1, 1, 1, 1);
        contentLayout.addView(loginBtn, layoutParams7);

        TextView forgetPwd = new TextView(context);
        // A fresh LayoutParams object is needed here. loginBtn keeps a reference to the one it was
        // added with, so mutating that object would also move loginBtn.
        layoutParams7 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams7.addRule(BELOW, registerBtn.getId());
        layoutParams7.addRule(ALIGN_LEFT, registerBtn.getId());
        // The link sits 24 below the register button (from 426 to 450) and shares its left edge.
        layoutParams7.topMargin = TxwyLayout.L1080P.h(24);
        forgetPwd.setText(context.getResources()
                .getString(XDHelper.getIdentifier(context, "TXWY_XD_FORGET_PASSWORD", "string")));
        forgetPwd.setTextColor(0xFF8B6E64);
        forgetPwd.setId(XDHelper.getIdentifier(context, "tv_forget_password", "id"));
        forgetPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(35));
        contentLayout.addView(forgetPwd, layoutParams7);

        //google,facebook 图标
        RelativeLayout bottomLayout = new RelativeLayout(context);
        // The strip is full card width and 120 tall at the bottom, so in the 670-tall card it
        // starts at 550. That is below the forgot-password link's top at 450.
        LayoutParams layoutParams8 = new LayoutParams(LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(120));
        layoutParams8.addRule(ALIGN_PARENT_BOTTOM);
        bottomLayout.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_mainbg_bottom", "drawable"));
        contentLayout.addView(bottomLayout, layoutParams8);

        //google 图标
        Button googleBtn = new Button(context);
        LayoutParams layoutParams9 = new LayoutParams(TxwyLayout.L1080P.w(54), TxwyLayout.L1080P.h(54));
        layoutParams9.addRule(CENTER_VERTICAL);
        layoutParams9.addRule(ALIGN_PARENT_RIGHT);
        // A right margin of 90 inside a full-width strip puts the Google button's right edge at
        // 910, the same edge as the input rows and the login button.
        layoutParams9.rightMargin = TxwyLayout.L1080P.w(90);
        googleBtn.setId(XDHelper.getIdentifier(context, "btn_gg_login", "id"));
        googleBtn.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_btn_small_google", "drawable"));
        bottomLayout.addView(googleBtn, layoutParams9);
        XDHelper.word(googleBtn, "Google");

        Button facebookBtn = new Button(context);
        LayoutParams layoutParams10 = new LayoutParams(TxwyLayout.L1080P.w(54), TxwyLayout.L1080P.h(54));
        layoutParams10.addRule(CENTER_VERTICAL);
        // The Facebook button goes 30 units to the left of the Google button. Its id, set next, is
        // in turn the anchor for the caption.
        layoutParams10.addRule(LEFT_OF, googleBtn.getId());
        layoutParams10.rightMargin = TxwyLayout.L1080P.w(30);
        facebookBtn.setId(XDHelper.getIdentifier(context, "btn_fb_login", "id"));
        facebookBtn.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_btn_small_facebook", "drawable"));
        bottomLayout.addView(facebookBtn, layoutParams10);
        XDHelper.word(facebookBtn, "Facebook");


        TextView otherAlert = new TextView(context);
        layoutParams10 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The caption ends 60 units left of the Facebook button and grows leftward to fit its
        // wrap-content width.
        layoutParams10.addRule(LEFT_OF, facebookBtn.getId());
        layoutParams10.rightMargin = TxwyLayout.L1080P.w(60);
        layoutParams10.addRule(CENTER_VERTICAL);
        otherAlert.setTextColor(0xFF8B6E64);
        // The px unit means the value from getFontSize is used as raw pixels, so the system
        // font-size setting does not scale this text. The same holds for every setTextSize call in
        // this class.
        otherAlert.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(35));
        otherAlert.setText(context.getResources()
                .getString(XDHelper.getIdentifier(context, "TXWY_XD_THIRD_LOGIN", "string")));
        bottomLayout.addView(otherAlert, layoutParams10);
    }


    /**
     * Lays out a tall card with everything stacked in one centered column. It builds the same
     * views and ids as the horizontal builder, with larger rows and buttons and a different logo
     * image.
     */
    private void initPortraitView() {
        LogUtil.d(TAG, "竖屏");

        RelativeLayout contentLayout = new RelativeLayout(context);
        // The card is 960 by 968 in the units given to w() and h(), centered in the outer layout.
        LayoutParams layoutParams = new LayoutParams(TxwyLayout.L1080P.w(960), TxwyLayout.L1080P.h(968));
        layoutParams.addRule(CENTER_IN_PARENT);

        contentLayout.setAlpha(0.97f);

        contentLayout.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_mainbg", "drawable"));
        addView(contentLayout, layoutParams);


        // The back and close controls repeat the horizontal builder's sizes and ids unchanged.
        RelativeLayout backLayout = new RelativeLayout(context);
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(61), TxwyLayout.L1080P.h(79));
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        backLayout.setId(XDHelper.getIdentifier(context, "btn_back", "id"));
        contentLayout.addView(backLayout, layoutParams);

        //返回按钮
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(21), TxwyLayout.L1080P.h(39));
        layoutParams.addRule(CENTER_IN_PARENT);
        ImageView backImg = new ImageView(context);
        backImg.setImageResource(XDHelper.getIdentifier(context, "txwy_xd_btn_back", "drawable"));
        backLayout.addView(backImg, layoutParams);
        XDHelper.word(backLayout, "Back");

        RelativeLayout closeLayout = new RelativeLayout(context);
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(76), TxwyLayout.L1080P.h(76));
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        closeLayout.setId(XDHelper.getIdentifier(context, "btn_close", "id"));
        contentLayout.addView(closeLayout, layoutParams);

        //关闭按钮
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(36), TxwyLayout.L1080P.h(36));
        layoutParams.addRule(CENTER_IN_PARENT);
        ImageView closeImg = new ImageView(context);
        closeImg.setImageResource(XDHelper.getIdentifier(context, "txwy_xd_btn_close", "drawable"));
        closeLayout.addView(closeImg, layoutParams);
        XDHelper.word(closeLayout, "Close");


        ImageView logoImg = new ImageView(context);
        // The 528 by 120 logo is centered horizontally, 60 from the top, so its bottom is at 180.
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(528), TxwyLayout.L1080P.h(120));
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.topMargin = TxwyLayout.L1080P.h(60);
        logoImg.setId(XDHelper.getIdentifier(context, "iv_logo", "id"));
        logoImg.setImageResource(XDHelper.getIdentifier(context, "v3_txwy_main_logo", "drawable"));
        contentLayout.addView(logoImg, layoutParams);


        RelativeLayout inputAccountLayout = new RelativeLayout(context);
        inputAccountLayout.setId(ID_ACCOUNT_LAYOUT);
        // The account row is 800 by 122, centered, with its top 54 below the logo (at 234) and its
        // bottom at 356. The logo's id is set before this BELOW rule reads it.
        layoutParams = new LayoutParams(TxwyLayout.L1080P.w(800), TxwyLayout.L1080P.h(122));
        layoutParams.addRule(BELOW, logoImg.getId());
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.topMargin = TxwyLayout.L1080P.h(54);
        inputAccountLayout.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_edittext", "drawable"));
        contentLayout.addView(inputAccountLayout, layoutParams);


        View viewIcon = new View(context);
        LayoutParams layoutParams1 = new LayoutParams(TxwyLayout.L1080P.w(36), TxwyLayout.L1080P.h(51));
        layoutParams1.addRule(ALIGN_PARENT_LEFT);
        layoutParams1.addRule(CENTER_VERTICAL);
        layoutParams1.leftMargin = TxwyLayout.L1080P.w(26);
        viewIcon.setId(ID_ACCOUNT_LAYOUT_ICON);
        viewIcon.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_ico_user", "drawable"));
        inputAccountLayout.addView(viewIcon, layoutParams1);


        ClearableEditText accountEditText = new ClearableEditText(context);
        // The field stays 98 tall inside a 122-tall row. CENTER_VERTICAL leaves 12 units of the
        // row's background showing above and below it.
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(98));
        layoutParams2.addRule(RIGHT_OF, viewIcon.getId());
        layoutParams2.addRule(CENTER_VERTICAL);
        layoutParams2.leftMargin = TxwyLayout.L1080P.w(24);
        accountEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        accountEditText.setHint(context.getResources()
                .getString(XDHelper.getIdentifier(context, "TXWY_XD_INPUT_USERNAME", "string")));
        accountEditText.setSingleLine();
        accountEditText.setTextColor(Color.BLACK);
        accountEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(40));

        accountEditText.setId(XDHelper.getIdentifier(context, "et_input_username", "id"));
        accountEditText.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_edittext", "drawable"));
        inputAccountLayout.addView(accountEditText, layoutParams2);

        RelativeLayout inputPasswordLayout = new RelativeLayout(context);
        inputPasswordLayout.setId(ID_PASSWORD_LAYOUT);
        // The password row starts 26 below the account row (at 382) and ends at 504. Both rows are
        // centered at the same width, so their edges line up.
        LayoutParams layoutParams3 = new LayoutParams(TxwyLayout.L1080P.w(800), TxwyLayout.L1080P.h(122));
        layoutParams3.addRule(BELOW, inputAccountLayout.getId());
        layoutParams3.addRule(CENTER_HORIZONTAL);
        layoutParams3.topMargin = TxwyLayout.L1080P.h(26);
        inputPasswordLayout.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_edittext", "drawable"));
        contentLayout.addView(inputPasswordLayout, layoutParams3);


        View viewPwd = new View(context);
        LayoutParams layoutParams4 = new LayoutParams(TxwyLayout.L1080P.w(36), TxwyLayout.L1080P.h(42));
        layoutParams4.addRule(ALIGN_PARENT_LEFT);
        layoutParams4.addRule(CENTER_VERTICAL);
        layoutParams4.leftMargin = TxwyLayout.L1080P.w(26);
        viewPwd.setId(ID_PASSWORD_LAYOUT_ICON);
        viewPwd.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_ico_pwd", "drawable"));
        inputPasswordLayout.addView(viewPwd, layoutParams4);

        ClearableEditText passwordEditText = new ClearableEditText(context);
        LayoutParams layoutParams5 = new LayoutParams(LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(98));
        layoutParams5.addRule(RIGHT_OF, viewPwd.getId());
        layoutParams5.addRule(CENTER_VERTICAL);
        layoutParams5.leftMargin = TxwyLayout.L1080P.w(24);
        passwordEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        passwordEditText.setHint(context.getResources()
                .getString(XDHelper.getIdentifier(context, "TXWY_XD_INPUT_PASSWORD", "string")));
        passwordEditText.setSingleLine();
        passwordEditText.setTextColor(Color.BLACK);
        passwordEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(40));
        passwordEditText.setId(XDHelper.getIdentifier(context, "et_input_password", "id"));
        passwordEditText.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_edittext", "drawable"));
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputPasswordLayout.addView(passwordEditText, layoutParams5);

        Button registerBtn = new Button(context);
        // The two 380-wide buttons, aligned to the edges of the 800-wide password row, leave a
        // 40-unit gap between them (800 − 2×380). They run from 558 to 673 vertically.
        LayoutParams layoutParams6 = new LayoutParams(TxwyLayout.L1080P.w(380), TxwyLayout.L1080P.h(115));
        layoutParams6.addRule(BELOW, inputPasswordLayout.getId());
        layoutParams6.addRule(ALIGN_LEFT, inputPasswordLayout.getId());
        layoutParams6.topMargin = TxwyLayout.L1080P.h(54);
        registerBtn.setId(XDHelper.getIdentifier(context, "btn_register", "id"));
        registerBtn.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_register_button", "drawable"));
        registerBtn.setTextColor(Color.WHITE);
        registerBtn.setText(context.getResources().getString(XDHelper.getIdentifier(context, "TXWY_XD_REGISTER", "string")));
        registerBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(40));
        registerBtn.setGravity(Gravity.CENTER);
        registerBtn.setPadding(1, 1, 1, 1);
        contentLayout.addView(registerBtn, layoutParams6);
        Button loginBtn = new Button(context);
        LayoutParams layoutParams7 = new LayoutParams(TxwyLayout.L1080P.w(380), TxwyLayout.L1080P.h(115));
        layoutParams7.addRule(BELOW, inputPasswordLayout.getId());
        layoutParams7.addRule(ALIGN_RIGHT, inputPasswordLayout.getId());
        layoutParams7.topMargin = TxwyLayout.L1080P.h(54);
        loginBtn.setId(XDHelper.getIdentifier(context, "btn_submit", "id"));
        loginBtn.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_button", "drawable"));
        loginBtn.setTextColor(Color.WHITE);
        loginBtn.setText(context.getResources().getString(XDHelper.getIdentifier(context, "TXWY_XD_LOGIN", "string")));
        loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(40));
        loginBtn.setGravity(Gravity.CENTER);
        loginBtn.setPadding(1, 1, 1, 1);
        contentLayout.addView(loginBtn, layoutParams7);

        TextView forgetPwd = new TextView(context);
        // A fresh LayoutParams object is needed because loginBtn still holds the previous one.
        layoutParams7 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams7.addRule(BELOW, registerBtn.getId());
        layoutParams7.addRule(ALIGN_LEFT, registerBtn.getId());
        // The link starts 32 below the register button, at 705.
        layoutParams7.topMargin = TxwyLayout.L1080P.h(32);
        forgetPwd.setText(context.getResources()
                .getString(XDHelper.getIdentifier(context, "TXWY_XD_FORGET_PASSWORD", "string")));
        forgetPwd.setTextColor(0xFF8B6E64);
        forgetPwd.setId(XDHelper.getIdentifier(context, "tv_forget_password", "id"));
        forgetPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(35));
        contentLayout.addView(forgetPwd, layoutParams7);

        //google,facebook 图标
        RelativeLayout bottomLayout = new RelativeLayout(context);
        // In the 968-tall card the 120-tall strip starts at 848, below the forgot-password link.
        LayoutParams layoutParams8 = new LayoutParams(LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(120));
        layoutParams8.addRule(ALIGN_PARENT_BOTTOM);
        bottomLayout.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_round_mainbg_bottom", "drawable"));
        contentLayout.addView(bottomLayout, layoutParams8);

        //google 图标
        Button googleBtn = new Button(context);
        LayoutParams layoutParams9 = new LayoutParams(TxwyLayout.L1080P.w(54), TxwyLayout.L1080P.h(54));
        layoutParams9.addRule(CENTER_VERTICAL);
        layoutParams9.addRule(ALIGN_PARENT_RIGHT);
        // The right margin of 90 is kept from the horizontal builder. Here the centered 800-wide
        // input rows end 80 from the card's right edge (960 − 800 = 160, split evenly), so the
        // Google button does not line up with them.
        layoutParams9.rightMargin = TxwyLayout.L1080P.w(90);
        googleBtn.setId(XDHelper.getIdentifier(context, "btn_gg_login", "id"));
        googleBtn.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_btn_small_google", "drawable"));
        bottomLayout.addView(googleBtn, layoutParams9);
        XDHelper.word(googleBtn, "Google");

        Button facebookBtn = new Button(context);
        LayoutParams layoutParams10 = new LayoutParams(TxwyLayout.L1080P.w(54), TxwyLayout.L1080P.h(54));
        layoutParams10.addRule(CENTER_VERTICAL);
        // The Facebook button, then the caption, chain leftward from the Google button with the
        // same 30- and 60-unit gaps as the horizontal builder.
        layoutParams10.addRule(LEFT_OF, googleBtn.getId());
        layoutParams10.rightMargin = TxwyLayout.L1080P.w(30);
        facebookBtn.setId(XDHelper.getIdentifier(context, "btn_fb_login", "id"));
        facebookBtn.setBackgroundResource(XDHelper.getIdentifier(context, "txwy_xd_btn_small_facebook", "drawable"));
        bottomLayout.addView(facebookBtn, layoutParams10);
        XDHelper.word(facebookBtn, "Facebook");


        TextView otherAlert = new TextView(context);
        layoutParams10 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams10.addRule(LEFT_OF, facebookBtn.getId());
        layoutParams10.rightMargin = TxwyLayout.L1080P.w(60);
        layoutParams10.addRule(CENTER_VERTICAL);
        otherAlert.setTextColor(0xFF8B6E64);
        otherAlert.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(35));
        otherAlert.setText(context.getResources()
                .getString(XDHelper.getIdentifier(context, "TXWY_XD_THIRD_LOGIN", "string")));
        bottomLayout.addView(otherAlert, layoutParams10);
    }
}
