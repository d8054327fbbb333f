/*
 * Static helpers used across the SDK: URL encoding, MD5 and HMAC request signatures, package and
 * device details, fragment-based web views, language setup, payment-option and login web flows,
 * checks of the expansion (OBB) file against an expected size or MD5, and forwarding of game
 * events to the analytics backends. Most helpers read their inputs from SP preferences and
 * XDHelper configuration. The phone and verification pages are built the same way: collect stored
 * ids, append device details with setPost, sign the query with getSig, then open WebViewsShow
 * through webView. The only mutable state is in the public static fields and CometOptions.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soldevel.passport.billing.BillingController;
import com.soldevel.passport.billing.BillingManager;
import com.soldevel.passport.billing.Product;
import com.soldevel.passport.xdsdk.fragment.XDWayLoginActivity;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.fragment.WebViewsShow;
import com.soldevel.passport.xdsdk.utils.ConfigInfoUtil;
import com.soldevel.passport.xdsdk.utils.LocaleConfigurationWrapper;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for Comet SDK.
 */
public class CometUtility {

    /**
     * Log tag used by LogUtil calls in this class; a few calls pass the literal class name
     * instead.
     */
    private static final String TAG = "CometUtility";

    // 默认语言英文
    public static String defaultLocale = "en";

    //敏感权限手机号码
    public static String tempPhoneNumber = "";
    /**
     * tempPhoneNumber and tempCode hold the phone number and code from the most recent phone-login
     * callback in openPhoneNumberHtml, and stay there until the next one. The 8000x error codes
     * below belong to the MD5 check and the 9000x codes to the size check.
     */
    public static String tempCode = "";

    /**
     * 上报错误码，无数据传入
     */
    public static final String MD5_ERRO_CODE_INCOMING_VALUE = "80001";
    /**
     * 上报错误码，本地没有OBB文件
     */
    private static final String MD5_ERRO_CODE_NO_OBB_FILE = "80002";

    /**
     * 上传错误码，服务器与本地MD5不相同
     */
    private static final String MD5_ERRO_CODE_INCONSISTENT_MD5 = "80003";

    /** 本地获取本地OBB文件MD5字符串异常*/
    private static final String MD5_ERRO_CODE_GET_OBB_MD5_VALUE = "80004";

    /** 上报错误码，无数据传入*/
    public static final String ERRO_CODE_INCOMING_SIZE = "90001";
    /** 上报错误码,本地没有OBB文件*/
    private static final String ERRO_CODE_NO_OBB_FILE = "90002";
    /** 上报错误码,正常获取，但本地OBB文件的尺寸获取失败 */
    private static final String ERRO_CODE_SD_OBB_FILE_SIZE_ERRO = "90003";

    /** 成功码，传来的大小大于本地OBB大小，在容差范围内*/
    private static final String SUCCESS_CODE_INCOMING_SIZE_BIGER = "90004";
    /** 成功码，传来的大小小于本地OBB大小，在容差范围内*/
    private static final String SUCCESS_CODE_SD_OBB_SIZE_BIGER = "90005";

    /** 上传错误码，不一致的大小*/
    private static final String ERRO_CODE_INCONSISTENT_SIZE = "90006";

    /**
     * UTF-8 URL Encoding
     * @param data 
     * @return UTF-8 URL Encoding string.
     */
    public static String urlencode(String data)  
    {  
        // Null or empty input gives "" rather than "null". Example: "a b&c" encodes to "a+b%26c".
        // An UnsupportedEncodingException returns the input unchanged; any other exception returns
        // "".
        try {
            if(data==null||data.length()==0){
                return "";
            }
            return URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return data;
        }catch (Exception e1){
            return "";
        }
    }  
    
    /**
     * UTF-8 URL Decoding
     * @param data 
     * @return UTF-8 URL Decoding string.
     */
    public static String urldecode(String data)
    {  
        // Same contract as urlencode in reverse: "" for null or empty input, the input unchanged
        // on UnsupportedEncodingException, and "" on any other failure, such as
        // IllegalArgumentException from a malformed "%" sequence.
        try {
            if(data==null||data.length()==0){
                return "";
            }
            return URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return data;
        }catch (Exception e){
            return "";
        }
    } 
	
    /**
     * Bug report signature.
     * @param ctx 
     * @param svrId 
     * @param nickname 
     * @param timestamp 
     * @return bug report signature.
     */
    public static String getBugReportSig(Context ctx, String svrId, String nickname, long timestamp, String appid, String uid, String uname){
        // The pipe-joined fields plus a fixed suffix are hashed. The decimal timestamp is appended
        // to that hex digest and the result is hashed again, so the output is md5(md5(fields) +
        // timestamp), always 32 lowercase hex chars. Any null argument appears as the text "null".
        String sigStr1 = appid + "|" + svrId + "|" + uid + "|" + uname + "|" + nickname + "|sHtsFhdssDF";
        String sigStr2 = md5(md5(sigStr1) + timestamp);
        return sigStr2;
    }
    
    /**
     * get sig
     * @param timestamp
     * @param m_appid 
     * @param m_appKey 
     * @return 
     */
    public static String getSig(long timestamp, String m_appid, String m_appKey){
        // A fixed locale keeps %d output in ASCII digits whatever the device language is. The
        // signed text is "appid=<id>&time=<ts>&ver=<CometOptions.version>".
        String sigStr1 = String.format(Locale.CHINESE, "appid=%s&time=%d&ver=%d", m_appid, timestamp, CometOptions.version);
        try {
            String sigStrEncode = URLEncoder.encode(sigStr1, "UTF-8");
            // The HMAC key is the 32-char hex string md5(md5(appKey) + fixed suffix), used as
            // UTF-8 bytes, not the raw digest bytes.
            String sigKey = md5(md5(m_appKey)+"dGjrdfdd");
            SecretKeySpec key = new SecretKeySpec((sigKey).getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);
            byte[] bytes = mac.doFinal(sigStrEncode.getBytes("UTF-8"));
            // HMAC-SHA1 yields 20 bytes, which Base64.DEFAULT renders as 28 chars plus a trailing
            // newline. trim removes the newline, and the URL encoding then escapes '+', '/' and
            // '='.
            String tmpStr = Base64.encodeToString(bytes, Base64.DEFAULT);
            String sigStr2 = tmpStr.trim();
            String sigStr3 = URLEncoder.encode(sigStr2, "UTF-8");
            return sigStr3;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when one of the three caught exceptions occurred, so callers get "" instead
        // of a signature.
        return "";
    }
    
    /**
     * MD5
     * @param string 
     * @return md5 string
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            // The input must not be null, because getBytes would throw a NullPointerException. The
            // two checked exceptions are turned into RuntimeExceptions.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
      
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
          // Integer.toHexString drops the leading zero, so bytes below 0x10 are padded. For
          // example, 0x0A becomes "0a" rather than "a", which keeps the result at exactly 32
          // chars.
          if ((b & 0xFF) < 0x10) hex.append("0");
          hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
    
    /**
     * 根据传入的appkey，url获取sig
     * @param postStr
     * @param m_appKey
     * @return sig
     */
    public static String getSig(String postStr, String m_appKey){
        try {
            // The query is URL-decoded before signing, so the MAC covers the plain parameter
            // values while the caller sends the encoded query. The key derivation and Base64/URL
            // encoding steps match the timestamp overload.
            String sigStrEncode = URLDecoder.decode(postStr, "UTF-8");
            String sigKey = md5(md5(m_appKey)+"dGjrdfdd");
            SecretKeySpec key = new SecretKeySpec((sigKey).getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);
            byte[] bytes = mac.doFinal(sigStrEncode.getBytes("UTF-8"));
            String tmpStr = Base64.encodeToString(bytes, Base64.DEFAULT);
            String sigStr2 = tmpStr.trim();
            String sigStr3 = URLEncoder.encode(sigStr2, "UTF-8");
            return sigStr3;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * 拼接参数与密钥后取md5生成sig
     * @param postStr
     * @param m_sig
     * @return md5
     */
    public static String getWegamesSig(String postStr, String m_sig){
        // The secret is appended to the still-encoded query. The combined text is then decoded,
        // MD5-hashed and URL-encoded. A hex digest contains nothing to escape, so the encoding
        // leaves the 32 chars unchanged.
        postStr += m_sig;
        try {
            String sigStrEncode = URLDecoder.decode(postStr, "UTF-8");
            String sigStr1 = md5(sigStrEncode);
            String sigStr2 = URLEncoder.encode(sigStr1.trim(), "UTF-8");
            return sigStr2;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * 获得版本
     * @param ctx 
     * @return application version string.
     */
    public static String getVersion(Activity ctx)
    {
        // Returns "" when the package lookup fails. If the manifest has no versionName, it can
        // also return null.
        String version = "";
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    
    /**
     * 获得版本号
     * @param ctx 
     * @return application version code.
     */
    public static int getVersionCode(Activity ctx)
    {
        // Returns 0 if the package lookup fails. The OBB checks build the expected file name from
        // this value, so a 0 there points them at main.0.<package>.obb.
        int code = 0;
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            code = pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
    
    /**
     * Get application name
     * @param activity   用于获取包名的activity
     * @return application name
     */
    public static String getApplicationLabel(Activity activity){
        // Returns "" if the package lookup fails.
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            CharSequence charSequence =  activity.getPackageManager().getApplicationLabel(packageInfo.applicationInfo);
            return (String) charSequence;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * Append user agent information to http parameters.
     * @param post: 
     * @return post http parameters with user agent information.
     */
    public static String setPost(Activity ctx, String post){
        // fbl: "1920_1080"
        DisplayMetrics metrics = new DisplayMetrics();
        // fbl is width_height in pixels from the default display. For example, a 1080x1920
        // portrait screen gives "1080_1920".
        ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String fbl = String.format(Locale.CHINESE, "%d_%d", metrics.widthPixels, metrics.heightPixels);
        // os: "4.3.4(codename)"
        String os = String.format(Locale.CHINESE,"%s(%s)", Build.VERSION.RELEASE, Build.VERSION.CODENAME);
        // dev: "HTC ONE"
        String dev = String.format(Locale.CHINESE,"%s", Build.MODEL);
        // cpu: Build.CPU_ABI
        String cpu = String.format(Locale.CHINESE,"%s", Build.CPU_ABI);
        // men
        int men = 0;
        // appver
        String appver = String.format(Locale.CHINESE,"%s", getVersion(ctx));
        // buildnumber
        String buildnumber = String.format(Locale.CHINESE,"%s", getVersionCode(ctx));
        // adid
        String adid = SP.getString(ctx, Constants.ADVERTISING_ID, "");
		// platform
        String platform = XDHelper.getThirdParty(ctx, "txwysdk_game_platform_name").toLowerCase();
        // language
        String lang = urlencode( SP.getString(ctx,Constants.LANGUAGE,""));
        //guid uid,device_id对,手机唯一标识码
        String guid = SP.getString(ctx,Constants.CUSTOM_DEVICE_ID,"");

        // make params
        post = String.format(Locale.CHINESE, "%s&fbl=%s&os=%s&dev=%s&cpu=%s&men=%s&appver=%s&buildnumber=%s&sys=%s&adid=%s&platform=%s&l=%s&guid=%s",
        		post, urlencode(fbl), urlencode(os), urlencode(dev), urlencode(cpu), men, urlencode(appver), urlencode(buildnumber), urlencode("android"), urlencode(adid), urlencode(platform), urldecode(lang), urlencode(guid));  
        // Returns the caller's query with device fields appended, so the caller's text must
        // already be a valid query fragment. men is always sent as 0. adid, lang and guid come
        // from preferences and are empty when never stored.
        return post;
    }
    
    /**
     * Start activity to open a link
     * @param context
     * @param uri
     */
    public static void startBrower(Activity context, Uri uri) {
        // Opens the URI in a new task, which lets callers pass any Activity.
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean explicitMode = false;
        final String scheme = uri.getScheme();
        // A URI with a file scheme is sent explicitly to the stock browser component, while other
        // schemes use the system's normal resolution.
        if (scheme != null && scheme.startsWith("file")) {
            explicitMode = true;
        }
        if (explicitMode) {
            intent.setClassName("com.android.browser",
                    "com.android.browser.BrowserActivity");
        } else {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        }
        // If no installed activity can handle the intent, nothing is started and no error is
        // raised.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
    
    /**
     * 获取应用签名的hash key
     * @param ctx
     * @return
     */
    public static final String getHashKey(Activity ctx){
        // Returns the Base64 SHA-1 digest of the first signing certificate, with the trailing
        // newline trimmed. It returns "" if the package has no signatures or the lookup fails.
        try {
            Log.i("bundleID" , ctx.getPackageName());
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures.length > 0 ) {
                byte[] signature = signatures[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature);
                return Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("facebook",e.getLocalizedMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e("facebook",e.getLocalizedMessage());
        }
        return "";
    }
    
    /**
     * 获取IAB Public Key
     * @param ctx
     * @return
     */
    public static String getIABPubkey(Activity ctx) {
        // The billing public key is read from preferences and is "" until something stores it.
        return SP.getString(ctx, Constants.PUBKEY, "");
    }
    
    /**
     * 打开web view
     * @param ctx
     * @param bundle
     */
    public static void webView(final FragmentActivity ctx , Bundle bundle){
        // Each webView overload replaces whatever is in the "fl_content" container with a new
        // WebViewsShow and adds the change to the back stack, so Back or popBackStack closes the
        // page. The host layout must contain that id. commit() must run before the activity saves
        // its state, or FragmentManager throws IllegalStateException.
        FragmentManager fm = ctx.getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        WebViewsShow webShow = new WebViewsShow();
        webShow.setArguments(bundle);
        t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        t.replace(XDHelper.getIdentifier(ctx, "fl_content", "id"), webShow);
        t.addToBackStack(null);
        t.commit();
    }

    /**
     * 打开web view
     * @param ctx
     * @param bundle
     */
    public static void webView(final FragmentActivity ctx , Bundle bundle , boolean justWebview){
        FragmentManager fm = ctx.getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        // Same as the two-argument overload, but the fragment is built with the justWebview flag.
        WebViewsShow webShow = new WebViewsShow(justWebview);
        webShow.setArguments(bundle);
        t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        t.replace(XDHelper.getIdentifier(ctx, "fl_content", "id"), webShow);
        t.addToBackStack(null);
        t.commit();
    }

    /**
     * 打开web view
     * @param ctx
     * @param bundle
     */
    public static void webView(final FragmentActivity ctx , Bundle bundle , boolean justWebview ,IWebLoginListener iWebLoginListener){
        FragmentManager fm = ctx.getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        WebViewsShow webShow ;
        // A null listener falls back to the constructor without a listener. The page then opens,
        // but its login callbacks have nowhere to go.
        if(iWebLoginListener == null){
            webShow = new WebViewsShow(justWebview);
        }else{
            webShow = new WebViewsShow(justWebview, iWebLoginListener);
        }
        webShow.setArguments(bundle);
        t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        t.replace(XDHelper.getIdentifier(ctx, "fl_content", "id"), webShow);
        t.addToBackStack(null);
        t.commit();
    }

    /**
     * Overload for verification pages. The IVerifyListener goes to the fragment, which delivers
     * submitted codes; goToVerifycodePage uses this overload.
     */
    public static void webView(final FragmentActivity ctx , Bundle bundle , boolean justWebview ,IVerifyListener iWebLoginListener){
        FragmentManager fm = ctx.getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        WebViewsShow webShow ;
        if(iWebLoginListener == null){
            webShow = new WebViewsShow(justWebview);
        }else{
            webShow = new WebViewsShow(justWebview, iWebLoginListener);
        }
        webShow.setArguments(bundle);
        t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        t.replace(XDHelper.getIdentifier(ctx, "fl_content", "id"), webShow);
        t.addToBackStack(null);
        t.commit();
    }

    /**
     * SDK api set language
     */
    public static void setLanguage(Activity ctx, String langID){
        LogUtil.d(TAG , "setLanguage-->langID: " + langID );
        // Order of fallbacks: the explicit argument first, then the default language from the SDK
        // config file, then defaultLocale ("en"). For example, a null argument with a config
        // default of "ko" ends up stored as "kr".
        if(TextUtils.isEmpty(langID)){
            // 从sdkconfig文件中读取默认的语言
            String l = ConfigInfoUtil.getConfigDefaultLanguage(ctx);
            LogUtil.d(TAG , "default langId: " + langID);
            if(!TextUtils.isEmpty(l) ){
                langID = l;
            }
        }
        // The "ko" mapping runs after the config lookup, so it applies both to a value passed in
        // and to one read from configuration.
        if ("ko".equals(langID)) langID = "kr";
        if(TextUtils.isEmpty(langID)){
            langID = defaultLocale;
        }

        // store language
        SP.putString(ctx, Constants.LANGUAGE, langID);
        
        // CometOptions.lang becomes the Locale used to format SDK strings, such as the message in
        // passportShowPayOptions. Callers should run this before showing those strings.
        CometOptions.lang = LocaleConfigurationWrapper.getLocale(langID);
    }
    
    /**
     * 显示选择页面，区分出是用Google支付还是第三方支付
     * */
    public static void passportShowPayOptions(final Activity ctx,final String productID,final String svrID,final String mark,
    		final Integer level, final SDKTxwyPassport.PaymentListener listener){
    	// The dialog ends in one of three ways. The positive button starts store billing for the
    	// product, the neutral button hands off to third-party payment, and cancelling reports
    	// onCancel to the listener.
    	String msg = String.format(CometOptions.lang, XDHelper.getStringByLocale(ctx, "MSG_PAY_OPTIONS"));
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setMessage(msg)
				.setPositiveButton(
						XDHelper.getStringByLocale(ctx, "MSG_PAY_GOOGLE"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Store billing path: the product details and listener go into a
								// Product, which a BillingManager built over a new
								// BillingController then pays for.
								Product product = new Product(svrID, mark,productID , level, listener );
								BillingController billingController = new BillingController(ctx);
								BillingManager billingManager = BillingManager.getInstance(ctx, billingController);
								billingManager.startPayment(product);

							}
						})
				.setNeutralButton(
						XDHelper.getStringByLocale(ctx, "MSG_PAY_THIRD"),
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The listener is kept in a static field because
								// XDWayLoginActivity receives only the Intent extras. The
								// third-party payment screen must pick up its result callback from
								// there.
								CometOptions.m_payment_delegete = listener;//承上启下
								Intent intent = new Intent(ctx,XDWayLoginActivity.class);
								intent.putExtra("type", "thirdPay");//跳转到MainActivity界面，进行第三方支付
								intent.putExtra("productid", productID);
								intent.putExtra("svrId", svrID);
								intent.putExtra("mark", mark);
								intent.putExtra("level", level);
								// Request code 1 is the value the calling Activity's
								// onActivityResult will receive for this payment screen.
								ctx.startActivityForResult(intent,1);
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface arg0) {
								//支付取消
								listener.onCancel();
       
							}
						}).create().show();
        
    }

    // 验证密码和账号是否有效
    public static boolean verifyPassword(Activity activity ){
        // Returns true only when both a stored user name and a stored password are non-empty. It
        // does not contact the server.
        String name = SP.getString(activity , Constants.LOGIN_UNAME , "");
        if(name.length() == 0 ){
            return false;
        }

        String password = SP.getString(activity , Constants.LOGIN_PASSWORD , "");
        if(password.length() == 0 ){
            return false;
        }
        return true;
    }
    /**
     * calc bind string.
     * @param sid:
     * @return bind string.
     */
    public static String calcBind(String sid){
        // The session id plus a fixed suffix is MD5-hashed, and the 10 hex chars at indices 3
        // through 12 are kept. The 32-char digest means substring never goes out of range.
        String bindStr = String.format(Locale.CHINESE, "%ssdJrdf", sid);
        bindStr = md5(bindStr);
        return bindStr.substring(3,13);
    }


    // 打开电话号码的界面
    public static void openPhoneNumberHtml(final FragmentActivity activity){
        // This listener routes each action from the phone-login web page to the matching sign-in
        // flow. Every callback runs against the activity captured here.
        IWebLoginListener iWebLoginListener = new IWebLoginListener() {
            @Override
            public void cellphone(String cellphone, String code) {
                LogUtil.d(TAG,"手机号码：" + cellphone);
                LogUtil.d_permission(TAG,"验证码：" + code);

                // The number and code are kept in the static fields before sign-in starts, so they
                // remain readable after the web callback returns.
                tempPhoneNumber = cellphone;
                tempCode =  code;

                CometPassport.model().signInWithPhoneNumber(activity, cellphone,code);
            }

            @Override
            public void googleLogin() {
                LogUtil.d(TAG , "Google 登录");

                // login by google login
                SP.putString(activity, Constants.LOGIN_TYPE, "google");
                GoogleHelper.getUsername(activity);
            }

            @Override
            public void twitterLogin() {
                LogUtil.d(TAG , "Twitter 登录");
                // login by Twitter login
                TwitterHelper.getInstance().login(activity);
            }

            @Override
            public void facebookLogin() {
                LogUtil.d(TAG , "Facebook 登录");
                // login by Facebook login
                FacebookHelper.islogin = true;
                FacebookHelper.model().doLogin(activity);
            }

            @Override
            public void guestLogin() {
                // 设置验证监听事件
                setVerifycodeListener(activity);
                CometPassport.model().signWithGuest(activity , "" ,"");
            }

            @Override
            public void tokenLogin(int uid, String token) {
                CometPassport.model().autoSignin(activity, "txwy", uid, token);
            }

            @Override
            public void userLogin(String name, String pass) {

                String password = "";
                // A password shorter than 32 chars is hashed as md5(appid + pass) before it is
                // sent. A value of 32 or more chars leaves password empty, so the check below
                // skips signIn. The method also returns silently when no appid is stored.
                if (!TextUtils.isEmpty(pass) && pass.length() < 32) {
                    String appid = SP.getString(activity, Constants.APPID, "");
                    if (TextUtils.isEmpty(appid))
                        return;
                    password = CometUtility.md5(appid+pass);
                }
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)){
                    CometPassport.model().signIn(activity, name, password , "" ,"", 0 , "1" );
                }
            }
        };

        String m_appKey = SP.getString(activity, Constants.APPKEY, "");
        String m_appid = SP.getString(activity, Constants.APPID, "");
        String m_fuid = SP.getString(activity, Constants.FUID, "");
        String dev_id = SP.getString(activity, Constants.DEVICEID, "");
        // The time parameter is in whole seconds since the epoch, not milliseconds.
        long ts = System.currentTimeMillis()/1000;

        // 手机号码

        String phone = SP.getString(activity , Constants.PHONENUMBER,"");

        String device_token = "";
        // A device token is fetched only when the third-party config value is exactly "true";
        // otherwise it is sent empty.
        if(XDHelper.getThirdParty(activity, "txwysdk_firebase").equals("true")){
            device_token = CometPassport.getFirebaseToken(activity);
        }

        String openTapLoginView = XDHelper.getThirdParty(activity, "txwy_open_tap_loginview");
        
        String post = String.format(Locale.CHINESE, "appid=%s&ver=%d&time=%d&fuid=%s&device_id=%s&binding=1&phone=%s&gname=%s&device_token=%s&isTap=%s",
        		m_appid, CometOptions.version, ts,urlencode(m_fuid),urlencode(dev_id), urlencode(phone),urlencode(Utils.getAppName(activity)),urlencode(device_token),urlencode(openTapLoginView));

        // set UA.
        post = CometUtility.setPost(activity,post);
        // The signature must be computed after setPost so the appended device fields are covered.
        // "&sig=" is appended last, which keeps it out of the signed text.
        String sig = CometUtility.getSig(post, m_appKey);
        post = post + "&sig="+ sig;
        String url ;

        // CometOptions.getHost supplies the host name. The full signed query is passed to the
        // fragment in the "url" argument.
        url = String.format(Locale.CHINESE, "https://%s/phone/open", CometOptions.getHost(activity));

        Bundle bundle = new Bundle();
        bundle.putString("url", url + "?" + post);
        CometUtility.webView(activity, bundle , true , iWebLoginListener);

    }

    // 发送验证码去验证
    public static void goToVerifycodePage(final FragmentActivity activity ,final  IVerifyListener iVerifyListener){

        String post = "";
        String m_appid = SP.getString(activity, Constants.APPID, "");
        String m_fuid = SP.getString(activity, Constants.FUID, "");
        String dev_id = SP.getString(activity, Constants.DEVICEID, "");
        long ts = System.currentTimeMillis()/1000;

        // The verification page URL carries app, device and time fields plus the setPost device
        // details, but no sig parameter, unlike openPhoneNumberHtml.
        post = String.format(Locale.CHINESE, "appid=%s&time=%d&device_id=%s&fuid=%s",urlencode(m_appid),ts,urlencode(dev_id),urlencode(m_fuid));
        // set UA.
        post = CometUtility.setPost(activity,post);

        String url ;

        // The path has two variable parts: the host and the API segment from CometOptions.getApi.
        url = String.format(Locale.CHINESE, "https://%s/%s/getggimage", CometOptions.getHost(activity), CometOptions.getApi(activity));

        Bundle bundle = new Bundle();
        bundle.putString("url", url + "?" + post);
        CometUtility.webView(activity, bundle , true , iVerifyListener);
    }

    /**
     * Registers a listener on CometPassport for verification requests. A request with true opens
     * the code page. A code submitted there signs in as a guest with that code, unless it is
     * empty, and the page is then popped off the back stack. The outer submit and any further
     * request from the page are ignored.
     */
    public static void setVerifycodeListener(final FragmentActivity activity){

        // 设置验证监听事件
        CometPassport.model().setIVerifyListener(new IVerifyListener() {
            @Override
            public void requestVerifyCode(boolean request) {
                // 区分第一次和第二次发送请求
                if(request){
                    // 第二次后直接打开页面
                    goToVerifycodePage(activity, new IVerifyListener() {
                        @Override
                        public void submit(String code) {
                            LogUtil.d_permission(TAG , "获得的验证码2：" + code);
                            // An empty code skips the sign-in, but the page is still closed by
                            // popBackStack below.
                            if (!code.isEmpty()){
                                CometPassport.model().signWithGuest(activity , code ,"");
                            }

                            activity.getSupportFragmentManager().popBackStack();
                        }

                        @Override
                        public void requestVerifyCode(boolean request) {
                            // 请求第三次 不执行
                        }
                    });
                }
            }

            @Override
            public void submit(String code) {
                // 不执行
            }
        });
    }


    /**
     * 是否需要验证OBB文件
     * @param activity  任意的Activity
     * @return  true表示需要验证，fasle表示不需要验证
     */
    public static boolean isNeedVerifyObb(Activity activity){
        LogUtil.d(TAG,"*** 是否需要验证obb ***");
        // Returns the stored "first_verify_obb" flag, which defaults to true when the key was
        // never written.
        boolean isFirstOpen = SP.getBoolean(activity,"first_verify_obb",true);
        if(isFirstOpen){
            LogUtil.d(TAG,"需要验证Obb文件大小");
            return true;
        }else{
            LogUtil.d(TAG,"不需要验证Obb文件大小");
            return false;
        }
    }

    /**
     * 验证sd卡中的Obb文件的大小
     * @param activity  任意的activity
     * @param size  传来的obb文件的大小
     * @param listener  返回结果
     */
    public static void verifyObbFileSize(Activity activity ,long size , SDKTxwyPassport.VerifyObbFileListener listener){
        // 1048576 bytes is 1 MiB. Sizes that differ by strictly less than this count as a match.
        long deviationMax = 1048576;    // 设置偏差的最大值为 1M

        LogUtil.d(TAG,"*** verifyObbFileSize() ***");

        String HEADTAG = "verifyObbFileSize()-->  ";

        // Result order: a non-positive size gives 90001, no file gives 90002, an unreadable size
        // gives 90003, an exact match succeeds, and a difference within tolerance succeeds with
        // 90004 or 90005. Anything else gives 90006 plus file details.
        if(size <= 0 ){
            LogUtil.d(TAG,HEADTAG+"size is error!"+size);
            listener.onVerifyFinish(false, "Error Code:"+ERRO_CODE_INCOMING_SIZE);
            return;
        }

        // The expected path is <obbDir>/main.<versionCode>.<package>.obb. For example, version
        // code 12 of com.example.game gives main.12.com.example.game.obb.
        String obbpath = activity.getObbDir().getAbsolutePath() + "/main." + getVersionCode(activity)+ "." + activity.getPackageName() + ".obb";

        LogUtil.d(TAG,HEADTAG+"obbpath: "+obbpath);

        File file = getFile(obbpath);
        if(file == null){
            LogUtil.d(TAG,HEADTAG+"file is null return empty!");
            listener.onVerifyFinish(false, "Error Code:"+ERRO_CODE_NO_OBB_FILE);
            return;
        }

        LogUtil.d(TAG,HEADTAG+"file exists");

        long sdSize = getFileSize(file);
        if (sdSize == -1) {
            listener.onVerifyFinish(false, "Error Code:" + ERRO_CODE_SD_OBB_FILE_SIZE_ERRO+getFileInfoStr(file, Long.toString(size)));
            LogUtil.d(TAG, HEADTAG + "Failed to get file size");
            return;
        }

        // 与传入的大小比较
        if(size == sdSize){
            listener.onVerifyFinish(true, "Success, Consistent file size！");
            LogUtil.d(TAG,HEADTAG+"Success, Consistent file size！");
            return;
        }

        // 传入的size偏大的时候
        if(size > sdSize && (size-sdSize)<deviationMax ){
            listener.onVerifyFinish(true, "Success " + SUCCESS_CODE_INCOMING_SIZE_BIGER);
            LogUtil.d(TAG,HEADTAG+"传来的大小 > 获取的sd卡中的obb大小，在1MB容差范围内，验证成功");
            return;
        }

        // 传入的size偏小的时候
        if(sdSize > size && (sdSize-size)<deviationMax ){
            listener.onVerifyFinish(true, "Success "+SUCCESS_CODE_SD_OBB_SIZE_BIGER);
            LogUtil.d(TAG,HEADTAG+"传来的大小 < 获取的sd卡中的obb大小，在1MB容差范围内，验证成功");
            return;
        }

        listener.onVerifyFinish(false, "Error Code:"+ ERRO_CODE_INCONSISTENT_SIZE +getFileInfoStr(file, Long.toString(size)));
    }

    /**
     * 验证sd卡中的Obb文件的MD5
     * @param activity  任意的activity
     * @param md5Obb  obb文件的MD5
     * @param listener  返回结果
     */
    public static void verfiyObbFileMd5(Activity activity ,String md5Obb ,  SDKTxwyPassport.VerifyObbFileListener listener){

        LogUtil.d(TAG,"*** verfiyObbFileMd5() ***");

        // An empty expected MD5 is rejected at once with 80001, before any file access.
        if(TextUtils.isEmpty(md5Obb)){
            LogUtil.d(TAG,"verfiyObbFileMd5()--> incomming obbMd5 is error!");
            listener.onVerifyFinish(false,"Error Code:"+MD5_ERRO_CODE_INCOMING_VALUE);
            return;
        }

        String obbpath = activity.getObbDir().getAbsolutePath() + "/main." + getVersionCode(activity)+ "." + activity.getPackageName() + ".obb";

        LogUtil.d(TAG,"verfiyObbFileMd5()-->obbpath: "+obbpath);

        final File file = getFile(obbpath);
        if(file == null){
            LogUtil.d(TAG,"verfiyObbFileMd5()-->file is null return empty!");
            listener.onVerifyFinish(false,"Error Code:"+ MD5_ERRO_CODE_NO_OBB_FILE);
            return;
        }
        LogUtil.d(TAG,"verfiyObbFileMd5()-->file exists");

        final String obbMd5 = md5Obb;

        // Hashing the whole file runs on a new background thread. Once the file exists,
        // onVerifyFinish is called from that thread, so UI work in the listener must be posted to
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String sdcardObbFileMd5 = getFileMD5String(file);     // 获取到的SD卡中的文件的MD5
                if(TextUtils.isEmpty(sdcardObbFileMd5)){
                    LogUtil.d(TAG,"verfiyObbFileMd5()--> sdcardObbFileMd5 is emty! ");
                    listener.onVerifyFinish(false,"Error Code:"+ MD5_ERRO_CODE_GET_OBB_MD5_VALUE);
                }else{
                    LogUtil.d(TAG,"verfiyObbFileMd5()--> sdcardObbFileMd5: "+sdcardObbFileMd5);

                    // The comparison is exact and case-sensitive, and getFileMD5String yields
                    // lowercase hex. An uppercase expected digest therefore fails with 80003.
                    if(TextUtils.equals(sdcardObbFileMd5, obbMd5)){
                        LogUtil.d(TAG,"verfiyObbFileMd5()--> sdcardObbFileMd5 equals  obbMd5");
                        LogUtil.d(TAG,"verfiyObbFileMd5()--> Successful verification!");
                        listener.onVerifyFinish(true, "Successful verification!");
                    }else{
                        LogUtil.d(TAG,"verfiyObbFileMd5()--> sdcardObbFileMd5 not equals  obbMd5");
                        LogUtil.d(TAG,"verfiyObbFileMd5()--> verification failed!");
                        listener.onVerifyFinish(false,"Error Code:"+ MD5_ERRO_CODE_INCONSISTENT_MD5+getFileInfoStr(file,obbMd5));
                    }
                }
            }
        }).start();
    }

    /**
     * 获取文件信息，用于出错时的详细报告
     * @param file  待获取的文件
     * @param incomming 传来的值（大小或MD5）
     * @return
     */
    private static String getFileInfoStr(File file , String incomming){
        // Builds the text appended to failure codes. It returns a short reason if the file is
        // null, missing or not a regular file, and otherwise lists the incoming value, the size
        // (or -1), readability and the modification time.
        if(file == null){
            return "file is null!";
        }
        if(!file.exists()){
            return "file not exists!";
        }
        if(!file.isFile()){
            return "file is no File!";
        }

        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append("\nIncomming value："+incomming+"\n");
        stringBuffer.append("File size："+getFileSize(file)+"\n");
        stringBuffer.append("Can read："+file.canRead()+"\n");
        stringBuffer.append("File time："+new Date(file.lastModified()));
        return stringBuffer.toString();
    }

    /**
     * 获取文件的大小
     * @param file
     * @return -1表示文件获取失败
     */
    private static long getFileSize(File file) {
        // Returns -1 when the file is missing, is not a regular file, or opening or sizing it
        // throws IOException. Otherwise it returns the byte length from FileChannel.size.
        long fileS = -1;
        FileChannel fc = null;
        LogUtil.d(TAG,"*** getFileSize() ***");

        String HEADTAG = "getFileSize()--> ";

        LogUtil.d(TAG,HEADTAG+"开始获取文件大小");
        try {
            if (file.exists() && file.isFile()) {
                fileS = -1;
                FileInputStream fis = new FileInputStream(file);
                fc = fis.getChannel();
                fileS = fc.size();
                LogUtil.d(TAG,HEADTAG+"SD中obb文件大小："+fileS);
                LogUtil.d(TAG,HEADTAG+"结束获取文件大小");
            } else {
                LogUtil.d(TAG,HEADTAG+"file doesn't exist or is not a file");
            }
        } catch (IOException e) {
            LogUtil.d(TAG,HEADTAG+"获得文件大小异常");
            e.printStackTrace();
        }finally {
            // Only the channel is closed here, and a failure to close is logged without changing
            // the returned size.
            if (null != fc) {
                try {
                    fc.close();
                    LogUtil.d(TAG,HEADTAG+"fileChannel close");
                } catch (IOException e) {
                    LogUtil.d(TAG,HEADTAG+"fileChannel close has exception!");
                    e.printStackTrace();
                }
            }
        }
        return fileS;
    }

    /**
     * 根据文件的路径获取文件
     * @param path
     * @return
     */
    private static File getFile(String path){

        LogUtil.d(TAG,"*** getFile() ***");

        // Returns null for an empty path, a path that does not exist, or a path that names a
        // directory, so callers need only a null check.
        if(TextUtils.isEmpty(path)){
            LogUtil.d(TAG,"getFile()-->文件路径是空值！");
            return null;
        }
        File file = new File(path);
        if(file.exists()&&file.isFile()){
            LogUtil.d(TAG,"getFile()-->文件存在");
            return file;
        }
        LogUtil.d(TAG,"getFile()-->文件不存在！");

        LogUtil.d(TAG,"*** getFile() *** end");
        return null;

    }

    /**
     * 获取文件的md5
     * @param file
     * @return
     */
    private static String getFileMD5String(File file) {

        LogUtil.d(TAG,"*** getFileMD5String() ***");

        // Returns "" for a null or missing file and on any IOException or
        // NoSuchAlgorithmException. verfiyObbFileMd5 reports that "" as 80004.
        if(file == null || !file.exists()){
            LogUtil.d(TAG,"getFileMD5String()-->传递的file 不存在！");
            return "";
        }

        try {
            LogUtil.d(TAG,"getFileMD5String()--> 开始解析");
            MessageDigest mMessageDigest = MessageDigest.getInstance("MD5");
            InputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int length = -1;
            // The file is read in 1024-byte chunks until read returns -1, so memory use does not
            // grow with the file size.
            while ((length = fis.read(buffer, 0, 1024)) > 0) {
                mMessageDigest.update(buffer, 0, length);
            }
            fis.close();

            LogUtil.d(TAG,"getFileMD5String()--> 结束解析");

            // A digest is 16 bytes even for an empty file, so bytesToHexString never returns null
            // here.
            return bytesToHexString(mMessageDigest.digest());
        } catch (IOException e) {
            LogUtil.d(TAG,"getFileMD5String()--> IOException e:");
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.d(TAG,"getFileMD5String()--> NoSuchAlgorithmException e:");
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将byte数组转化为16进制的字符串
     * @param src
     * @return
     */
    public static String bytesToHexString( byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Returns null, not "", for a null or empty array. Each byte becomes two lowercase hex
        // digits; for example, {0x0F, (byte)0xA0} gives "0fa0".
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 转接的af统计和firebase统计和再营销统计
     * @param ctx
     * @param evtName
     * @return
     */
    public static Boolean eventTrackTransferred(Activity ctx, String evtName) {

        // evtName must not be null, because isEmpty would throw. A name containing "stdspend" is
        // checked first and wins over "dupspend". Both substring branches send a fixed extra
        // FacebookHelper event as well as the raw name to all three backends.
        if(!evtName.isEmpty() && evtName.contains("stdspend"))
        {
            FacebookHelper.model().evtTrackTransferred(ctx, "Donate");
            FacebookHelper.model().evtTrackTransferred(ctx, evtName);
            evtTrackTransferredAppsFlyer(ctx, evtName);
            evtTrackTransferredFirebase(ctx, evtName);
        }
        else if(!evtName.isEmpty() && evtName.contains("dupspend"))
        {
            FacebookHelper.model().evtTrackTransferred(ctx, "FindLocation");
            FacebookHelper.model().evtTrackTransferred(ctx, evtName);
            evtTrackTransferredAppsFlyer(ctx, evtName);
            evtTrackTransferredFirebase(ctx, evtName);
        }
        else{

            // Exact names are mapped to a per-backend event name. For example, "stdlevel" becomes
            // fb_mobile_add_to_cart, af_add_to_cart and add_to_cart. "stdtransaction" has no
            // AppsFlyer event.
            switch (evtName){
                case "stdhour1":
                    // FB 购物车中的付款信息 fb_mobile_add_payment_info
                    FacebookHelper.model().evtTrackTransferred(ctx, "fb_mobile_add_payment_info");
                    evtTrackTransferredAppsFlyer(ctx, "af_add_payment_info");
                    evtTrackTransferredFirebase(ctx, "add_payment_info");
                    break;
                case "stdlevel":
                    // FB 添加到购物车 fb_mobile_add_to_cart
                    FacebookHelper.model().evtTrackTransferred(ctx, "fb_mobile_add_to_cart");
                    evtTrackTransferredAppsFlyer(ctx, "af_add_to_cart");
                    evtTrackTransferredFirebase(ctx, "add_to_cart");
                    break;
                case "stdhour3":
                    // FB,添加购物愿望单 fb_mobile_add_to_wishlist
                    FacebookHelper.model().evtTrackTransferred(ctx, "fb_mobile_add_to_wishlist");
                    evtTrackTransferredAppsFlyer(ctx, "af_add_to_wishlist");
                    evtTrackTransferredFirebase(ctx, "add_to_wishlist");
                    break;
                case "stdexhausted":
                    // FB 内容视图 fb_mobile_content_view
                    FacebookHelper.model().evtTrackTransferred(ctx, "fb_mobile_content_view");
                    evtTrackTransferredAppsFlyer(ctx, "af_content_view");
                    evtTrackTransferredFirebase(ctx, "select_content");
                    break;
                case "stdstaminapurchase":
                    // FB 已启动结账 fb_mobile_initiated_checkout
                    FacebookHelper.model().evtTrackTransferred(ctx, "fb_mobile_initiated_checkout");
                    evtTrackTransferredAppsFlyer(ctx, "af_initiated_checkout");
                    evtTrackTransferredFirebase(ctx, "select_promotion");
                    break;
                case "stdrechargeprompt":
                    // FB 搜索 fb_mobile_search
                    FacebookHelper.model().evtTrackTransferred(ctx, "fb_mobile_search");
                    evtTrackTransferredAppsFlyer(ctx, "af_search");
                    evtTrackTransferredFirebase(ctx, "search");
                    break;
                case "stdrecharge":
                    // FB 花费学分 fb_mobile_spent_credits
                    FacebookHelper.model().evtTrackTransferred(ctx, "fb_mobile_spent_credits");
                    evtTrackTransferredAppsFlyer(ctx, "af_spent_credits");
                    evtTrackTransferredFirebase(ctx, "spend_virtual_currency");
                    break;
                case "stdmonthly":
                    FacebookHelper.model().evtTrackTransferred(ctx, "Subscribe");
                    evtTrackTransferredAppsFlyer(ctx, "af_share");
                    evtTrackTransferredFirebase(ctx, "share");
                    break;
                case "stdrate":
                    // Facebook 评分 fb_mobile_rate
                    FacebookHelper.model().evtTrackTransferred(ctx, "fb_mobile_rate");
                    evtTrackTransferredAppsFlyer(ctx, "af_rate");
                    evtTrackTransferredFirebase(ctx, "post_score");
                    break;
                case "stdtransaction":
                    FacebookHelper.model().evtTrackTransferred(ctx, "AdClick");
                    evtTrackTransferredFirebase(ctx, "view_item");
                    break;
                case "stdlackofdiamonds":
                    FacebookHelper.model().evtTrackTransferred(ctx, "Schedule");
                    evtTrackTransferredAppsFlyer(ctx, "af_customer_segment");
                    evtTrackTransferredFirebase(ctx, "view_item_list");
                    break;
                default:
                    // An unrecognised name sends nothing and returns false. Every handled branch
                    // returns true, even if the backend calls skip the event.
                    return false;
            }
        }
        return true;
    }

    public static void evtTrackTransferredAppsFlyer(Activity ctx, String evtName) {
        LogUtil.d("CometUtility","evtTrackTransferredAppsFlyer:"+evtName);
        // 如果重复了
        EventHelper eventHelper = EventHelper.getInstance(ctx);
        // When EventHelper.trackedEvent reports true, the event is dropped for AppsFlyer. The
        // Firebase method makes its own separate trackedEvent call.
        if (eventHelper.trackedEvent(ctx , evtName)){
            LogUtil.d("CometUtility","evtTrackTransferredAppsFlyer>> 取消统计：" + evtName);
            return;
        }
        String AFDev = XDHelper.getThirdParty(ctx, "txwysdk_appflyer");
        // The event is logged only when the "txwysdk_appflyer" config value is non-empty. It is
        // sent with an empty value map.
        if (AFDev.length() > 0) {
            LogUtil.d("CometUtility","evtTrack AppsFlyer: "+evtName);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().logEvent(ctx, evtName, eventValue);
        }
    }

    public static void evtTrackTransferredFirebase(Activity ctx, String evtName){
        LogUtil.d("CometUtility","evtTrackTransferredFirebase:"+evtName);
        // 如果重复了
        EventHelper eventHelper = EventHelper.getInstance(ctx);
        // When EventHelper.trackedEvent reports true, the event is not sent to Firebase.
        if (eventHelper.trackedEvent(ctx , evtName)){
            LogUtil.d("CometUtility","evtTrackTransferredFirebase>> 取消统计：" + evtName);
            return;
        }
        String firebase = XDHelper.getThirdParty(ctx, "txwysdk_firebase");
        // Logging happens only when the config value is exactly "true", and the event is sent with
        // no parameters.
        if(firebase.equals("true")){
            LogUtil.d("CometUtility","evtTrack firebase: "+evtName);
            FirebaseAnalytics.getInstance(ctx).logEvent(evtName, null);
        }
    }

    /**
     * Runs the getprop command for the named property and returns the first line of its output. It
     * returns "" if starting the process or reading from it throws.
     */
    public static String readProp( String propName){
        String readValue = "";
        try {
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            readValue = input.readLine();
        } catch (Exception e) {
            Log.d(TAG,"读取系统属性发生异常：");
            e.printStackTrace();
        }
        return readValue;
    }
}
