/*
 * Drives Google sign-in for two flows, login (request code 1000) and guest-account binding
 * (request code 1001), and hands the resulting email to CometPassport. With no cached email,
 * getUsername or geteEmail launches the sign-in screen. The host activity must forward its
 * onActivityResult here; that handler caches the email, stores the Google id and ID token in SP,
 * then calls the same entry point again, which now proceeds with the cached email. When
 * "google_login_way" is "old", getUsername, geteEmail and onActivityResult delegate to
 * GoogleHelperOld. logout revokes access, signs out and clears the cached email.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

/**
 * 用方法: 1. startActivityForResult
 * 2. onActivityResult
 */
public class GoogleHelper {
    static final String TAG = "GOOGLE_HELPER";
    //Google sign in
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    private static final int REQUEST_CODE_PICK_ACCOUNT2 = 1001;
    private static final int RESULT_OK = -1;
    private static final int RESULT_CANCELED = 0;
    /**
     * Shared by both flows: null makes the next call start sign-in, and non-null sends it straight
     * to CometPassport. It is set on a successful result and reset only in logout's sign-out
     * callback.
     */
    private static String mEmail;
    /**
     * Rebuilt on every signIn, and created lazily by logout if it is still null.
     */
    private static GoogleSignInClient mGoogleSignInClient;

    // API path template chosen by the "google_login_way" setting
    public static String getGoogleApi(Activity ctx){
        // The templates differ in placeholders. "old" has one %s and the others have two, so the
        // caller must format with the matching number of arguments.
        String googleLoginWay = XDHelper.getThirdParty(ctx, "google_login_way");
        if(TextUtils.equals(googleLoginWay,"old")){
            return "https://%s/api2/google?";
        }
        if(TextUtils.equals(googleLoginWay,"newGms")){
            return "https://%s/%s/google2?";
        }
        return "https://%s/%s/gms?";
    }

    public static void getUsername(Activity ctx) {
        String googleLoginWay = XDHelper.getThirdParty(ctx, "google_login_way");
        if(TextUtils.equals(googleLoginWay,"old")){
            GoogleHelperOld.getUsername(ctx);
            return;
        }
        try {
            if (mEmail == null) {
                LogUtil.d(TAG, "getUsername");
                signIn(ctx, REQUEST_CODE_PICK_ACCOUNT);
            } else {
                LogUtil.d(TAG, "signWithGoogle");
                CometPassport.model().signWithGoogle(ctx,mEmail);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游客模式进行绑定
     *
     * @param ctx
     */
    public static void geteEmail(Activity ctx) {
        String googleLoginWay = XDHelper.getThirdParty(ctx, "google_login_way");
        if(TextUtils.equals(googleLoginWay,"old")){
            GoogleHelperOld.geteEmail(ctx);
            return;
        }
        try {
            if (mEmail == null) {
                LogUtil.d(TAG, "geteEmail");
                signIn(ctx, REQUEST_CODE_PICK_ACCOUNT2);
            } else {
                LogUtil.d(TAG, "guestbindingwithGoogle");
                CometPassport.model().guestbindingwithGoogle(ctx,mEmail);
            }
        } catch (Exception e) {
        }
    }

    /**
     * onActivityResult, ResultCode
     *
     * @param requestCode
     * : 请求码
     * @param resultCode
     * : 结果码
     * @param data
     * : 请求结果
     */
    public static void onActivityResult(Activity ctx, int requestCode, int resultCode,  Intent data) {
        LogUtil.d(TAG, "requestCode:" +requestCode+"-");

        // Other request codes belong to the host activity's own results. Returning here lets the
        // host forward every result without checking it first.
        if( requestCode != REQUEST_CODE_PICK_ACCOUNT && requestCode != REQUEST_CODE_PICK_ACCOUNT2){
            LogUtil.d(TAG, "not google login");
            return ;
        }
        String googleLoginWay = XDHelper.getThirdParty(ctx, "google_login_way");
        LogUtil.d(TAG, "googleLoginWay:" + googleLoginWay);
        if(TextUtils.equals(googleLoginWay,"old")){
            GoogleHelperOld.onActivityResult(ctx,requestCode,resultCode,data);
            return;
        }
        LogUtil.d(TAG, "GoogleHelper-new");
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // A failed task ends both flows here with a toast. Neither getUsername nor geteEmail
            // is called again, so the user must restart the action.
            if (!task.isSuccessful()) {
                Log.e(TAG, "Google sign in failed: ", task.getException());
                Toast.makeText(ctx, "Authentication Failed.", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d(TAG, "Google Sign In was successful ");
            GoogleSignInAccount account = task.getResult(ApiException.class);
            String personEmail = account.getEmail();
            String personId = account.getId();
            String personIdToken = account.getIdToken();
            // The email is cached before the dispatch below, so the re-entered getUsername or
            // geteEmail takes its CometPassport branch instead of signing in again.
            mEmail = personEmail;
            SP.putString(ctx, Constants.GOOGLE_OPENID, personId);
            SP.putString(ctx,  Constants.GOOGLE_ID_TOKEN, personIdToken);
            LogUtil.d(TAG, "GoogleHelper--------personId:" + personId);
            LogUtil.d(TAG, "GoogleHelper--------personEmail:" + personEmail);
        } catch (ApiException e) {
            // Google Sign In failed
            Log.w(TAG, "Google sign in failed", e);
        }
        Log.d(TAG, "GoogleSignInResultEmail:" + mEmail);

        // Only the login flow persists the email under Constants.EMAIL, and only when it is
        // non-empty. The binding flow keeps it in memory only.
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
            if (!TextUtils.isEmpty(mEmail)) {
                SP.putString(ctx, Constants.EMAIL, mEmail);
            }
            // 请求用户账号
            getUsername(ctx);
        }
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT2) {
            Log.d(TAG, "GoogleSignInResultCode-OK:" + resultCode);
            geteEmail(ctx);
        }

    }

    private static void signIn(Activity ctx, int request_code) {
        LogUtil.d(TAG, "GooglHelper-->signIn");
        initGoogleSignInClient(ctx);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        ctx.startActivityForResult(signInIntent, request_code);
    }

    private static void initGoogleSignInClient(Activity ctx) {
        GoogleSignInOptions options;
        // A "txwy_google_login_use_game" value of exactly "true" selects the games sign-in
        // defaults; any other value uses the standard defaults. Calling requestIdToken with the
        // server client id is what lets getIdToken return a token in onActivityResult.
        if (XDHelper.getThirdParty(ctx, "txwy_google_login_use_game").equals("true")) {
            options = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        } else {
            options = GoogleSignInOptions.DEFAULT_SIGN_IN;
        }
        String server_client_id = XDHelper.getThirdParty(ctx, "google_server_client_id");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(options)
                .requestIdToken(server_client_id)
                .requestEmail()
                .requestId()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(ctx, gso);
    };

    /**
     * // logout google账户
     *
     * @param activity
     */
    public static void logout(Activity activity) {
        if(mGoogleSignInClient == null){
            initGoogleSignInClient(activity);
        }
        // revokeAccess and signOut run asynchronously and independently, and their results are
        // only logged. The listeners are bound to the activity, so they are removed if it stops
        // before the tasks finish.
        mGoogleSignInClient.revokeAccess()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        LogUtil.d(TAG, "revokeAccess+++++" + task.isSuccessful());
                    }
                });
        mGoogleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                LogUtil.d(TAG, "signOut+++++" + task.isSuccessful());
                // The email is cleared only in this callback, so a getUsername or geteEmail call
                // made before sign-out completes still reuses the old email.
                GoogleHelper.mEmail = null;
            }
        });


    }


}
