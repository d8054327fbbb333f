/*
 * Full-width popup anchored to the bottom of the screen that shares a stored text,
 * PassportHelper's line_content, through LINE, Facebook or WeChat. It also implements the WeChat
 * callback interface for requests and responses. onCreate records this activity in CometOptions
 * statics, loads the layout by resource name, and registers the WeChat API when GameInfo maps the
 * app id to a WeChat id. Lifecycle events and activity results are forwarded to FacebookHelper.
 * The public methods that take a View have the form used for layout click handlers. Both WeChat
 * share methods use the static api, and they check the same GameInfo lookup that onCreate used
 * before creating it.
 */
package com.soldevel.passport.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.widget.WebDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.soldevel.passport.model.CometOptions;
import com.soldevel.passport.model.CometPassport;
import com.soldevel.passport.model.FacebookHelper;
import com.soldevel.passport.model.GameInfo;
import com.soldevel.passport.model.PassportHelper;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.util.Locale;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Static, so it outlives each instance. It is assigned only in onCreate, and only when a
	 * WeChat id exists.
	 */
	private static IWXAPI api;
	public static long lastClick = 0;
	static String Tag = "Weixinhelper";
	private View mRootView;
	private TextView mTView;
	WebDialog requestsDialog = null;

	/**
	 * Registers the instance as early as construction, and onCreate registers it again.
	 */
	public WXEntryActivity() {
		CometOptions.appActivity = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		CometOptions.appActivity = this;
		CometOptions.InviteActivity = this;
		// Resolves the layout by name at runtime. An unknown name gives 0, and setContentView then
		// throws Resources.NotFoundException.
		setContentView(getIdentifier("activity_txwy_passport_paypopup",
				"layout"));
		// Full width plus bottom gravity pins the window to the bottom edge once setAttributes
		// applies it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		
		getWindow().setAttributes(lp);
		// The first entry of the returned array is used as the WeChat app id for both creation and
		// registration.
		String[] wx = GameInfo.getWXId(PassportHelper.model(this).m_appid);
		if (wx != null) {
			api = WXAPIFactory.createWXAPI(this, wx[0]);
			api.registerApp(wx[0]);
		}
		FacebookHelper.model().onCreate(this, savedInstanceState);

		// The buttons are made INVISIBLE rather than GONE, so they keep their space in the layout.
		String packname = "com.tencent.mm";
		// hide the WeChat share buttons when WeChat is not installed
		if (!CometPassport.isPackageInstalled(this, packname)) {
			((Button) findView("wxButton", "id")).setVisibility(View.INVISIBLE);
			((Button) findView("weixinButton", "id"))
					.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Chooses the landscape sizing when the display is wider than it is tall, and the portrait
	 * sizing otherwise.
	 */
	private void resetView() {

		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);

		if (metric.widthPixels > metric.heightPixels) {
			landView();
		} else {
			portView();
		}

	}

	private void landView() {
		Button lineButton = (Button) findView("thirdButton", "id");
		Button cancelButton = (Button) findView("cancelButton", "id");
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		ImageView img = (ImageView) findView("imageViewBack", "id");

		// Sizes scale with screen height over 400, for example a height of 1080 gives a factor of
		// 2.7. That makes the image 540, the button 162 square, the cancel button 121 high and the
		// top margin 40.
		float backgroud_height_per = (float) (metric.heightPixels / 400.0f);
		img.getLayoutParams().height = (int) (200 * backgroud_height_per);
		lineButton.getLayoutParams().width = (int) (60 * backgroud_height_per);
		lineButton.getLayoutParams().height = (int) (60 * backgroud_height_per);
		cancelButton.getLayoutParams().height = (int) (45 * backgroud_height_per);

		// The cast needs the button's parent layout to supply MarginLayoutParams, or it throws
		// ClassCastException.
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lineButton
				.getLayoutParams();
		p.topMargin = (int) (15 * backgroud_height_per);

		getWindow().setAttributes(lp);
		Log.e("tag", "width=" + lp.x + lp.y);
		Log.e("tag", "width=" + metric.widthPixels);
		Log.e("tag", "height=" + metric.heightPixels);

	}

	private void portView() {
		Button lineButton = (Button) findView("thirdButton", "id");
		Button cancelButton = (Button) findView("cancelButton", "id");
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		ImageView img = (ImageView) findView("imageViewBack", "id");

		// Portrait uses height over 600, for example a height of 1920 gives a factor of 3.2. That
		// makes the image 1920, the button 192, the cancel button 144 and the margin 48.
		float backgroud_height_per = (float) (metric.heightPixels / 600.0f);
		img.getLayoutParams().height = (int) (600 * backgroud_height_per);
		lineButton.getLayoutParams().width = (int) (60 * backgroud_height_per);
		lineButton.getLayoutParams().height = (int) (60 * backgroud_height_per);
		cancelButton.getLayoutParams().height = (int) (45 * backgroud_height_per);

		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lineButton
				.getLayoutParams();
		p.topMargin = (int) (15 * backgroud_height_per);

		getWindow().setAttributes(lp);
		Log.e("tag", "width=" + lp.x + lp.y);
		Log.e("tag", "width=" + metric.widthPixels);
		Log.e("tag", "height=" + metric.heightPixels);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Keeps FacebookHelper's lifecycle in step with this activity.
		FacebookHelper.model().onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		FacebookHelper.model().onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results reach FacebookHelper only after the superclass has handled them.
		if (FacebookHelper.model().onActivityResult(this, requestCode,
				resultCode, data)) {
			return;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private View findView(String name, String type) {
		return findViewById(getIdentifier(name, type));
	}

	/**
	 * Looks the name up in the app's own package and returns 0 when no resource matches.
	 */
	private int getIdentifier(String name, String type) {
		return (getApplicationContext().getResources()
				.getIdentifier(name, type, getPackageName()));

	}

	public void onlineClick(View v) {
		// Builds a LINE message URL from the share text, opens it in a browser, then closes the
		// popup.
		String format = "http://line.me/R/msg/text/?%s";
		String url = String.format(Locale.CHINESE, format,
				PassportHelper.model(this).line_content);
		Uri uri = Uri.parse(url);
		CometPassport.startBrower(this, uri);
		finish();
	}

	public void onfbClick(View v) {
		// Publishes this activity for other code, starts the Facebook login, and posts a feed with
		// m_url and the share text while the popup stays open.
		CometOptions.WXEntryActivity = this;
		FacebookHelper.model().doLogin(this);
		SDKTxwyPassport.feed(this, PassportHelper.model(this).m_url,
				PassportHelper.model(this).line_content,
				new SDKTxwyPassport.feedDelegete() {

					@Override
					public void txwyDidFeed(String error) {
						Log.e("internal feed result", error.toString());
					}
				});
	}

	/**
	 * Sends the text to a WeChat chat and leaves the popup open.
	 */
	public void onwxClick(View v) {
		String[] appid = GameInfo.getWXId(PassportHelper.model(this).m_appid);
		if (appid != null) {
			WXTextObject textObj = new WXTextObject();
			textObj.text = PassportHelper.model(this).line_content;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = textObj.text;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("msg");
			req.message = msg;
			// WXSceneSession targets a chat, while onweixinClick uses WXSceneTimeline and then
			// closes the popup.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		}
	}

	public void onweixinClick(View v) {
		String[] appid = GameInfo.getWXId(PassportHelper.model(this).m_appid);
		if (appid != null) {
			WXTextObject textObj = new WXTextObject();
			textObj.text = PassportHelper.model(this).line_content;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = textObj.text;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("msg");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
			finish();
		}
	}

	public void oncancelClick(View v) {
		finish();
	}

	/**
	 * Produces the type followed by the current time in milliseconds, or just the milliseconds
	 * when the type is null, so each request gets a distinct tag.
	 */
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();

	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("test resp", "resp" + req.openId);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("test resp", "resp" + resp.errStr);
		// Only a successful response reads a value, the authorization code, which is logged.
		// Cancel, denial and unsupported results are ignored.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			String code = ((SendAuth.Resp) resp).code;
			Log.d("testxw", code);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			break;
		default:
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

}
