/*
 * Runs the same two Google sign-in flows, login (request code 1000) and guest binding (request
 * code 1001), on GoogleApiClient and Auth.GoogleSignInApi. getUsername and geteEmail launch
 * sign-in when no email is cached. The host must forward onActivityResult here; it stores the
 * Google id and ID token in SP, caches the email only on RESULT_OK and re-enters the matching
 * entry point, which then calls CometPassport. A "google_login_way" of "old" routes those three
 * methods to GoogleHelperOld. logout disconnects a separate client and also revokes access and
 * signs out through a GoogleSignInClient.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

/**
 * 用方法: 1. startActivityForResult
 * 2. onActivityResult
 */
public class GoogleHelperBackup {
    static final String TAG = "GOOGLE_HELPER";
    // Google sign in
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    private static final int REQUEST_CODE_PICK_ACCOUNT2 = 1001;
    /**
     * These match Activity.RESULT_OK (-1) and Activity.RESULT_CANCELED (0) and are compared with
     * the resultCode passed to onActivityResult.
     */
    private static final int RESULT_OK = -1;
    private static final int RESULT_CANCELED = 0;
    /**
     * Shared by both flows: null sends the next call to signIn, and any other value, including an
     * empty string, sends it to CometPassport. It is cleared only when logout's client connects.
     */
    private static String mEmail;
    /**
     * Kept across signIn calls and reused only while it is connected; otherwise a newly built
     * client replaces it.
     */
    private static GoogleApiClient mGoogleApiClient = null;


    // API path template chosen by the "google_login_way" setting
    public static String getGoogleApi(Activity ctx){
        // There are only two templates here: "old" with one %s and any other value with two, so
        // callers must format with the matching argument count.
        String googleLoginWay = XDHelper.getThirdParty(ctx, "google_login_way");
        if(TextUtils.equals(googleLoginWay,"old")){
            return "https://%s/api2/google?";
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
        String googleLoginWay = XDHelper.getThirdParty(ctx, "google_login_way");
        LogUtil.d(TAG, "googleLoginWay:" + googleLoginWay);
        if(TextUtils.equals(googleLoginWay,"old")){
            GoogleHelperOld.onActivityResult(ctx,requestCode,resultCode,data);
            return;
        }
        // This starts empty rather than null. On RESULT_OK with no readable account, mEmail
        // becomes an empty string, which getUsername and geteEmail treat as a cached email.
        String personEmail = "";
        LogUtil.d(TAG, "GoogleHelper-new");
        // No request-code check comes first, so any result the host forwards is parsed as a
        // sign-in result. Only codes 1000 and 1001 act on it below.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // Credentials reach SP only when the result succeeds and carries an account; otherwise
        // both SP keys keep their previous values. The ID token is present because signIn requests
        // it with the server client id.
        if( result != null && result.isSuccess() ){
            GoogleSignInAccount acct = result.getSignInAccount();
            if(acct != null){
                personEmail = acct.getEmail();
                String personId = acct.getId();
                String personIdToken = acct.getIdToken();
                SP.putString(ctx, Constants.GOOGLE_OPENID, personId);
                SP.putString(ctx,  Constants.GOOGLE_ID_TOKEN, personIdToken);
                LogUtil.d(TAG, "GoogleHelper--------personId:" + personId);
                LogUtil.d(TAG, "GoogleHelper--------personEmail:" + personEmail);
                LogUtil.d(TAG, "GoogleHelper--------personIdToken present:" + !TextUtils.isEmpty(personIdToken));
            }else {
                LogUtil.d(TAG, "GoogleHelper-----GoogleSignInAccount is null !!");
            }
        }

        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {

            // A cancelled result only logs, so the login flow stops and mEmail keeps its old
            // value. Any other result code is ignored.
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "GoogleSignInResultCode-OK:" + resultCode);
                mEmail = personEmail;
                Log.d(TAG, "GoogleSignInResultEmail:" + mEmail);
                if (!TextUtils.isEmpty(mEmail)) {
                    SP.putString(ctx, Constants.EMAIL, mEmail);
                }
                // 请求用户账号
                getUsername(ctx);
               } else if (resultCode == RESULT_CANCELED) {
                   Log.d(TAG, "GoogleSignInResultCode-CANCELED:" + resultCode);
               }
        }
        // The binding flow sets mEmail the same way but never persists it, then re-enters
        // geteEmail so that it calls guestbindingwithGoogle.
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT2) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "GoogleSignInResultCode-OK:" + resultCode);
                mEmail = personEmail;
                Log.d(TAG, "GoogleSignInResultEmail:" + mEmail);
                geteEmail(ctx);
            } else if (resultCode == RESULT_CANCELED) {
                Log.d(TAG, "GoogleSignInResultCode-CANCELED:" + resultCode);
            }
        }


    }

    private static void signIn(Activity ctx, int request_code) {
        LogUtil.d(TAG, "GooglHelper-->signIn");
        GoogleSignInOptions options;
        // The options are built on every call but take effect only when a new client is built
        // below. A client that is still connected keeps the options it was created with.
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

        FragmentActivity mFragmentActivity = null;
        // Only a FragmentActivity allows auto-management, which connects the client at the
        // activity's start and disconnects it at stop. With a plain Activity, the client is built
        // unmanaged and the sign-in intent is taken from it without an explicit connect.
        if (ctx instanceof FragmentActivity) {
            mFragmentActivity = (FragmentActivity) ctx;
        }
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(ctx);
            if (mFragmentActivity != null) {
                builder.enableAutoManage(mFragmentActivity, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            LogUtil.d(TAG, "--onConnectionFailed :" + connectionResult.toString());
                        }
                    });
            }
            mGoogleApiClient = builder.addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        ctx.startActivityForResult(signInIntent, request_code);
    }


    /**
     * // logout google账户
     *
     * @param activity
     */
    public static void logout(Activity activity) {

        String server_client_id = XDHelper.getThirdParty(activity, "google_server_client_id");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(server_client_id)
                .requestEmail()
                .requestId()
                .build();
        // A one-element array lets the connection callback, created before build returns, reach
        // the client it belongs to; a local variable assigned later could not be captured.
        final GoogleApiClient[] logoutClient = new GoogleApiClient[1];
        logoutClient[0] = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }

                    @Override
                    public void onConnected(Bundle connectionHint) {
                        if (!logoutClient[0].isConnected()) {
                            return;
                        }
                        // The default account is cleared and the client is then disconnected at
                        // once. mEmail is reset only here, so it stays set until this client
                        // connects.
                        logoutClient[0].clearDefaultAccountAndReconnect();
                        logoutClient[0].disconnect();
                        mEmail = null;
                    }
                }).build();
        logoutClient[0].connect();
        // Separately from the client above, a GoogleSignInClient with the games defaults revokes
        // access and signs out. Both run asynchronously, their results are only logged, and the
        // listeners are removed if the activity stops.
        GoogleSignInOptions gso2 = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInClient mGoogleSignInClient =  GoogleSignIn.getClient(activity, gso2);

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
            }
        });
    }
}
