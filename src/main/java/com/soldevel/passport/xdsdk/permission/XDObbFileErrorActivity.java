/*
 * Shows a non-cancelable alert telling the user to reinstall, followed by the error detail passed
 * in the "erroMgs" intent extra, over a full-screen background view. The display language comes
 * from the cached Constants.LANGUAGE preference and falls back to the system language; it is used
 * for every string in both dialogs. Pressing OK dismisses the alert and finishes the activity.
 * Releasing Back opens a second dialog whose confirm button sends the user to the home screen and
 * whose cancel button only closes that dialog.
 */
package com.soldevel.passport.xdsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.Utils;

public class XDObbFileErrorActivity extends Activity {

    private final String TAG = "XDObbFileErrorActivity";
    /**
     * Keeps its empty default only when getIntent returns null.
     */
    String erroMgs = "";
    /**
     * Language code for all lookups; set in onCreate before showDialog reads it.
     */
    String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = new BaseView(this);
        setContentView(contentView);
        Intent intent = getIntent();
        if (intent != null) {
            erroMgs = intent.getStringExtra("erroMgs");
        }
        language = SP.getString(this, Constants.LANGUAGE, "");
        //无缓存获取系统目前的语言
        LogUtil.d(TAG, "XDObbFileErrorActivity-->language--1----: " + language);
        // An empty cached value counts as no cache, so the system language takes over.
        if (TextUtils.isEmpty(language)) {
            language = Utils.getSystemLanguage(this);
        }

        LogUtil.d(TAG, "XDObbFileErrorActivity-->language--2----: " + language);
        // Called only after language is resolved, since every dialog text depends on it.
        showDialog();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        String error = XDHelper.getStringByLanguage(this, "txwy_obb_erro_reinstall_alert", language) + "\n\n" + erroMgs;
        builder.setMessage(error);
        builder.setPositiveButton(XDHelper.getStringByLanguage(this, "permgrouplab_ok", language), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                XDObbFileErrorActivity.this.finish();
            }
        });
        builder.setOnKeyListener(onKeyListener);
        // Non-cancelable, so Back and outside touches do not close the alert; the key listener
        // still receives Back and handles it instead.
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Reacts only to a key release with no repeat, so holding Back opens the quit dialog once;
     * true consumes that event, and every other key or action returns false.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: // 返回键
                        if (event.getRepeatCount() == 0) {
                            LogUtil.d(TAG, "KEYCODE_BACK----");
                            Dialog alertDialog = new AlertDialog.Builder(XDObbFileErrorActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage(XDHelper.getStringByLanguage(XDObbFileErrorActivity.this, "MSG_QUIT_ALERT_INFO", language))
                                    .setPositiveButton(XDHelper.getStringByLanguage(XDObbFileErrorActivity.this, "ERROR_CONFIRM", language), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Starting the launcher moves the app to the
                                            // background; this activity is not finished here and
                                            // stays beneath the home screen.
                                            Intent home = new Intent(Intent.ACTION_MAIN);
                                            home.addCategory(Intent.CATEGORY_HOME);
                                            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(home);
                                        }
                                    })
                                    .setNegativeButton(XDHelper.getStringByLanguage(XDObbFileErrorActivity.this, "MESSAGE_UPDATE_CANCEL", language),
                                            new DialogInterface.OnClickListener() {
                                                // Empty handler: the button's default dismissal
                                                // closes the quit dialog and leaves the error alert
                                                // showing.
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).create();

                            alertDialog.show();
                            return true;
                        }
                        return false;
                    default:
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Full-size layout whose only job is to paint the txwy_main_activity_bg drawable behind the
     * dialogs.
     */
    class BaseView extends RelativeLayout {
        private Activity activity;

        public BaseView(Activity activity) {
            super(activity);
            this.activity = activity;
            initBase();
        }

        private void initBase() {
            // 设置activity的布局为背景布局，保持语言切换与背景同一布局
            this.setBackgroundResource(XDHelper.getIdentifier(activity, "txwy_main_activity_bg", "drawable"));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.setLayoutParams(lp);
        }
    }
}
