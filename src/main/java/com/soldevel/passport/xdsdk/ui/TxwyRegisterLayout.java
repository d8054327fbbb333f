/*
 * Builds the quick-registration screen in code as a full-screen transparent RelativeLayout holding
 * one centered card. The constructor stores the Activity, makes this view fill its parent, then
 * builds the card's rows from top to bottom: back button and logo, account field, password field,
 * a verification-code field with an image beside it, the register button, and a bottom row of
 * third-party sign-in buttons. Each row is anchored to the one above with a RelativeLayout BELOW
 * rule, so the anchor's id must be set before its getId() is read for that rule. Controls get
 * named ids through XDHelper.getIdentifier, while the row containers use the fixed numeric ids. No
 * listeners or input handling are attached in this class.
 */
package com.soldevel.passport.xdsdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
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
import com.soldevel.passport.xdsdk.wight.ClearableEditText;

/**
 * 描述: 快速注册页面布局</br>
 */
public class TxwyRegisterLayout extends RelativeLayout {


    /**
     * TAG labels this class's LogUtil output. The fixed int ids below belong to the row containers
     * and the two field icons; sibling rules such as BELOW and RIGHT_OF find those views by these
     * numbers, so ids must differ within each parent.
     */
    private final String TAG = "TxwyRegisterLayout";

    // 用户名布局ID
    private final int ID_ACCOUNT_LAYOUT = 1111;
    // 用户名布局图标ID
    private final int ID_ACCOUNT_LAYOUT_ICON = 2222;

    // 密码布局ID
    private final int ID_PASSWORD_LAYOUT = 3333;
    // 密码布局图标ID
    private final int ID_PASSWORD_LAYOUT_ICON = 4444;

    // 验证码布局ID
    private final int ID_VERIFYCODE_LAYOUT = 5555;


    /**
     * The hosting Activity; every child view is built with it, and every drawable, id and
     * localized string is looked up against it.
     */
    private Activity context;


    /**
     * Fills the parent first, then builds the whole view tree at once, so the screen is complete
     * when construction returns and nothing is added later.
     */
    public TxwyRegisterLayout(Activity context) {
        super(context);
        this.context = context;

        initBase();
        initView();
    }

    /**
     * 初始化本布局的基本属性
     */
    private void initBase() {
        // Transparent, so only the card's drawable is painted and the area around the card shows
        // whatever lies beneath this view.
        this.setBackgroundColor(Color.TRANSPARENT);
        Resources resources = this.getResources();
        Configuration c = resources.getConfiguration();
        c.orientation = Configuration.ORIENTATION_LANDSCAPE;

        // 设置自身宽高为全屏
        RelativeLayout.LayoutParams lp = null;
        // Filling the parent in both directions lets the card's CENTER_IN_PARENT rule center it in
        // the whole host area.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
    }


    /**
     * Builds one landscape arrangement; nothing here reads the orientation, so the same tree is
     * produced every time. Sizes and margins are design-unit values passed through
     * TxwyLayout.L1080P.w and h, and text sizes use COMPLEX_UNIT_PX, so getFontSize's result is
     * applied as pixels as-is.
     */
    private void initView() {


            LogUtil.d(TAG,"横屏");
            // ------------------------横屏------------------------------------------------------------

            /******************主体布局***********************/
            // 主体布局背景
            RelativeLayout contentLayout = new RelativeLayout(context);
            // The card is 1000 by 770 design units; every margin below is measured inside it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    TxwyLayout.L1080P.w(1000),
                    TxwyLayout.L1080P.h(770)
            );
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setBackgroundResource(XDHelper.getIdentifier(context, "v4_txwy_xd_login_main_bg","drawable"));
            this.addView(contentLayout,layoutParams);


            /******************顶部布局***********************/

            // 返回按钮布局
            RelativeLayout backLayout = new RelativeLayout(context);
            // A 71 by 79 touch area at the card's top-left corner; the 21 by 39 arrow icon is
            // centered inside it, so the target is larger than the icon.
            layoutParams = new RelativeLayout.LayoutParams(
                    TxwyLayout.L1080P.w(71),
                    TxwyLayout.L1080P.h(79)
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The btn_back id goes on the container, not on the icon, so the control registered
            // under that name is the whole 71 by 79 area.
            backLayout.setId(XDHelper.getIdentifier(context,"btn_back","id"));
            contentLayout.addView(backLayout,layoutParams);

            // 返回按钮图标
            layoutParams = new RelativeLayout.LayoutParams(
                    TxwyLayout.L1080P.w(21),
                    TxwyLayout.L1080P.h(39)
            );
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ImageView backImg = new ImageView(context);
            backImg.setImageResource(XDHelper.getIdentifier(context, "v4_txwy_xd_btn_back", "drawable"));
            backLayout.addView(backImg,layoutParams);
            // The back container, like the Google, Facebook and Twitter buttons further down, is
            // passed to XDHelper.word with an English label.
            XDHelper.word(backLayout, "Back");


            // 游戏logo
            ImageView logoImg = new ImageView(context);
            layoutParams = new RelativeLayout.LayoutParams(
                    TxwyLayout.L1080P.w(600),
                    TxwyLayout.L1080P.h(120)
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = TxwyLayout.L1080P.h(30);
            // Must be set here, before the account row's BELOW rule reads logoImg.getId().
            logoImg.setId(XDHelper.getIdentifier(context,"iv_logo","id"));
            logoImg.setImageResource(XDHelper.getIdentifier(context, "v4_txwy_xd_login_icon","drawable"));
            contentLayout.addView(logoImg,layoutParams);

            /******************填写账号布局***********************/
            // 输入框背景
            RelativeLayout inputAccountLayout = new RelativeLayout(context);
            // The password row's BELOW rule reads this id, so it has to be set before that row is
            // built.
            inputAccountLayout.setId(ID_ACCOUNT_LAYOUT);
            layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    TxwyLayout.L1080P.h(96)
            );
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.BELOW,logoImg.getId());
            layoutParams.topMargin = TxwyLayout.L1080P.h(20);
            // Matching the parent with 106-unit margins on both sides makes the row 1000 - 2 × 106
            // = 788 units wide; the password row repeats these margins so the two fields line up.
            layoutParams.leftMargin = TxwyLayout.L1080P.w(106);
            layoutParams.rightMargin = TxwyLayout.L1080P.w(106);
            inputAccountLayout.setBackgroundResource(XDHelper.getIdentifier(context, "v4_txwy_xd_round_edittext", "drawable"));
            contentLayout.addView(inputAccountLayout,layoutParams);
            // 输入框左侧图标
            View viewIcon = new View(context);
            layoutParams = new RelativeLayout.LayoutParams(
                    TxwyLayout.L1080P.w(47),
                    TxwyLayout.L1080P.h(50)
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = TxwyLayout.L1080P.w(40);
            // The edit field's RIGHT_OF rule depends on this id; the icon sits 40 units from the
            // row's left edge and is 47 units wide.
            viewIcon.setId(ID_ACCOUNT_LAYOUT_ICON);
            viewIcon.setBackgroundResource(XDHelper.getIdentifier(context,"v4_txwy_login_account_ico_user","drawable"));
            inputAccountLayout.addView(viewIcon,layoutParams);
            // 输入框输入域
            ClearableEditText accountEditText = new ClearableEditText(context);
            layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    TxwyLayout.L1080P.h(96)
            );
            // With its own 40-unit margin, text starts 40 + 47 + 40 = 127 units into the row.
            layoutParams.addRule(RelativeLayout.RIGHT_OF,viewIcon.getId());
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = TxwyLayout.L1080P.w(40);
            accountEditText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            // The hint comes from XDHelper.getStringByLocale by key rather than from a literal.
            accountEditText.setHint(XDHelper.getStringByLocale(context,"TXWY_XD_INPUT_USERNAME"));
            accountEditText.setSingleLine();
            accountEditText.setTextColor(0xFFBEBEBE);
            accountEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,TxwyLayout.L1080P.getFontSize(40));
            accountEditText.setId(XDHelper.getIdentifier(context,"et_input_username","id"));
            accountEditText.setBackgroundColor(Color.TRANSPARENT);
            inputAccountLayout.addView(accountEditText,layoutParams);

            /******************填写密码布局***********************/
            RelativeLayout inputPasswordLayout = new RelativeLayout(context);
            inputPasswordLayout.setId(ID_PASSWORD_LAYOUT);
            layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    TxwyLayout.L1080P.h(96)
            );
            layoutParams.addRule(RelativeLayout.BELOW,inputAccountLayout.getId());
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = TxwyLayout.L1080P.h(25);
            layoutParams.leftMargin = TxwyLayout.L1080P.w(106);
            layoutParams.rightMargin = TxwyLayout.L1080P.w(106);
            inputPasswordLayout.setBackgroundResource(XDHelper.getIdentifier(context, "v4_txwy_xd_round_edittext","drawable"));
            contentLayout.addView(inputPasswordLayout,layoutParams);
            // 输入框左侧图标
            View viewPwd = new View(context);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    TxwyLayout.L1080P.w(47),
                    TxwyLayout.L1080P.h(50)
            );
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams1.leftMargin = TxwyLayout.L1080P.w(40);
            viewPwd.setId(ID_PASSWORD_LAYOUT_ICON);
            viewPwd.setBackgroundResource(XDHelper.getIdentifier(context,"v4_txwy_login_account_ico_pwd","drawable"));
            inputPasswordLayout.addView(viewPwd,layoutParams1);
            // 输入框输入域
            ClearableEditText passwordEditText = new ClearableEditText(context);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    TxwyLayout.L1080P.h(96)
            );
            layoutParams2.addRule(RelativeLayout.RIGHT_OF,viewPwd.getId());
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams2.leftMargin = TxwyLayout.L1080P.w(40);
            passwordEditText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            passwordEditText.setHint(XDHelper.getStringByLocale(context,"TXWY_XD_INPUT_PASSWORD"));
            passwordEditText.setSingleLine();
            // The password input type masks the typed characters; apart from that and the hint
            // key, this field is set up the same way as the account field.
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEditText.setTextColor(0xFFBEBEBE);
            passwordEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,TxwyLayout.L1080P.getFontSize(40));
            passwordEditText.setId(XDHelper.getIdentifier(context,"et_input_password","id"));
            passwordEditText.setBackgroundColor(Color.TRANSPARENT);
            inputPasswordLayout.addView(passwordEditText,layoutParams2);


            /******************填写验证码布局***********************/
            RelativeLayout verifycodeLayout = new RelativeLayout(context);
            // Unlike the rows above, this row has a fixed width of 520 units and is pinned to the
            // card's left edge with the same 106-unit margin, so its left edge lines up with the
            // fields above.
            verifycodeLayout.setId(ID_VERIFYCODE_LAYOUT);
            RelativeLayout.LayoutParams layoutParams3 = new LayoutParams(
                    TxwyLayout.L1080P.w(520),
                    TxwyLayout.L1080P.h(96)
            );
            layoutParams3.addRule(RelativeLayout.BELOW,inputPasswordLayout.getId());
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams3.topMargin = TxwyLayout.L1080P.h(25);
            layoutParams3.leftMargin = TxwyLayout.L1080P.w(106);
            verifycodeLayout.setBackgroundResource(XDHelper.getIdentifier(context, "v4_txwy_xd_round_edittext","drawable"));
            contentLayout.addView(verifycodeLayout,layoutParams3);
            // 输入框输入域
            ClearableEditText verificationEText = new ClearableEditText(context);
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                    TxwyLayout.L1080P.w(520),
                    TxwyLayout.L1080P.h(96)
            );
            // Has no horizontal rule, so it sits at the row's left edge plus the 40-unit margin.
            layoutParams4.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams4.leftMargin = TxwyLayout.L1080P.w(40);
            verificationEText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            verificationEText.setHint(XDHelper.getStringByLocale(context,"XD_SDK_MSG_INPUT_CODE"));
            verificationEText.setSingleLine();
            verificationEText.setTextColor(0xFFBEBEBE);
            verificationEText.setTextSize(TypedValue.COMPLEX_UNIT_PX,TxwyLayout.L1080P.getFontSize(40));
            verificationEText.setId(XDHelper.getIdentifier(context,"et_input_verifycode","id"));
            verificationEText.setBackgroundColor(Color.TRANSPARENT);
            verifycodeLayout.addView(verificationEText,layoutParams4);

            // No drawable is set here; the view only gets the img_verifycode id.
            ImageView img = new ImageView(context);
            img.setId(XDHelper.getIdentifier(context,"img_verifycode","id"));
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    TxwyLayout.L1080P.h(96)
            );
            // With both RIGHT_OF the code row and ALIGN_PARENT_RIGHT, RelativeLayout stretches the
            // image between those two edges instead of using MATCH_PARENT. That leaves 1000 - 106
            // - 520 - 40 - 106 = 228 units of width. The same BELOW anchor and 25-unit top margin
            // keep its top level with the code row.
            layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams5.addRule(RelativeLayout.RIGHT_OF,verifycodeLayout.getId());
            layoutParams5.addRule(RelativeLayout.BELOW,inputPasswordLayout.getId());
            layoutParams5.rightMargin = TxwyLayout.L1080P.w(106);
            layoutParams5.leftMargin = TxwyLayout.L1080P.w(40);
            layoutParams5.topMargin = TxwyLayout.L1080P.h(25);
            contentLayout.addView(img,layoutParams5);

            /******************快速注册按钮布局***********************/
            Button registerBtn = new Button(context);
            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
                    TxwyLayout.L1080P.w(575),
                    TxwyLayout.L1080P.h(96)
            );
            // Anchored to the code row; the image beside it shares the same top and height, so the
            // button clears both.
            layoutParams6.addRule(RelativeLayout.BELOW,verifycodeLayout.getId());
            layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams6.topMargin = TxwyLayout.L1080P.h(45);
            registerBtn.setId(XDHelper.getIdentifier(context,"btn_register","id"));
            registerBtn.setBackgroundResource(XDHelper.getIdentifier(context,"v4_txwy_xd_round_button","drawable"));
            registerBtn.setTextColor(0xFFFFFFFF);
            registerBtn.setText(XDHelper.getStringByLocale(context,"TXWY_XD_REGISTER"));
            registerBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,TxwyLayout.L1080P.getFontSize(40));
            registerBtn.setGravity(Gravity.CENTER);
            registerBtn.setPadding(1,1,1,1);
            contentLayout.addView(registerBtn,layoutParams6);

            /******************底部布局***********************/
            RelativeLayout bottomLayout = new RelativeLayout(context);
            // WRAP_CONTENT width with ALIGN_PARENT_RIGHT and a right margin makes this row hug the
            // card's right side, and its width is set by its children.
            RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );
            layoutParams7.addRule(RelativeLayout.BELOW,registerBtn.getId());
            layoutParams7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams7.rightMargin = TxwyLayout.L1080P.h(106);
            layoutParams7.topMargin = TxwyLayout.L1080P.h(40);
            contentLayout.addView(bottomLayout,layoutParams7);

            // google+注册第三方登录按钮
            Button googleBtn = new Button(context);
            RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(
                    TxwyLayout.L1080P.w(66),
                    TxwyLayout.L1080P.h(64)
            );
            layoutParams8.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Every other child of the bottom row is placed LEFT_OF this button, so its id must be
            // set before those rules are built.
            googleBtn.setId(XDHelper.getIdentifier(context, "btn_gg_login", "id"));
            googleBtn.setBackgroundResource(XDHelper.getIdentifier(context, "v4_txwy_xd_btn_small_google","drawable"));
            bottomLayout.addView(googleBtn,layoutParams8);
            XDHelper.word(googleBtn, "Google");

            // 分隔线
            View line = new View(context);
            RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(
                    1,
                    TxwyLayout.L1080P.h(31)
            );
            // One pixel wide and 20 units left of Google, it falls inside the 39-unit gap before
            // the second sign-in button.
            layoutParams9.addRule(RelativeLayout.LEFT_OF,googleBtn.getId());
            layoutParams9.addRule(RelativeLayout.CENTER_VERTICAL );
            layoutParams9.rightMargin = TxwyLayout.L1080P.h(20);
            line.setBackgroundResource(XDHelper.getIdentifier(context,"v4_txwy_line","drawable"));
            bottomLayout.addView(line,layoutParams9);
            // facebook+注册第三方登录按钮

            // 根据配置选择显示twitter或facebook按钮
            if(TextUtils.equals(XDHelper.getFacebookOrTwitter(context,"txwy_login_facebook_or_twitter"),"twitter")){
                Button twitterBtn = new Button(context);
                RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(
                        TxwyLayout.L1080P.w(66),
                        TxwyLayout.L1080P.h(64)
                );
                layoutParams11.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams11.addRule(RelativeLayout.LEFT_OF,googleBtn.getId());
                layoutParams11.rightMargin = TxwyLayout.L1080P.w(39);
                twitterBtn.setId(XDHelper.getIdentifier(context, "btn_twitter_login", "id"));
                twitterBtn.setBackgroundResource(XDHelper.getIdentifier(context, "v4_txwy_xd_btn_small_twitter","drawable"));
                bottomLayout.addView(twitterBtn,layoutParams11);
                XDHelper.word(twitterBtn, "Twitter");

            }else {
                Button facebookBtn = new Button(context);
                RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(
                        TxwyLayout.L1080P.w(66),
                        TxwyLayout.L1080P.h(64)
                );
                layoutParams10.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams10.addRule(RelativeLayout.LEFT_OF,googleBtn.getId());
                layoutParams10.rightMargin = TxwyLayout.L1080P.w(39);
                facebookBtn.setId(XDHelper.getIdentifier(context, "btn_fb_login", "id"));
                facebookBtn.setBackgroundResource(XDHelper.getIdentifier(context, "v4_txwy_xd_btn_small_facebook","drawable"));
                bottomLayout.addView(facebookBtn,layoutParams10);
                XDHelper.word(facebookBtn, "Facebook");
            }

            // 提示文字
            TextView otherAlert = new TextView(context);
            RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            layoutParams10.addRule(RelativeLayout.LEFT_OF,googleBtn.getId());
            layoutParams10.addRule(RelativeLayout.CENTER_VERTICAL);
            // Worked example: the second button occupies 39 + 66 = 105 units left of Google, so a
            // 145-unit margin leaves a 40-unit gap before the text.
            layoutParams10.rightMargin = TxwyLayout.L1080P.w(145);
            otherAlert.setTextColor(0xFFB5B3B4);
            otherAlert.setTextSize(TypedValue.COMPLEX_UNIT_PX,TxwyLayout.L1080P.getFontSize(35));
            // This text is read directly from the Activity's resources instead of through
            // XDHelper.getStringByLocale like the other strings.
            otherAlert.setText(context.getResources().getString(XDHelper.getIdentifier(context,"TXWY_XD_THIRD_LOGIN","string")));
            bottomLayout.addView(otherAlert,layoutParams10);
        }


}
