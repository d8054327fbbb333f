/*
 * Gets a Google account email through the system account chooser, then uses it for sign-in or for
 * guest binding. The email is cached in a static field for the life of the process. The first call
 * of either entry point opens the chooser, and the host activity must forward the result to
 * onActivityResult. That method stores the email and calls the same entry point again; after that,
 * both entry points go straight to CometPassport.
 */
package com.soldevel.passport.xdsdk;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

/**
 * google_login_way 为 old 时：用系统的帐号选择取得 Google 帐号（email），再登录或绑定
 */
public class GoogleHelperOld {
    static final String TAG = "GOOGLE_HELPER_OLD";
    /**
     * These codes tell onActivityResult which entry point to resume, so they must not clash with
     * the host activity's own request codes.
     */
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    private static final int REQUEST_CODE_PICK_ACCOUNT2 = 1001;
    private static final int RESULT_OK = -1;
    private static String mEmail;

    public static void getUsername(Activity ctx) {
        if (mEmail == null) {
            pickAccount(ctx, REQUEST_CODE_PICK_ACCOUNT);
        } else {
            CometPassport.model().signWithGoogle(ctx, mEmail);
        }
    }

    public static void geteEmail(Activity ctx) {
        if (mEmail == null) {
            pickAccount(ctx, REQUEST_CODE_PICK_ACCOUNT2);
        } else {
            CometPassport.model().guestbindingwithGoogle(ctx, mEmail);
        }
    }

    public static void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            LogUtil.d(TAG, "pick account canceled");
            return;
        }
        String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (TextUtils.isEmpty(email)) {
            return;
        }
        // The cache and the preference are written before the request code is checked, so an OK
        // result with any other code still sets the email.
        mEmail = email;
        SP.putString(ctx, Constants.EMAIL, mEmail);
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
            getUsername(ctx);
        } else if (requestCode == REQUEST_CODE_PICK_ACCOUNT2) {
            geteEmail(ctx);
        }
    }

    private static void pickAccount(Activity ctx, int requestCode) {
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null);
        ctx.startActivityForResult(intent, requestCode);
    }
}
