/*
 * Runs the account screen, which offers username/password sign-in and sign-up plus Facebook,
 * Google, QQ and Sina logins, and sizes its views in code to fit the screen shape. Each instance
 * registers itself in CometOptions when it is constructed, and registers again as appActivity in
 * onStart and onResume. onCreate inflates the layout by resource name, then resetView picks
 * landView or portView to rescale the listed controls by a factor derived from the screen. Every
 * click handler first passes checkLastClickTime, which uses the static lastClick shared by all
 * instances. Activity results go to FacebookHelper first and reach GoogleHelper only when Facebook
 * does not claim them.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

public class RegActivity extends Activity {
	/**
	 * Time of the last accepted click, in whole seconds since the epoch. It is static, so the
	 * 3-second gate is shared by all instances, and the initial 0 lets the first click through.
	 */
	public static long lastClick = 0;
	/**
	 * Publishes the instance through CometOptions before any lifecycle callback runs, so code that
	 * reads those fields during onCreate already sees this activity.
	 */
	public RegActivity(){
		CometOptions.appActivity = this;
		CometOptions.regActivity = this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Layout and view ids are looked up by name at run time through getIdentifier rather than
		// through compile-time R constants, so every resource name string here must match the
		// packaged resources exactly.
		this.setContentView(getIdentifier("activity_txwy_passport_reg", "layout"));
		final FrameLayout layout = (FrameLayout) findView("mainLayout", "id");
		// Tapping the background outside the fields dismisses the soft keyboard, using the root
		// layout's window token.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
				
			}
		});
		// Sizing runs here, before the first layout pass, so the edited layout params are used
		// when the views are first measured.
		resetView();
		// FacebookHelper is given each lifecycle event this activity sees: create here, then
		// start, stop, save-state and activity results below.
		FacebookHelper.model().onCreate(this, savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added leaves the options menu empty.
		return true;
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FacebookHelper returns whether it consumed the result, and only unconsumed results are
        // passed on to GoogleHelper. The Sina web view, started with request code 1, also comes
        // back through this chain, because nothing here checks the request code.
        if(!FacebookHelper.model().onActivityResult(this, requestCode, resultCode, data))
        {
        	GoogleHelper.onActivityResult(this, requestCode, resultCode, data);
        }
    }

	/**
	 * Sets appActivity again each time the activity becomes visible, then applies the logo and
	 * chooses which login buttons to show.
	 */
	@Override
	protected void onStart() {
		//重新初始化全局变量
		CometOptions.appActivity = this;
		super.onStart();
		// A logo drawable id of zero or less means none was set, so the image from the layout
		// stays.
		if (CometOptions.logoSrcId > 0) {
			ImageView logo = (ImageView) findView("imageLogo", "id");
			logo.setImageDrawable(getResources().getDrawable(CometOptions.logoSrcId));
		}
		// For Locale.CHINA only the QQ button shows; otherwise Facebook and Google show. Sina
		// stays invisible in both branches. INVISIBLE, unlike GONE, keeps each hidden button's
		// space, so the margins set in landView or portView still hold.
		if(CometOptions.lang == Locale.CHINA){
			((Button) findView("btnFacebook", "id")).setVisibility(Button.INVISIBLE);
			((Button) findView("btnGoogle", "id")).setVisibility(Button.INVISIBLE);
			((Button) findView("RegbtnQQLogin", "id")).setVisibility(Button.VISIBLE);
			((Button) findView("RegbtnSinaLogin", "id")).setVisibility(Button.INVISIBLE);
		}
		else{
			((Button) findView("btnFacebook", "id")).setVisibility(Button.VISIBLE);
			((Button) findView("btnGoogle", "id")).setVisibility(Button.VISIBLE);
			((Button) findView("RegbtnQQLogin", "id")).setVisibility(Button.INVISIBLE);
			((Button) findView("RegbtnSinaLogin", "id")).setVisibility(Button.INVISIBLE);
		}
		FacebookHelper.model().onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets appActivity again on return to the foreground. regActivity is set only in the
		// constructor.
		CometOptions.appActivity = this;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop and save-state are forwarded to FacebookHelper after the framework call, matching
		// the order used in onCreate and onStart.
		FacebookHelper.model().onStop();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookHelper.model().onSaveInstanceState(outState);
	}
	
	/**
	 * Sign-in handler. If both fields are empty, it finishes with RESULT_OK and an empty intent,
	 * returning to the caller without signing in. If only one field is empty, it focuses that
	 * field and shows a prompt. A click that fails validation still uses up the 3-second window,
	 * so a retry made right after filling in the field is dropped.
	 */
	public void onLoginClick(View sender) {
		if (!checkLastClickTime()){
			return;
		}

		final EditText username = (EditText)findView("RegeditUsername", "id");
		final EditText password = (EditText)findView("RegeditPassword", "id");
		if (username.getText().length() == 0 && password.getText().length() == 0) 
		{
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		else if (username.getText().length() == 0) 
		{
			username.setFocusable(true);
            username.requestFocus();
			// The prompt text comes from a string resource looked up by name, like the views.
			NotifyWnd.show(getString(getIdentifier("MSG_INPUT_USERNAME", "string")));
		} else if (password.getText().length() == 0) 
		{
			password.setFocusable(true);
            password.requestFocus();
			NotifyWnd.show(getString(getIdentifier("MSG_INPUT_PASSWORD", "string")));
		} 
		else 
		{
			// signIn takes this activity as its first argument, whereas signUp below takes it
			// last.
			CometPassport.model().signIn(this, username.getText().toString(), password.getText().toString());
		}
	}

	public void onQQLoginClick(View sender) {
		if (!checkLastClickTime()){
			return;
		}
		// QQ login is handed entirely to QqHelper, with this activity passed in.
		QqHelper.login(this);
	}

	public void onSinaLoginClick(View sender) {
		if (!checkLastClickTime()){
			return;
		}
		// Opens the Sina login URL from CometPassport in WebViewActivity. Its result returns
		// through onActivityResult with request code 1.
		Intent intent = new Intent();
		intent.putExtra("url",CometPassport.model().getThirdURL("sina"));
		intent.setClass(this, WebViewActivity.class);
		startActivityForResult(intent, 1);
	}

	public void onFBLoginClick(View sender) {
		if (!checkLastClickTime()){
			return;
		}
		((Button) findView("btnFacebook", "id")).setEnabled(false);
		// Before starting the login, the Facebook button is disabled and the passport helper's
		// flag is set, marking that this login began from the button. Nothing in this class
		// enables the button again.
		PassportHelper.model(this).m_facebook_button_login=true;
		FacebookHelper.model().doLogin(this);
	}

	public void onGoogleLoginClick(View sender) {
		if (!checkLastClickTime()){
			return;
		}
		((Button) findView("btnGoogle", "id")).setEnabled(false);
		// The Google button was disabled just above, and nothing in this class enables it again.
		GoogleHelper.getUsername(this);
	}

	/**
	 * Sign-up handler. Unlike onLoginClick, empty fields never finish the activity: the username
	 * is checked first, then the password, and signUp is called only when both hold text.
	 */
	public void onRegClick(View sender) {
		if (!checkLastClickTime()){
			return;
		}

		final EditText username = (EditText)findView("RegeditUsername", "id");
		final EditText password = (EditText)findView("RegeditPassword", "id");
		if (username.getText().length() == 0) 
		{
			username.setFocusable(true);
			username.requestFocus();
			NotifyWnd.show(getString(getIdentifier("MSG_INPUT_USERNAME", "string")));
		} else if (password.getText().length() == 0) 
		{
			password.setFocusable(true);
            password.requestFocus();
			NotifyWnd.show(getString(getIdentifier("MSG_INPUT_PASSWORD", "string")));
		} 
		else 
		{
			CometPassport.model().signUp(username.getText().toString(), password.getText().toString(), this);
		}
	}
	
	/**
	 * Resolves a resource by name and type within this app's package. The Android API returns 0
	 * when no such resource exists.
	 */
	private int getIdentifier(String name, String defType) {
		return getApplicationContext().getResources().getIdentifier(name, defType, getPackageName());
	}

	private View findView(String name, String defType) {
		return findViewById(getIdentifier(name, defType));
	}
	
	//忽略3秒内的重复点击
	private boolean checkLastClickTime() {
		// Times are compared in whole seconds, so the real gap varies. If a click at 100.9 s set
		// lastClick to 100, a click at 102.9 s gives 102 − 100 = 2 and is dropped, while one at
		// 103.0 s gives 3 and passes after only 2.1 s. A rejected click leaves lastClick
		// unchanged.
		long curTime = System.currentTimeMillis() / 1000;
		if (curTime - lastClick < 3) {
			return false;
		} else {
			lastClick = curTime;
			return true;
		}
	}
	
	private void resetView(){
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // A display wider than it is tall gets the landscape layout; a square or taller display
        // gets the portrait layout.
        if(metric.widthPixels > metric.heightPixels)
        	landView();
        else
        	portView();
	}
	
	/*
	 * 横屏
	 */
	private void  landView(){
		// Landscape sizing. Every size and margin below is a base value times the factor from
		// CometUtility.getLandViewScale, cast to int so fractions are dropped. The form is pushed
		// right by formLeft, and the social buttons sit in one row spBtnTop from the top. Each
		// view's layout params must be MarginLayoutParams, or the casts below throw
		// ClassCastException.
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
    	double scale = CometUtility.getLandViewScale(metric.widthPixels, metric.heightPixels);
    	Button  RegsignUpBtn = (Button)findView("RegsignUpBtn", "id");
    	Button  RegsignInBtn = (Button)findView("RegsignInBtn", "id");
    	EditText RegeditUsername = (EditText)findView("RegeditUsername", "id");
    	EditText RegeditPassword = (EditText)findView("RegeditPassword", "id");
    	RelativeLayout  RegForm   = (RelativeLayout)findView("RegForm", "id");
    	Button   RegbtnQQLogin    = (Button)findView("RegbtnQQLogin", "id");
    	Button   RegbtnSinaLogin  = (Button)findView("RegbtnSinaLogin", "id");
    	Button   btnFacebook      = (Button)findView("btnFacebook", "id");
    	Button   btnGoogle        = (Button)findView("btnGoogle", "id");
        
    	//初始化布局值
    	int formLeft    = (int)(520 * scale);
    	int btntop      = (int)(245 * scale); 
    	int btnright    = (int)(24 * scale); 
    	int textleft    = (int)(14 * scale);
    	int textright   = (int)(20 * scale);
    	int unametop    = (int)(24 * scale);
    	int pwdtop      = (int)(130 * scale);
    	int spBtnTop    = (int)(370 * scale);
    	// Worked example with scale 0.5: textleft = 7, btnright = 12, form width 277, sign-up
    	// width 154 and sign-in width 103. Sign-up therefore gets left margin 277 − 154 − 7 = 116,
    	// and sign-in gets right margin 277 − 103 − 12 = 162.
    	int sp          = (int)(80 * scale);
    	
    	//设置控件大小
		RegsignUpBtn.getLayoutParams().width     = (int)(308 * scale);
		RegsignUpBtn.getLayoutParams().height    = (int)(92 * scale);
		RegsignInBtn.getLayoutParams().width     = (int)(206 * scale);
		RegsignInBtn.getLayoutParams().height    = (int)(92 * scale);
		RegForm.getLayoutParams().width          = (int)(554 * scale);
		RegForm.getLayoutParams().height         = (int)(350 * scale);
		RegeditUsername.getLayoutParams().width  = (int)(514 * scale);
		RegeditUsername.getLayoutParams().height = (int)(88 * scale);
		// setTextSize takes sp, and the int cast rounds down, so scale 0.5 gives 7 sp rather than
		// 7.5.
		RegeditUsername.setTextSize((int)(15 * scale));
		RegeditPassword.getLayoutParams().width  = (int)(514 * scale);
		RegeditPassword.getLayoutParams().height = (int)(88 * scale);
		RegeditPassword.setTextSize((int)(15 * scale));
		
		// In the margins below, Google's left margin is its own width plus formLeft plus textleft,
		// which places it one button width plus a gap to the right of Facebook. At scale 0.5 that
		// is 133 + 260 + 7 = 400. Sina uses btnright as its gap instead.
		RegbtnQQLogin.getLayoutParams().width    = (int)(420 * scale);
		RegbtnQQLogin.getLayoutParams().height   = (int)(76 * scale);
		RegbtnSinaLogin.getLayoutParams().width  = (int)(267 * scale);
		RegbtnSinaLogin.getLayoutParams().height = (int)(81 * scale);
		btnFacebook.getLayoutParams().width      = (int)(267 * scale);
		btnFacebook.getLayoutParams().height     = (int)(81 * scale);
		btnGoogle.getLayoutParams().width        = (int)(267 * scale);
		btnGoogle.getLayoutParams().height       = (int)(81 * scale);
		
		//设置边距
		((ViewGroup.MarginLayoutParams) RegsignInBtn.getLayoutParams()).leftMargin      = textleft;
		((ViewGroup.MarginLayoutParams) RegsignInBtn.getLayoutParams()).topMargin       = btntop;
		((ViewGroup.MarginLayoutParams) RegsignInBtn.getLayoutParams()).rightMargin     = RegForm.getLayoutParams().width - RegsignInBtn.getLayoutParams().width - btnright;
		((ViewGroup.MarginLayoutParams) RegsignUpBtn.getLayoutParams()).leftMargin      = RegForm.getLayoutParams().width - RegsignUpBtn.getLayoutParams().width - textleft;
		((ViewGroup.MarginLayoutParams) RegsignUpBtn.getLayoutParams()).topMargin       = btntop;
		((ViewGroup.MarginLayoutParams) RegsignUpBtn.getLayoutParams()).rightMargin     = btnright;
		((ViewGroup.MarginLayoutParams) RegForm.getLayoutParams()).leftMargin           = formLeft;
		((ViewGroup.MarginLayoutParams) RegeditUsername.getLayoutParams()).topMargin    = unametop;
    	((ViewGroup.MarginLayoutParams) RegeditUsername.getLayoutParams()).leftMargin    = textleft;
    	((ViewGroup.MarginLayoutParams) RegeditUsername.getLayoutParams()).rightMargin   = textright;
    	((ViewGroup.MarginLayoutParams) RegeditPassword.getLayoutParams()).topMargin     = pwdtop;
    	((ViewGroup.MarginLayoutParams) RegeditPassword.getLayoutParams()).leftMargin    = textleft;
    	((ViewGroup.MarginLayoutParams) RegeditPassword.getLayoutParams()).rightMargin   = textright;
    	
    	((ViewGroup.MarginLayoutParams) btnFacebook.getLayoutParams()).leftMargin        = formLeft;
    	((ViewGroup.MarginLayoutParams) btnFacebook.getLayoutParams()).topMargin         = spBtnTop;
    	((ViewGroup.MarginLayoutParams) btnGoogle.getLayoutParams()).leftMargin          = btnGoogle.getLayoutParams().width + formLeft + textleft;
    	((ViewGroup.MarginLayoutParams) btnGoogle.getLayoutParams()).topMargin           = spBtnTop;
    	((ViewGroup.MarginLayoutParams) RegbtnQQLogin.getLayoutParams()).leftMargin      = formLeft + sp;
    	((ViewGroup.MarginLayoutParams) RegbtnQQLogin.getLayoutParams()).topMargin       = spBtnTop;
    	((ViewGroup.MarginLayoutParams) RegbtnSinaLogin.getLayoutParams()).leftMargin    = RegbtnSinaLogin.getLayoutParams().width + formLeft + btnright;
    	((ViewGroup.MarginLayoutParams) RegbtnSinaLogin.getLayoutParams()).topMargin     = spBtnTop;
	}
	
	/*
	 * 竖屏
	 */
	private void  portView(){
		// Portrait sizing. It uses the factor from CometUtility.getPortViewScale and the same base
		// sizes as landView, except for a wider QQ button (460 against 420). The form sits near
		// the left edge with formLeft at base 14, and the social row starts only 20 base units
		// down.
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
    	double scale = CometUtility.getPortViewScale(metric.widthPixels, metric.heightPixels);
    	Button  RegsignUpBtn     = (Button)findView("RegsignUpBtn", "id");
    	Button  RegsignInBtn     = (Button)findView("RegsignInBtn", "id");
    	EditText RegeditUsername = (EditText)findView("RegeditUsername", "id");
    	EditText RegeditPassword = (EditText)findView("RegeditPassword", "id");
    	RelativeLayout  RegForm   = (RelativeLayout)findView("RegForm", "id");
    	Button   RegbtnQQLogin    = (Button)findView("RegbtnQQLogin", "id");
    	Button   RegbtnSinaLogin  = (Button)findView("RegbtnSinaLogin", "id");
    	Button   btnFacebook      = (Button)findView("btnFacebook", "id");
    	Button   btnGoogle        = (Button)findView("btnGoogle", "id");
    	ImageView ImageViewTxwy   = (ImageView)findView("ImageViewRegTxwy", "id");
        
    	//初始化布局值
    	int formLeft    = (int)(14 * scale);
    	int btntop      = (int)(245 * scale); 
    	int btnright    = (int)(24 * scale); 
    	int textleft    = (int)(14 * scale);
    	int textright   = (int)(20 * scale);
    	int unametop    = (int)(22 * scale);
    	int pwdtop      = (int)(124 * scale);
    	int smallSpace  = (int)(6 * scale);
    	int sp          = (int)(40 * scale);
    	int spBtnTop    = (int)(20 * scale);
    	
    	//设置控件大小
		RegsignUpBtn.getLayoutParams().width     = (int)(308 * scale);
		RegsignUpBtn.getLayoutParams().height    = (int)(92 * scale);
		RegsignInBtn.getLayoutParams().width     = (int)(206 * scale);
		RegsignInBtn.getLayoutParams().height    = (int)(92 * scale);
		RegForm.getLayoutParams().width          = (int)(554 * scale);
		RegForm.getLayoutParams().height         = (int)(350 * scale);
		RegeditUsername.getLayoutParams().width  = (int)(514 * scale);
		RegeditUsername.getLayoutParams().height = (int)(88 * scale);
		RegeditUsername.setTextSize((int)(15 * scale));
		RegeditPassword.getLayoutParams().width  = (int)(514 * scale);
		RegeditPassword.getLayoutParams().height = (int)(88 * scale);
		RegeditPassword.setTextSize((int)(15 * scale));
		
		RegbtnQQLogin.getLayoutParams().width    = (int)(460 * scale);
		RegbtnQQLogin.getLayoutParams().height   = (int)(76 * scale);
		RegbtnSinaLogin.getLayoutParams().width  = (int)(267 * scale);
		RegbtnSinaLogin.getLayoutParams().height = (int)(81 * scale);
		btnFacebook.getLayoutParams().width      = (int)(267 * scale);
		btnFacebook.getLayoutParams().height     = (int)(81 * scale);
		btnGoogle.getLayoutParams().width        = (int)(267 * scale);
		// The last margin gives ImageViewRegTxwy a bottom margin of sp − formLeft, for example 40
		// − 14 = 26 at scale 1, computed after both values were truncated separately.
		btnGoogle.getLayoutParams().height       = (int)(81 * scale);
		
		//设置边距
		((ViewGroup.MarginLayoutParams) RegsignInBtn.getLayoutParams()).leftMargin      = textleft;
		((ViewGroup.MarginLayoutParams) RegsignInBtn.getLayoutParams()).topMargin       = btntop;
		((ViewGroup.MarginLayoutParams) RegsignInBtn.getLayoutParams()).rightMargin     = RegForm.getLayoutParams().width - RegsignInBtn.getLayoutParams().width - textleft;
		((ViewGroup.MarginLayoutParams) RegsignUpBtn.getLayoutParams()).leftMargin      = RegForm.getLayoutParams().width - RegsignUpBtn.getLayoutParams().width - textleft;
		((ViewGroup.MarginLayoutParams) RegsignUpBtn.getLayoutParams()).topMargin       = btntop;
		((ViewGroup.MarginLayoutParams) RegsignUpBtn.getLayoutParams()).rightMargin     = btnright;
		((ViewGroup.MarginLayoutParams) RegForm.getLayoutParams()).leftMargin           = formLeft;
		((ViewGroup.MarginLayoutParams) RegeditUsername.getLayoutParams()).topMargin    = unametop;
    	((ViewGroup.MarginLayoutParams) RegeditUsername.getLayoutParams()).leftMargin    = textleft;
    	((ViewGroup.MarginLayoutParams) RegeditUsername.getLayoutParams()).rightMargin   = textright;
    	((ViewGroup.MarginLayoutParams) RegeditPassword.getLayoutParams()).topMargin     = pwdtop;
    	((ViewGroup.MarginLayoutParams) RegeditPassword.getLayoutParams()).leftMargin    = textleft;
    	((ViewGroup.MarginLayoutParams) RegeditPassword.getLayoutParams()).rightMargin   = textright;
    	
    	((ViewGroup.MarginLayoutParams) btnFacebook.getLayoutParams()).leftMargin        = formLeft;
    	((ViewGroup.MarginLayoutParams) btnFacebook.getLayoutParams()).topMargin         = spBtnTop;
    	((ViewGroup.MarginLayoutParams) btnGoogle.getLayoutParams()).leftMargin          = btnGoogle.getLayoutParams().width + formLeft + textleft;
    	((ViewGroup.MarginLayoutParams) btnGoogle.getLayoutParams()).topMargin           = spBtnTop;
    	((ViewGroup.MarginLayoutParams) RegbtnQQLogin.getLayoutParams()).leftMargin      = formLeft + sp;
    	((ViewGroup.MarginLayoutParams) RegbtnQQLogin.getLayoutParams()).topMargin       = spBtnTop;
    	((ViewGroup.MarginLayoutParams) RegbtnSinaLogin.getLayoutParams()).leftMargin    = RegbtnSinaLogin.getLayoutParams().width + formLeft + textleft;
    	((ViewGroup.MarginLayoutParams) RegbtnSinaLogin.getLayoutParams()).topMargin     = spBtnTop;
    	((ViewGroup.MarginLayoutParams) ImageViewTxwy.getLayoutParams()).bottomMargin    = sp - formLeft;
	}
}
