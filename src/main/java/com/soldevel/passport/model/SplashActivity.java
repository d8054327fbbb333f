/*
 * Shows a full-screen login chooser. It sizes its buttons for a landscape or portrait screen,
 * picks which sign-in buttons to show from the app id and locale, and passes each tap to a
 * provider helper. The constructor and lifecycle callbacks store this activity in CometOptions
 * static fields, and lifecycle events are forwarded to FacebookHelper. Provider results come back
 * through onActivityResult, which re-enables the buttons disabled on tap; Facebook sees the result
 * first, and Google only when Facebook returns false. A static timestamp shared by all instances
 * debounces login taps, and ten taps on the SplashLine view open a web page of app and device
 * details.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Locale;

public class SplashActivity extends Activity {

    /**
     * Time in whole seconds of the last accepted login tap, as set by checkLastClickTime. It is
     * static, so the debounce carries over to a new instance of this activity.
     */
    public static long lastClick = 0;

    /**
     * Sets the shared CometOptions references when the object is built, before any lifecycle
     * callback runs. Other code that reads CometOptions.appActivity or splashActivity therefore
     * sees this instance right away.
     */
    public SplashActivity() {
        CometOptions.appActivity = this;
        CometOptions.splashActivity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts a window feature request before setContentView, so this call and
        // the fullscreen flags come first.
        requestWindowFeature(
                Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is looked up by resource name at run time through getIdentifier, not through
        // a compiled R constant.
        setContentView(
                getIdentifier("activity_txwy_passport_splash", "layout"));
        final FrameLayout layout = (FrameLayout) findView("splashLayout", "id");
        // Runs after setContentView because resetView finds the buttons by id and changes their
        // layout params. Before that point the views do not exist.
        resetView();
        // A tap anywhere on the background closes the soft keyboard for this window.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(layout.getWindowToken(),
                        0);
            }
        });
        // Facebook is given the saved state here, and the other lifecycle methods forward onStart,
        // onStop, onSaveInstanceState and activity results to it.
        FacebookHelper.model().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Resets the shared activity reference on each start, since another activity may have
        // replaced it while this one was hidden.
        CometOptions.appActivity = this;
        super.onStart();
        // A logo id of 0 or less keeps the drawable set in the layout.
        if (CometOptions.logoSrcId > 0) {
            ImageView logo = (ImageView) findView("imageLogo", "id");
            logo.setImageDrawable(
                    getResources().getDrawable(CometOptions.logoSrcId));
        }
        // This check runs on every start, so visibility follows the current CometOptions.lang.
        // INVISIBLE keeps the button's space in the layout, while GONE removes it; in the first
        // branch Google gives up its space but Facebook keeps its slot.
        if(CometOptions.lang == Locale.CHINA || GameInfo.isTaptap(PassportHelper.model(this).m_appid)){
            ((Button) findView("btnFBLogin", "id")).setVisibility(View.INVISIBLE);
            ((Button) findView("btnGoogleLogin", "id")).setVisibility(View.GONE);
            ((Button) findView("btnQQLogin", "id")).setVisibility(View.VISIBLE);
        }
        else{
            ((Button) findView("btnFBLogin", "id")).setVisibility(View.VISIBLE);
            ((Button) findView("btnGoogleLogin", "id")).setVisibility(View.VISIBLE);
            ((Button) findView("btnQQLogin", "id")).setVisibility(View.INVISIBLE);
        }

        // The guest button is only hidden here, never shown again, so it keeps whatever visibility
        // the layout gives it when guest login is open.
        if (!GameInfo.guestOpen(PassportHelper.model(this).m_appid))
            ((Button) findView("btnTxwyGuest", "id")).setVisibility(View.INVISIBLE);

        // The close button is hidden when getIsClose is false. landView and portView resize it
        // only when getIsClose is true.
        if (!GameInfo.getIsClose(PassportHelper.model(this).m_appid)) {
            ImageView Close = (ImageView) findView("top_btn", "id");
            if (Close != null)
                Close.setVisibility(View.INVISIBLE);//隐藏关闭掉登陆界面的按钮
        }

        if(GameInfo.getRatingKo(PassportHelper.model(this).m_appid))
        {
            ImageView rating = (ImageView) findView("rating_iv", "id");
            if (rating != null)
                rating.setVisibility(View.VISIBLE);
        }

        // Forwarded after the buttons are configured, and only after super.onStart.
        FacebookHelper.model().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        CometOptions.appActivity = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu has no entries.
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        FacebookHelper.model().onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook button is re-enabled for any result, because onFBLoginClick disables it
        // before starting the login.
        super.onActivityResult(requestCode, resultCode, data);
        ((Button) findView("btnFBLogin", "id")).setEnabled(true);
        // The result goes to Facebook first. Only when FacebookHelper returns false is the Google
        // button re-enabled and the result handed to GoogleHelper. Results from the
        // WebViewActivity started with request code 1 take this same path.
        if (!FacebookHelper.model().onActivityResult(this, requestCode,
                resultCode, data)) {
            ((Button) findView("btnGoogleLogin", "id")).setEnabled(true);
            GoogleHelper.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FacebookHelper.model().onSaveInstanceState(outState);
    }

    /**
     * Resolves a resource by name and type in this app's package. Android returns 0 when no such
     * resource exists.
     */
    private int getIdentifier(String name, String type) {
        Context context = this.getApplicationContext();
        Resources thisResources = context.getResources();
        return thisResources
                .getIdentifier(name, type, getPackageName());
    }

    /**
     * Joins the name lookup with findViewById. A missing id gives no view, so callers that cast
     * and use the result would fail.
     */
    private View findView(String name, String type) {
        return findViewById(getIdentifier(name, type));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held Back key opens the dialog, so repeats do not stack
        // dialogs. Returning true consumes the event, so Back never finishes the activity on its
        // own.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            final Dialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setMessage(this.getString(getIdentifier("MSG_QUIT_ALERT_INFO", "string")))
                    .setPositiveButton(this.getString(getIdentifier("MESSAGE_UPDATE_CONFIRM", "string")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes every activity in this task, then ends the whole process.
                            finishAffinity();
                            System.exit(0);
                        }
                    })
                    .setNeutralButton(this.getString(getIdentifier("MESSAGE_UPDATE_CANCEL", "string")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The neutral button only lets the dialog close and leaves the screen
                            // as it was.
                            return;
                        }
                    }).create();
            alertDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks the layout from the raw screen size. A 1920x1080 display is wider than tall, so it
     * gets landView.
     */
    private void resetView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.widthPixels > dm.heightPixels) {
            landView();
        } else {
            portView();
        }
    }

    private void landView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Every size and margin below is a base value multiplied by this scale and truncated to
        // int.
        double scale = CometUtility.getLandViewScale(dm.widthPixels, dm.heightPixels);

        Button FBLogin = (Button) findView("btnFBLogin", "id");
        Button Google = (Button) findView("btnGoogleLogin", "id");
        Button TxwyLogin = (Button) findView("btnTxwyLogin", "id");
        Button TxwyGuest = (Button) findView("btnTxwyGuest", "id");
        Button QQLogin = (Button) findView("btnQQLogin", "id");

        ImageView Line = (ImageView) findView("SplashLine", "id");
        ImageView img = (ImageView) findView("imageViewBack", "id");

        // The background is scaled by the larger of the two ratios, so it fills both dimensions
        // and may overflow one. On 1920x1080 the width ratio is about 0.5634 and the height ratio
        // about 0.4225. The width ratio wins, giving 1920 by about 1440.
        float backgroud_width_per = dm.widthPixels /(float) 3408;
        float backgroud_height_per = dm.heightPixels /(float) 2556;
        if(backgroud_height_per > backgroud_width_per) {
            img.getLayoutParams().width = (int) (3408 * backgroud_height_per);
            img.getLayoutParams().height = (int) (2556 * backgroud_height_per);
        }else {
            img.getLayoutParams().width = (int) (3408 * backgroud_width_per);
            img.getLayoutParams().height = (int) (2556 * backgroud_width_per);
        }

        // At scale 1.0 these give left 520, left2 535, top 30, balance10 10 and balance25 25.
        int left = (int) (520.0 * scale);
        int left2 = (int) (535.0 * scale);
        int left_line = (int) (520.0 * scale);
        int top = (int) (30.0 * scale);
        int balance10 = (int) (10.0 * scale);
        int balance25 = (int) (25.0 * scale);
        FBLogin.getLayoutParams().width = (int) (550.0 * scale);
        FBLogin.getLayoutParams().height = (int) (121.0 * scale);
        Google.getLayoutParams().width = (int) (550.0 * scale);
        Google.getLayoutParams().height = (int) (121.0 * scale);
        QQLogin.getLayoutParams().width = (int)(550.0 * scale);
        QQLogin.getLayoutParams().height = (int)(121.0 * scale);
        TxwyLogin.getLayoutParams().width = (int) (449.0 * scale);
        TxwyLogin.getLayoutParams().height = (int) (76.0 * scale);
        TxwyGuest.getLayoutParams().width = (int) (449.0 * scale);
        TxwyGuest.getLayoutParams().height = (int) (76.0 * scale);
        Line.getLayoutParams().width = (int) (546.0 * scale);
        Line.getLayoutParams().height = (int) (16.0 * scale);

        ((ViewGroup.MarginLayoutParams) FBLogin.getLayoutParams()).leftMargin = left;
        ((ViewGroup.MarginLayoutParams) FBLogin.getLayoutParams()).topMargin = top;

        ((ViewGroup.MarginLayoutParams) QQLogin.getLayoutParams()).leftMargin = left;
        ((ViewGroup.MarginLayoutParams) QQLogin.getLayoutParams()).topMargin = top;

        ((ViewGroup.MarginLayoutParams) Google.getLayoutParams()).leftMargin = left;
        ((ViewGroup.MarginLayoutParams) Google.getLayoutParams()).topMargin = top + balance10;

        ((ViewGroup.MarginLayoutParams) Line.getLayoutParams()).leftMargin = left_line;
        ((ViewGroup.MarginLayoutParams) Line.getLayoutParams()).topMargin = top + balance10;

        ((ViewGroup.MarginLayoutParams) TxwyLogin.getLayoutParams()).leftMargin = left2 + balance25;
        ((ViewGroup.MarginLayoutParams) TxwyLogin.getLayoutParams()).topMargin = FBLogin.getLayoutParams().height * 2 + top + balance10 * 5 + Line.getLayoutParams().height + balance25 * 2 + balance10 * 1;

        ((ViewGroup.MarginLayoutParams) TxwyGuest.getLayoutParams()).leftMargin = left2 + balance25;
        ((ViewGroup.MarginLayoutParams) TxwyGuest.getLayoutParams()).topMargin = top + balance10;

        // The close button is sized only when onStart leaves it visible.
        if (GameInfo.getIsClose(PassportHelper.model(this).m_appid)) {
            ImageView Close = (ImageView) findView("top_btn", "id");
            Close.getLayoutParams().width = (int) (70.0 * scale);
            Close.getLayoutParams().height = (int) (70.0 * scale);
        }
    }

    private void portView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Portrait uses its own scale function and base values, and also sizes the logo. Unlike
        // landView, it does not resize the background image.
        double scale = CometUtility.getPortViewScale(dm.widthPixels, dm.heightPixels);

        Button FBLogin = (Button) findView("btnFBLogin", "id");
        Button QQLogin = (Button) findView("btnQQLogin", "id");
        Button Google = (Button) findView("btnGoogleLogin", "id");
        Button TxwyLogin = (Button) findView("btnTxwyLogin", "id");
        Button TxwyGuest = (Button) findView("btnTxwyGuest", "id");

        ImageView Line = (ImageView) findView("SplashLine", "id");
        ImageView imageLogo = (ImageView) findView("imageLogo", "id");
        ImageView ImageViewTxwy = (ImageView) findView("ImageViewTxwy", "id");

        int left = (int) (200.0 * scale);
        int left2 = (int) (234.0 * scale);
        int left_line = (int) (202.0 * scale);
        int top = (int) (6.0 * scale);
        // Here balance10 is 25 base units, not 10 as in landView. At scale 1.0 top is 6 and
        // balance10 is 25.
        int balance10 = (int) (25.0 * scale);
        int sp = (int) (26.0 * scale);
        imageLogo.getLayoutParams().width = (int) (240.0 * scale);
        imageLogo.getLayoutParams().height = (int) (240.0 * scale);
        FBLogin.getLayoutParams().width = (int) (550.0 * scale);
        FBLogin.getLayoutParams().height = (int) (121.0 * scale);
        QQLogin.getLayoutParams().width = (int)(550.0 * scale);
        QQLogin.getLayoutParams().height = (int)(121.0 * scale);
        Google.getLayoutParams().width = (int) (550.0 * scale);
        Google.getLayoutParams().height = (int) (121.0 * scale);
        TxwyLogin.getLayoutParams().width = (int) (449.0 * scale);
        TxwyLogin.getLayoutParams().height = (int) (76.0 * scale);
        TxwyGuest.getLayoutParams().width = (int) (449.0 * scale);
        TxwyGuest.getLayoutParams().height = (int) (76.0 * scale);
        Line.getLayoutParams().width = (int) (546.0 * scale);
        // The Line height is set before any margin that reads it.
        Line.getLayoutParams().height = (int) (16.0 * scale);

        ((ViewGroup.MarginLayoutParams) imageLogo.getLayoutParams()).topMargin = top;

        ((ViewGroup.MarginLayoutParams) FBLogin.getLayoutParams()).leftMargin = left;
        ((ViewGroup.MarginLayoutParams) FBLogin.getLayoutParams()).topMargin = balance10;

        ((ViewGroup.MarginLayoutParams) QQLogin.getLayoutParams()).leftMargin = left;
        ((ViewGroup.MarginLayoutParams) QQLogin.getLayoutParams()).topMargin = balance10;

        ((ViewGroup.MarginLayoutParams) Google.getLayoutParams()).leftMargin = left;
        ((ViewGroup.MarginLayoutParams) Google.getLayoutParams()).topMargin = top + balance10;

        ((ViewGroup.MarginLayoutParams) Line.getLayoutParams()).leftMargin = left_line;
        ((ViewGroup.MarginLayoutParams) Line.getLayoutParams()).topMargin = top + 2 * balance10;

        ((ViewGroup.MarginLayoutParams) TxwyLogin.getLayoutParams()).leftMargin = left2;
        ((ViewGroup.MarginLayoutParams) TxwyLogin.getLayoutParams()).topMargin = top + 4 * balance10 + Line.getLayoutParams().height;

        ((ViewGroup.MarginLayoutParams) TxwyGuest.getLayoutParams()).leftMargin = left2;
        ((ViewGroup.MarginLayoutParams) TxwyGuest.getLayoutParams()).topMargin = top + balance10;

        ((ViewGroup.MarginLayoutParams) ImageViewTxwy.getLayoutParams()).bottomMargin = sp;
        if (GameInfo.getIsClose(PassportHelper.model(this).m_appid)) {
            ImageView Close = (ImageView) findView("top_btn", "id");
            Close.getLayoutParams().width = (int) (71.0 * scale);
            Close.getLayoutParams().height = (int) (71.0 * scale);
        }
        if(GameInfo.getRatingKo(PassportHelper.model(this).m_appid))
        {
            ImageView rating = (ImageView) findView("rating_iv", "id");
            // The rating view is checked for null, since the layout may not contain rating_iv.
            if (rating != null) {
                rating.getLayoutParams().width = (int) (128.0 * scale);
                rating.getLayoutParams().height = (int)(128.0 * scale);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onQQLoginClick(View sender) {
        // Skipped silently when the last accepted tap was less than 3 seconds ago.
        if (checkLastClickTime())
        {
            // One specific app id is sent to Weixinhelper.regToWx instead of QQ login.
            if(PassportHelper.model(this).m_appid.equals("10000000"))
            {
                Weixinhelper.regToWx(this,PassportHelper.model(this).m_appid);
            }else
                QqHelper.login(this);
        }
    }

    @SuppressWarnings("unused")
    public void onTxwyLoginClick(View sender) {
        if (checkLastClickTime())
        {
            Intent intent = new Intent();
            // Returns RESULT_OK with an empty intent to whoever started this activity and closes
            // the chooser. The caller decides what happens next.
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @SuppressWarnings("unused")
    public void onTxwyGuestClick(View sender) {
        if (checkLastClickTime())
        {
            ((Button) findView("btnTxwyGuest", "id")).setEnabled(false);//游客登录一次性限制
            // The guest marker is saved before the sign-in starts, and the button stays disabled
            // for the rest of this instance.
            CometPreferences.saveGuest("login");
            CometPassport.model().signWithGuest(this);
        }
    }

    @SuppressWarnings("unused")
    public void onFBLoginClick(View sender) {
        if (checkLastClickTime())
        {
            ((Button) findView("btnFBLogin", "id")).setEnabled(false);
            // Sets a flag on the shared PassportHelper model before doLogin starts.
            PassportHelper.model(this).m_facebook_button_login = true;
            FacebookHelper.model().doLogin(this);
        }
    }

    @SuppressWarnings("unused")
    public void onGoogleLoginClick(View sender) {
        if (checkLastClickTime())
            GoogleHelper.getUsername(this);
    }

    /**
     * A static tap counter that is not debounced. It persists across instances until it reaches 10
     * and resets.
     */
    public static long  splashLineClick = 0;
    @SuppressWarnings("unused")
    public void onSplashLineClick(View sender) {
        splashLineClick++;
        if(splashLineClick>=10)
        {
            splashLineClick = 0;

            String appid = PassportHelper.model(this).m_appid;
            String fuid = PassportHelper.model(this).m_fuid;
            String fackbook_app_id = PassportHelper.model(this).m_fackbook_app_id;
            int ver = CometOptions.version;
            // talkingdata is always sent as an empty value.
            String talkingdata = "";
            String device_id = DeviceHelper.getDeviceID();
            String[] tapjoy = Advertise.getTapjoy(appid);
            String tapjoyid = "";
            // For the tapjoy and party arrays, only the first element is used. A null or empty
            // array sends an empty value.
            if (tapjoy != null && tapjoy.length > 0)
                tapjoyid = tapjoy[0];
            String[] party = GameInfo.getParty(appid);
            String partyid = "";
            if (party != null && party.length > 0)
                partyid = party[0];
            String tracking_id = CometPassport.getGaTrackingId(appid);
            String imei = CometPassport.getIMEI(this);
            String mac = CometPassport.getLocalMacAddress(this);
            String package_name = this.getPackageName();
            String sdk_ver = CometPassport.SDK_Ver;
            String ChartboostID = "";
            // Any failure to read the Chartboost_id string is swallowed, so the empty value is
            // sent.
            try {
                ChartboostID = CometOptions.appActivity.getString(this.getIdentifier("Chartboost_id", "string"));
            } catch (Exception e) {
            }
            String AFDev = GameInfo.geAFId(appid);
            String tyrantID = GameInfo.getTyrant(appid);
            String metapsID = GameInfo.getMetaps(appid);
            int t1 = CometPreferences.getRoleEvt("role.level");
            int t2 = CometPreferences.getRoleEvt("role.tutorial");
            int t3 = CometPreferences.getRoleEvt("role.achievement");

            // Locale.CHINESE fixes how the %d numbers are formatted. Most text fields are
            // URL-encoded, but appid, facebookappid, talkingdata and fuid are inserted as they
            // are.
            String post = String.format(Locale.CHINESE, "appid=%s&facebookappid=%s&ver=%d&talkingdata=%s&fuid=%s&packagename=%s&gatrackerid=%s&sdkver=%s&device_id=%s&tapjoy=%s&imei=%s&mac=%s&InternalAD=Support&party=%s&ChartboostID=%s&appsflyerid=%s&ShortCut=Support&tyrant=%s&metaps=%s&t1=%d&t2=%d&t3=%d", appid, fackbook_app_id, ver, talkingdata, fuid, CometPassport.urlencode(package_name), CometPassport.urlencode(tracking_id), CometPassport.urlencode(sdk_ver), CometPassport.urlencode(device_id), CometPassport.urlencode(tapjoyid), CometPassport.urlencode(imei), CometPassport.urlencode(mac), CometPassport.urlencode(partyid), CometPassport.urlencode(ChartboostID), CometPassport.urlencode(AFDev), CometPassport.urlencode(tyrantID), CometPassport.urlencode(metapsID), t1, t2, t3);
            // setPost gets the assembled query and returns the string that is actually appended to
            // the URL.
            post = CometPassport.model().setPost(post, this);

            String url = String.format(Locale.CHINESE, "https://%s/internal/appcheck?%s", CometOptions.getHost(), post);
            Log.e("url", url);
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.setClass(this, WebViewActivity.class);
            // Request code 1 sends the page's result through onActivityResult, which re-enables
            // the Facebook button and forwards the result to the helpers.
            startActivityForResult(intent, 1);
        }
    }

    @SuppressWarnings("unused")
    public void onTxwyCloseClick(View sender) {
        // Finishes this activity and the main and registration activities stored in CometOptions,
        // skipping any that are null.
        finish();
        if(CometOptions.mainActivity != null)
            CometOptions.mainActivity.finish();
        if(CometOptions.regActivity != null)
            CometOptions.regActivity.finish();
    }

    // Ignores clicks within 3 seconds of the last accepted one
    private boolean checkLastClickTime() {
        // Works in whole seconds, so the gap is measured after truncation. With lastClick 100, a
        // tap at 102 is rejected and one at 103 is accepted. A rejected tap does not move
        // lastClick.
        long time = System.currentTimeMillis() / 1000;
        if (time - lastClick < 3)
            return false;
        lastClick = time;

        return true;
    }
}
