/*
 * Wraps Twitter Kit sign-in for the passport SDK. It initializes the Twitter SDK, authorizes
 * through one shared TwitterAuthClient, then hands the Twitter session id to CometPassport, either
 * to log in or to bind a guest account. getId reads that id from the session manager's active
 * session, not from the authorization result, and returns an empty string when there is none.
 * initialize has to run before any authorize call, since the Twitter SDK needs it first.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.soldevel.passport.xdsdk.utils.LogUtil;

public class TwitterHelper {
    private final String TAG = "TwitterHelper";
    private static TwitterHelper instance = null;

    /**
     * Creates the helper on the first call and returns that same object on every later call.
     */
    public static TwitterHelper getInstance() {
        if (instance != null) return instance;
        instance = new TwitterHelper();
        return instance;
    }

    public void initialize(Activity ctx) {
        Twitter.initialize(ctx);
    }


    /**
     * Returns the active session's id as a decimal string, or an empty string when no session is
     * active or the id is negative; bindTwitter treats an empty result as not yet authorized.
     */
    private String getId() {

        TwitterSession twitterSession = (TwitterSession) TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (twitterSession == null) {
            return "";
        } else {
            long id = twitterSession.getId();
            if (id < 0) return "";
            LogUtil.d(TAG, "getId: " + id);
            return String.valueOf(id);
        }
    }


    /**
     * Passes the current session id to the passport model's Twitter sign-in; if no session is
     * active, the id passed is an empty string.
     */
    private void loginTxwy(Activity activity) {

        LogUtil.d(TAG, "loginTxwy");
        CometPassport.model().signWithTwitter(activity, getId());
    }


    /**
     * Marked volatile so that the first null check in getTwitterAuthClient, made outside the lock,
     * sees a fully built client that another thread published.
     */
    volatile TwitterAuthClient authClient;

    public TwitterAuthClient getTwitterAuthClient() {
        // Lazily created, double-checked
        LogUtil.d(TAG, "getTwitterAuthClient");
        if (authClient == null) {
            synchronized (TwitterHelper.class) {
                if (authClient == null) {
                    authClient = new TwitterAuthClient();

                }
            }
        }
        return authClient;
    }


    /**
     * On success, loginTxwy runs first and reads the id through getId; the fields of result are
     * only logged. On failure, only the message is logged and nothing reaches the passport model.
     */
    public void login(final Activity activity) {

        getTwitterAuthClient().authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                LogUtil.d(TAG, "Twitter登录成功,开始请求txwy服务器");
                loginTxwy(activity);

                String name = result.data.getUserName();
                long userId = result.data.getUserId();
                long id = result.data.getId();

                LogUtil.d(TAG, "twitter_userId: " + userId);
                LogUtil.d(TAG, "twitter_userName: " + name);
                LogUtil.d(TAG, "twitter_id: " + id);
            }

            @Override
            public void failure(TwitterException e) {
                LogUtil.d(TAG, "Twitter登录失败 ：" + e.getMessage());
            }
        });
    }


    /**
     * With an id already present, binding goes straight to the passport model; otherwise it
     * authorizes first and binds from the success callback, again reading the id through getId. A
     * failed authorization binds nothing and logs nothing.
     */
    public void bindTwitter(final Activity activity) {

        LogUtil.d(TAG, "开始绑定Twitter");

        if (TextUtils.isEmpty(getId())) {
            LogUtil.d(TAG, "Twitter请求授权--");
            getTwitterAuthClient().authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {

                    CometPassport.model().guestbindingwithTwitter(activity, getId());
                }

                @Override
                public void failure(TwitterException e) {

                }
            });
        } else {

            LogUtil.d(TAG, "已经授权 直接绑定");
            CometPassport.model().guestbindingwithTwitter(activity, getId());

        }
    }
}
