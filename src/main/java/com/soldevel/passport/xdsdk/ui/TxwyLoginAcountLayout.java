/*
 * Builds, entirely in code, the account login panel as a full-size transparent RelativeLayout with
 * a centred content box. The constructor runs initBase, which sets the root's background and
 * layout params, then initView. initView stacks the logo, the account and password rows, the
 * register and login buttons, an optional forgot-password link and an optional row of third-party
 * login buttons. Drawables, strings and most view IDs come from XDHelper.getIdentifier by resource
 * name. Sizes are passed through TxwyLayout.L1080P. Settings read through XDHelper.getThirdParty
 * and XDHelper.getFacebookOrTwitter decide which optional parts are attached. No click listeners
 * are set here.
 */
package com.soldevel.passport.xdsdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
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
 * Root view of the login screen; it takes an Activity and keeps it, because every child view,
 * string lookup and XDHelper call in initView uses that same reference.
 */
public class TxwyLoginAcountLayout extends RelativeLayout {

	/**
	 * Set in the constructor before initView runs, since initView reads it for every view it
	 * creates.
	 */
	private Activity context;
	private final String TAG = "TxwyLoginAcountLayout";

	/**
	 * Fixed IDs for the two input rows and their icons. The row IDs are siblings inside
	 * contentLayout and anchor the BELOW rules of the password row and both buttons. The icon IDs
	 * only need to be unique within their own row, where the EditText is placed RIGHT_OF them.
	 */
	private final int ID_ACCOUNT_LAYOUT = 1111;
	private final int ID_ACCOUNT_LAYOUT_ICON = 2222;
	private final int ID_PASSWORD_LAYOUT = 3333;
	private final int ID_PASSWORD_LAYOUT_ICON = 4444;

	/**
	 * Order matters: context is assigned first and initBase sets this view's own params, then
	 * initView adds the children.
	 */
	public TxwyLoginAcountLayout(Activity context) {
		super(context);
		this.context = context;
		initBase();
		initView();
	}

	private void initBase() {
		setBackgroundColor(Color.TRANSPARENT);
		// 强制将配置中的屏幕方向设为横屏
		getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The root fills its parent, so the content box's CENTER_IN_PARENT rule centres it on the
		// whole available area.
		LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(lp3);

	}

	private void initView() {
		// 横屏
		LogUtil.d("TxwyLoginAcountLayout", "横屏");
		// 中间的容器
		RelativeLayout contentLayout = new RelativeLayout(context);
		// The content box is w(1000) by h(670); every child created below is positioned inside it
		// rather than in the root.
		LayoutParams contentLayoutParams = new LayoutParams(
				TxwyLayout.L1080P.w(1000), TxwyLayout.L1080P.h(670));
		contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.setBackgroundResource(XDHelper.getIdentifier(context,
				"v4_txwy_xd_login_main_bg", "drawable"));
		addView(contentLayout, contentLayoutParams);

		// 最上面的返回按钮
		RelativeLayout topBackLayout = new RelativeLayout(context);
		LayoutParams topBackLayoutParams = new LayoutParams(
				TxwyLayout.L1080P.w(71), TxwyLayout.L1080P.h(79));
		topBackLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topBackLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Back and close are wrapper layouts larger than their icons: 71x79 around 21x39, and
		// 76x76 around 36x36, as passed to w and h. The tap area therefore exceeds the drawn
		// image, and the IDs go on the wrappers, not the ImageViews.
		topBackLayout.setId(XDHelper.getIdentifier(context, "btn_back",
				"id"));
		contentLayout.addView(topBackLayout, topBackLayoutParams);
		LayoutParams backLayoutParams = new LayoutParams(
				TxwyLayout.L1080P.w(21), TxwyLayout.L1080P.h(39));
		backLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView backImg = new ImageView(context);
		backImg.setImageResource(XDHelper.getIdentifier(context,
				"v4_txwy_xd_btn_back", "drawable"));
		topBackLayout.addView(backImg, backLayoutParams);
		XDHelper.word(topBackLayout, "Back");

		// 最上面的关闭按钮
		RelativeLayout topCloseLayout = new RelativeLayout(context);
		LayoutParams topCloseLayoutParams = new LayoutParams(
				TxwyLayout.L1080P.w(76), TxwyLayout.L1080P.h(76));
		topCloseLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topCloseLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		topCloseLayout.setId(XDHelper.getIdentifier(context, "btn_close",
				"id"));
		contentLayout.addView(topCloseLayout, topCloseLayoutParams);
		LayoutParams closeLayoutParams = new LayoutParams(
				TxwyLayout.L1080P.w(36), TxwyLayout.L1080P.h(36));
		closeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView closeImg = new ImageView(context);
		closeImg.setImageResource(XDHelper.getIdentifier(context,
				"txwy_xd_btn_close", "drawable"));
		topCloseLayout.addView(closeImg, closeLayoutParams);
		XDHelper.word(topCloseLayout, "Close");

		// logo图片
		ImageView logoImg = new ImageView(context);
		LayoutParams logoImgParams = new LayoutParams(
				TxwyLayout.L1080P.w(600), TxwyLayout.L1080P.h(120));
		logoImgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		logoImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		logoImgParams.topMargin = TxwyLayout.L1080P.h(30);
		// The logo's ID must be set before the account row adds its BELOW rule, because addRule
		// stores the ID value at the moment it is called.
		logoImg.setId(XDHelper.getIdentifier(context, "iv_logo", "id"));
		logoImg.setImageResource(XDHelper.getIdentifier(context,
				"v4_txwy_xd_login_icon", "drawable"));
		contentLayout.addView(logoImg, logoImgParams);

		// 账号输入框
		RelativeLayout inputAccountLayout = new RelativeLayout(context);
		// Assigned before any rule names this row; the password row hangs below it, and the
		// buttons hang below the password row.
		inputAccountLayout.setId(ID_ACCOUNT_LAYOUT);
		RelativeLayout.LayoutParams inputAccountLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(96));
		inputAccountLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		inputAccountLayoutParams
				.addRule(RelativeLayout.BELOW, logoImg.getId());
		inputAccountLayoutParams.topMargin = TxwyLayout.L1080P.h(20);
		// Side margins of w(106) are shared by both input rows and by the register button's left
		// margin, so the rows and the button pair line up on both outer edges.
		inputAccountLayoutParams.leftMargin = TxwyLayout.L1080P.w(106);
		inputAccountLayoutParams.rightMargin = TxwyLayout.L1080P.w(106);
		inputAccountLayout.setBackgroundResource(XDHelper.getIdentifier(
				context, "v4_txwy_xd_round_edittext", "drawable"));

		contentLayout.addView(inputAccountLayout, inputAccountLayoutParams);
		// ICON
		View viewIcon = new View(context);
		RelativeLayout.LayoutParams layParamsViewIcon = new RelativeLayout.LayoutParams(
				TxwyLayout.L1080P.w(47), TxwyLayout.L1080P.h(50));
		layParamsViewIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layParamsViewIcon.addRule(RelativeLayout.CENTER_VERTICAL);
		layParamsViewIcon.leftMargin = TxwyLayout.L1080P.w(40);
		viewIcon.setId(ID_ACCOUNT_LAYOUT_ICON);
		viewIcon.setBackgroundResource(XDHelper.getIdentifier(context,
				"v4_txwy_login_account_ico_user", "drawable"));
		inputAccountLayout.addView(viewIcon, layParamsViewIcon);

		// editText
		ClearableEditText accountEditText = new ClearableEditText(context);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(96));
		// RIGHT_OF the icon with MATCH_PARENT width makes the field take the rest of the row. The
		// 40 left margin, like the icon's own, spaces the text from the icon.
		layoutParams1.addRule(RelativeLayout.RIGHT_OF, viewIcon.getId());
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams1.leftMargin = TxwyLayout.L1080P.w(40);

		accountEditText.setGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		accountEditText.setHint(context.getResources().getString(
				XDHelper.getIdentifier(context, "TXWY_XD_INPUT_USERNAME",
						"string")));
		accountEditText.setSingleLine();
		accountEditText.setTextColor(0xFFBEBEBE);
		accountEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TxwyLayout.L1080P.getFontSize(40));
		accountEditText.setId(XDHelper.getIdentifier(context,
				"et_input_username", "id"));
		accountEditText.setBackgroundColor(Color.TRANSPARENT);
		inputAccountLayout.addView(accountEditText, layoutParams1);

		// 密码输入框
		RelativeLayout inputPasswordLayout = new RelativeLayout(context);
		inputPasswordLayout.setId(ID_PASSWORD_LAYOUT);
		RelativeLayout.LayoutParams inputPasswordLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(96));
		inputPasswordLayoutParams.addRule(RelativeLayout.BELOW,
				inputAccountLayout.getId());
		inputPasswordLayoutParams
				.addRule(RelativeLayout.CENTER_HORIZONTAL);
		inputPasswordLayoutParams.topMargin = TxwyLayout.L1080P.h(25);
		inputPasswordLayoutParams.leftMargin = TxwyLayout.L1080P.w(106);
		inputPasswordLayoutParams.rightMargin = TxwyLayout.L1080P.w(106);
		inputPasswordLayout.setBackgroundResource(XDHelper.getIdentifier(
				context, "v4_txwy_xd_round_edittext", "drawable"));

		contentLayout.addView(inputPasswordLayout,
				inputPasswordLayoutParams);
		// ICON
		View viewIcon1 = new View(context);
		RelativeLayout.LayoutParams layParamsViewIcon1 = new RelativeLayout.LayoutParams(
				TxwyLayout.L1080P.w(47), TxwyLayout.L1080P.h(50));
		layParamsViewIcon1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layParamsViewIcon1.addRule(RelativeLayout.CENTER_VERTICAL);
		layParamsViewIcon1.leftMargin = TxwyLayout.L1080P.w(40);
		viewIcon1.setId(ID_PASSWORD_LAYOUT_ICON);
		viewIcon1.setBackgroundResource(XDHelper.getIdentifier(context,
				"v4_txwy_login_account_ico_pwd", "drawable"));
		inputPasswordLayout.addView(viewIcon1, layParamsViewIcon1);

		// editText
		ClearableEditText passwordEditText = new ClearableEditText(context);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(96));
		layoutParams2.addRule(RelativeLayout.RIGHT_OF, viewIcon1.getId());
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams2.leftMargin = TxwyLayout.L1080P.w(40);

		passwordEditText.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		passwordEditText.setHint(context.getResources().getString(
				XDHelper.getIdentifier(context, "TXWY_XD_INPUT_PASSWORD",
						"string")));
		passwordEditText.setSingleLine();
		// The password variation masks typed characters. It is combined with TYPE_CLASS_TEXT
		// because a variation only applies within its class.
		passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEditText.setTextColor(0xFFBEBEBE);
		passwordEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TxwyLayout.L1080P.getFontSize(40));
		passwordEditText.setId(XDHelper.getIdentifier(context,
				"et_input_password", "id"));
		passwordEditText.setBackgroundColor(Color.TRANSPARENT);
		inputPasswordLayout.addView(passwordEditText, layoutParams2);

		// 注册按钮

		Button registerBtn = new Button(context);
		// Register and login are each w(375) wide and sit below the password row. Register is
		// pinned to the box's left edge plus the w(106) margin, and login to the password row's
		// right edge, so the pair spans the row's outer edges.
		RelativeLayout.LayoutParams registerBtnParams = new RelativeLayout.LayoutParams(
				TxwyLayout.L1080P.w(375), TxwyLayout.L1080P.h(96));
		registerBtnParams.addRule(RelativeLayout.BELOW,
				inputPasswordLayout.getId());
		registerBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		registerBtnParams.leftMargin = TxwyLayout.L1080P.w(106);
		registerBtnParams.topMargin = TxwyLayout.L1080P.h(30);
		registerBtn.setId(XDHelper.getIdentifier(context, "btn_register",
				"id"));
		registerBtn.setBackgroundResource(XDHelper.getIdentifier(context,
				"v4_txwy_xd_round_register_button", "drawable"));
		registerBtn.setTextColor(0xFFFFFFFF);
		registerBtn.setText(context.getResources().getString(
				XDHelper.getIdentifier(context, "TXWY_XD_REGISTER",
						"string")));
		registerBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TxwyLayout.L1080P.getFontSize(40));
		registerBtn.setGravity(Gravity.CENTER);
		// A 1-pixel padding replaces the Button's default padding, so the text centres within the
		// h(96) height.
		registerBtn.setPadding(1, 1, 1, 1);
		contentLayout.addView(registerBtn, registerBtnParams);

		// 登录按钮
		Button loginBtn = new Button(context);
		RelativeLayout.LayoutParams loginBtnParams = new RelativeLayout.LayoutParams(
				TxwyLayout.L1080P.w(375), TxwyLayout.L1080P.h(96));
		loginBtnParams.addRule(RelativeLayout.BELOW,
				inputPasswordLayout.getId());
		loginBtnParams.addRule(RelativeLayout.ALIGN_RIGHT,
				inputPasswordLayout.getId());
		loginBtnParams.topMargin = TxwyLayout.L1080P.h(30);
		loginBtn.setId(XDHelper.getIdentifier(context, "btn_submit", "id"));
		loginBtn.setBackgroundResource(XDHelper.getIdentifier(context,
				"v4_txwy_xd_round_button", "drawable"));
		loginBtn.setTextColor(0xFFFFFFFF);
		loginBtn.setText(context.getResources().getString(
				XDHelper.getIdentifier(context, "TXWY_XD_LOGIN", "string")));
		loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TxwyLayout.L1080P.getFontSize(40));
		loginBtn.setGravity(Gravity.CENTER);
		loginBtn.setPadding(1, 1, 1, 1);
		contentLayout.addView(loginBtn, loginBtnParams);

		// 忘记密码
		TextView forgetPasswordText = new TextView(context);
		RelativeLayout.LayoutParams forgetPasswordParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Anchored under the register button and aligned to its left edge, so the link appears
		// below the left side of the button pair.
		forgetPasswordParams.addRule(RelativeLayout.BELOW,
				registerBtn.getId());
		forgetPasswordParams.addRule(RelativeLayout.ALIGN_LEFT,
				registerBtn.getId());
		forgetPasswordParams.topMargin = TxwyLayout.L1080P.h(20);
		forgetPasswordParams.leftMargin = TxwyLayout.L1080P.h(16);
		forgetPasswordText.setText(context.getResources().getString(
				XDHelper.getIdentifier(context, "TXWY_XD_FORGET_PASSWORD",
						"string")));
		forgetPasswordText.setTextColor(0XFFB5B3B4);
		forgetPasswordText.setId(XDHelper.getIdentifier(context,
				"tv_forget_password", "id"));
		forgetPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TxwyLayout.L1080P.getFontSize(30));

		// Both settings are compared as exact strings through TextUtils.equals, which accepts
		// null. A missing setting, or any value other than the lowercase string true, counts as
		// off. Example: for-check true with loginview false still shows the link; only true and
		// true hides it.
		String openTapLoginView = XDHelper.getThirdParty(context, "txwy_open_tap_loginview");

		String openTapLoginViewForCheck = XDHelper.getThirdParty(context,
				"txwy_open_tap_for_check");
		// 两个开关都为 true 时不显示忘记密码
		if (TextUtils.equals("true", openTapLoginViewForCheck)) {
			// The empty branch is the hidden case: the TextView is fully built but never attached.
			if (TextUtils.equals("true", openTapLoginView)) {
			}else{
				contentLayout.addView(forgetPasswordText, forgetPasswordParams);
			}
		}else{
			contentLayout.addView(forgetPasswordText, forgetPasswordParams);
		}

		// 底部功能的布局
		RelativeLayout bottomLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bottomLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Valid only because loginBtn received its ID before this rule was added.
		bottomLayoutParams.addRule(RelativeLayout.BELOW, loginBtn.getId());
		bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bottomLayoutParams.rightMargin = TxwyLayout.L1080P.h(106);
		bottomLayoutParams.topMargin = TxwyLayout.L1080P.h(70);

		// 两个开关都为 true 时不显示底部第三方登录
		if (TextUtils.equals("true", openTapLoginViewForCheck)) {
			if (TextUtils.equals("true", openTapLoginView)) {
			} else {
				contentLayout.addView(bottomLayout, bottomLayoutParams);
			}
		}else{
			contentLayout.addView(bottomLayout, bottomLayoutParams);
		}
		// google
		Button googleLoginBtn = new Button(context);
		LayoutParams googleLoginBtnParmas = new RelativeLayout.LayoutParams(
				TxwyLayout.L1080P.w(66), TxwyLayout.L1080P.h(64));
		googleLoginBtnParmas.addRule(RelativeLayout.CENTER_VERTICAL);
		googleLoginBtnParmas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		googleLoginBtn.setId(XDHelper.getIdentifier(context,
				"btn_gg_login", "id"));
		googleLoginBtn.setBackgroundResource(XDHelper.getIdentifier(
				context, "v4_txwy_xd_btn_small_google", "drawable"));
		bottomLayout.addView(googleLoginBtn, googleLoginBtnParmas);
		XDHelper.word(googleLoginBtn, "Google");

		// 中间的一条竖线
		View line = new View(context);
		// The width of 1 is raw pixels and is not passed through w, so the divider stays one pixel
		// wide on every screen.
		LayoutParams lineParams = new LayoutParams(1,
				TxwyLayout.L1080P.h(31));
		lineParams.addRule(RelativeLayout.LEFT_OF, googleLoginBtn.getId());
		lineParams.addRule(RelativeLayout.CENTER_VERTICAL);
		lineParams.rightMargin = TxwyLayout.L1080P.h(20);
		line.setBackgroundResource(XDHelper.getIdentifier(context,
				"v4_txwy_line", "drawable"));
		bottomLayout.addView(line, lineParams); // line 占位置

		// Any value other than exactly twitter, including null, falls to the Facebook branch, so
		// exactly one of the two buttons is added.
		String facebookOrTwitter = XDHelper
				.getFacebookOrTwitter(context, "txwy_login_facebook_or_twitter");
		if (TextUtils.equals(facebookOrTwitter, "twitter")) {
			//twitter
			Button twitterBtn = new Button(context);
			LayoutParams twitterLoginBtnParmas = new RelativeLayout.LayoutParams(
					TxwyLayout.L1080P.w(66), TxwyLayout.L1080P.h(64));
			twitterLoginBtnParmas.addRule(RelativeLayout.CENTER_VERTICAL);
			twitterLoginBtnParmas.addRule(RelativeLayout.LEFT_OF,
					googleLoginBtn.getId());
			// The Twitter and Facebook buttons use the same LEFT_OF rule and margin, so either one
			// fills the same slot; only the ID, drawable and label differ.
			twitterLoginBtnParmas.rightMargin = TxwyLayout.L1080P
					.w(39);
			twitterBtn.setId(XDHelper.getIdentifier(
					context, "btn_twitter_login", "id"));
			twitterBtn.setBackgroundResource(XDHelper.getIdentifier(
					context, "v4_txwy_xd_btn_small_twitter", "drawable"));
			bottomLayout.addView(twitterBtn, twitterLoginBtnParmas);
			XDHelper.word(twitterBtn, "Twitter");
		}else {
			// facebook
			Button facebookLoginBtn = new Button(context);
			LayoutParams facebookLoginBtnParmas = new RelativeLayout.LayoutParams(
					TxwyLayout.L1080P.w(66), TxwyLayout.L1080P.h(64));
			facebookLoginBtnParmas.addRule(RelativeLayout.CENTER_VERTICAL);
			facebookLoginBtnParmas.addRule(RelativeLayout.LEFT_OF,
					googleLoginBtn.getId());
			facebookLoginBtnParmas.rightMargin = TxwyLayout.L1080P
					.w(39);
			facebookLoginBtn.setId(XDHelper.getIdentifier(
					context, "btn_fb_login", "id"));
			facebookLoginBtn.setBackgroundResource(XDHelper.getIdentifier(
					context, "v4_txwy_xd_btn_small_facebook", "drawable"));
			bottomLayout.addView(facebookLoginBtn,
					facebookLoginBtnParmas);
			XDHelper.word(facebookLoginBtn, "Facebook");
		}

		// 第三方登录提示
		TextView otherGameAccountText = new TextView(context);
		LayoutParams otherGameAccountTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		otherGameAccountTextParams.addRule(RelativeLayout.LEFT_OF,
				googleLoginBtn.getId());
		// The caption is also LEFT_OF Google, with a right margin of w(145). That clears the w(39)
		// gap, which also holds the divider, and the w(66) social button, leaving 145 − 39 − 66 =
		// 40 before the caption's right edge.
		otherGameAccountTextParams.rightMargin = TxwyLayout.L1080P
				.w(145);
		otherGameAccountTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		otherGameAccountText.setTextColor(0XFFB5B3B4);
		otherGameAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TxwyLayout.L1080P.getFontSize(35));
		otherGameAccountText.setText(context
				.getResources()
				.getString(
						XDHelper.getIdentifier(context,
								"TXWY_XD_THIRD_LOGIN", "string")));
		bottomLayout.addView(otherGameAccountText,
				otherGameAccountTextParams);

	}
}
