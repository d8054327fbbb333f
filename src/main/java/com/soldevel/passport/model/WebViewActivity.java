package com.soldevel.passport.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.Session;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.unity3d.ads.UnityAds;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public class WebViewActivity extends Activity {
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Resources are looked up by name at run time through getIdentifier, which returns 0 when
		// the name is not found in this package.
		setContentView(getIdentifier("activity_txwy_passport_web", "layout"));
		Intent in = getIntent();
		// The caller must supply a "url" extra; it is loaded at the end of onCreate, after the
		// client is installed.
		Bundle bd = in.getExtras();
		final WebViewActivity activity = this;
		WebView web = (WebView) findView("webView", "id");
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web.getSettings().setJavaScriptEnabled(true);
		// With caching off, each load fetches the page from the network.
		web.getSettings().setAppCacheEnabled(false);
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.getSettings().setDatabaseEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings();
		
		web.setBackgroundColor(Color.TRANSPARENT);
		
		// From here on, branches that pass a context or start activities use this instance, until
		// another instance overwrites the static field.
		CometOptions.appActivity = activity;
		// The wait indicator stays up until onPageFinished or onConfigurationChanged hides it.
		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_LOADING", "string")));
		
		web.setWebViewClient(new WebViewClient(){
			// comet:// links are SDK commands from the page; other links load in this view
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 Uri uri = Uri.parse(url);
				 // This test is case-insensitive and matches "api_third_signin" anywhere in the
				 // path of any scheme. The result is set and the activity finished before the sid
				 // query parameter is handed to signWithSid.
				 if(uri.getPath() != null && uri.getPath().toLowerCase(Locale.CHINESE).indexOf("api_third_signin") != -1) {
					 Intent intent = new Intent();
					 activity.setResult(RESULT_OK, intent);
					 activity.finish();
					 
					 CometPassport.model().signWithSid(uri.getQueryParameter("sid"),CometOptions.appActivity);
				 }else if(uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_payment_callback") == 0){
					 Intent intent = new Intent();
					 activity.setResult(RESULT_OK, intent);
					 activity.finish();
					 
					Context mContext = CometOptions.appActivity;
					Log.e("WebView", "sdk txwyDidPay start");
					// Both delegates are told of the payment with empty and zero values; each is
					// called only if set.
					if (null != PassportHelper.model(mContext).m_pay_delegete) {
						PassportHelper.model(mContext).m_pay_delegete.txwyDidPay(
								"", 0, "", 0);
					}
					if (null != PassportHelper.model(mContext).m_passport_delegete) {
						PassportHelper.model(mContext).m_passport_delegete.txwyDidPay(
								"", 0, "", 0, "");
					}
					Log.e("WebView", "sdk txwyDidPay end");
				 } else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_question_callback") == 0) {
					 Intent intent = new Intent();
					 activity.setResult(RESULT_OK, intent);
					 activity.finish();
				 } else if(uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_googleplay_payment") == 0) {
					 // The purchase screen is started from the shared activity with request code
					 // 1, carrying the server id and mark, and this page then closes.
					 Intent in = new Intent(CometOptions.appActivity, InventoryActivity.class);
					 in.putExtra("svrId", PassportHelper.model(CometOptions.appActivity).m_serverId);
					 in.putExtra("mark", PassportHelper.model(CometOptions.appActivity).m_mark);
					 CometOptions.appActivity.startActivityForResult(in, 1);
					 
					 activity.finish();
				 } else if(uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_webview_close") == 0){
					 activity.finish();
				 } else if(uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://display_ads?u3d") == 0){
					 UnityAds.show(CometOptions.appActivity);
				 } else if(uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://display_ads?applovin") == 0){
					 
					 AppLovinSdk sdk = AppLovinSdk.getInstance(getApplicationContext());
					 final AppLovinInterstitialAdDialog interstitial = AppLovinInterstitialAd.create(sdk, CometOptions.appActivity);
					 // When the interstitial is dismissed, a new WebViewActivity opens on the
					 // stored ad callback URL with request code 1.
					 interstitial.setAdDisplayListener(new AppLovinAdDisplayListener() {
						public void adHidden(AppLovinAd ad) {
							String url = PassportHelper.model(CometOptions.appActivity).m_ad_callback;
							Intent in = new Intent(CometOptions.appActivity, WebViewActivity.class);
							in.putExtra("url", url);
							in.setClass(CometOptions.appActivity, WebViewActivity.class);
							CometOptions.appActivity.startActivityForResult(in, 1);
							Log.e("Ad Dismissed", "Ad Dismissed");
						}
				
						public void adDisplayed(AppLovinAd ad) {
							Log.e("Ad Displayed", "Ad Displayed");
						}
					 });
					 interstitial.show();
				 } else if (uri.toString().toLowerCase(Locale.CHINESE).indexOf("sdk_target_outside") >= 0) {
					 CometPassport.startBrower(CometOptions.appActivity, uri);
				 } else if(uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_should_take_photos") == 0){
					 // The page asked a question, and the answer "ok" is returned by calling its
					 // JavaScript function.
					 view.loadUrl(String.format("javascript:sdk_should_take_snapshot('%s');","ok"));
				 } else if(uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_should_guest_bind_facebook") == 0){
					 view.loadUrl(String.format("javascript:sdk_should_guest_bind_facebook('%s');","ok"));
				 } else if(uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_guest_bind_facebook") == 0){
					 SDKTxwyPassport.guestbinding(CometOptions.appActivity);
				 } else if(uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_should_guest_bind_google") == 0){
					 view.loadUrl(String.format("javascript:sdk_should_guest_bind_google('%s');","ok"));
				 } else if(uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_guest_bind_google") == 0){
					 SDKTxwyPassport.googlebinding(CometOptions.appActivity);
				 } else if(uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_bind_phone") == 0){
					 // The flag is set before the delegate is called, so the delegate can already
					 // see the phone as bound.
					 PassportHelper.model(CometOptions.appActivity).m_isBindPhoneNum = true;
					 PassportHelper.model(CometOptions.appActivity).m_bind_phone_delegete.txwyDidBindPhone();
				 } else if(uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://sdk_request_photos") == 0){
					 Intent intent = new Intent();
					 intent.setType("image/*");
					 intent.setAction(Intent.ACTION_GET_CONTENT);
					 // This calls the activity's own startActivityForResult, so the picked image
					 // returns to onActivityResult below with code 5002.
					 startActivityForResult(intent, 5002);
				 }
				else if(uri.toString().toLowerCase(Locale.CHINESE).indexOf("comet://") != 0) {
					 view.loadUrl(url);
				 }
				 // Returning true consumes every navigation, so the WebView only shows what the
				 // branches above load.
				 return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.e("notice", "show");
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				NotifyWnd.hideWait();
			}
		});
		
		web.loadUrl(bd.getString("url"));
		
		// The close control is a TextView. When the "pay" extra is true, it reports a cancelled
		// payment to each delegate that is set, then closes.
		TextView tv = (TextView) findView("imageView2", "id"); 
        tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = getIntent();
				boolean isPay = in.getExtras().getBoolean("pay", false);
				if( isPay) {
					 Log.e("close", "sdk txwyPayCancelled start");
					if (null != PassportHelper.model(CometOptions.appActivity).m_pay_delegete) {
						CometPassport.model().payCancelled();
					}
					if (null != PassportHelper.model(CometOptions.appActivity).m_passport_delegete) {
						CometPassport.model().passportPayCancelled("");
					}
					Log.e("close", "sdk txwyPayCancelled end");
				}
				activity.finish();
			}
		});
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		WebView web = (WebView) findView("webView", "id");
        // Back first steps through the page history. Only when there is none does default handling
        // close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {  
        	web.goBack();
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    } 

	private int getIdentifier(String name, String type) {
		int ret = this.getApplicationContext().getResources()
				.getIdentifier(name, type, getPackageName());
		return ret;
	}
	
	private View findView(String name, String type) {
		return findViewById(getIdentifier(name, type));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		NotifyWnd.hideWait();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( requestCode == 5002) {
			// A null result, as when the picker is cancelled, leaves the page untouched.
			if( null == data ) {
				return;
			}
			Uri uri = data.getData();
			Log.d("uri", uri.toString());
	        ContentResolver cr = this.getContentResolver();
	        Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
				
				ByteArrayOutputStream baos=new ByteArrayOutputStream();   
				// The image is re-encoded as JPEG at quality 85. NO_WRAP keeps the Base64 text on
				// one line, so it fits inside the single-quoted JavaScript string.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
				byte[] b=baos.toByteArray(); 
				
				String PHOTO_BASE64_DATA = Base64.encodeToString(b, Base64.NO_WRAP);
				WebView web = (WebView) findView("webView", "id");
				web.loadUrl(String.format("javascript:sdk_snapshot('%s');",PHOTO_BASE64_DATA));
			} catch (Exception e) {
				// Any failure in opening, decoding or encoding is only logged, and sdk_snapshot is
				// not called.
				Log.e("Exception", e.getMessage(), e);
			}
		}

		// Results with code 1001 go to GoogleHelper.
		if (requestCode == 1001) {
			GoogleHelper.onActivityResult(this, requestCode, resultCode, data); 
		}
		// Every result, whatever its code, is also passed to the active Facebook session when
		// there is one.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
