/*
 * Picks and builds the login screen view for a requested screen type. getContentView reads
 * configuration through XDHelper.getThirdParty to choose between an older set of layouts and a
 * newer one. It then maps the type constant to a freshly constructed view, and each private helper
 * just instantiates one layout class with the activity. The chosen layout version is held in a
 * static field shared by all calls, so one call that switches it affects every later call in the
 * process.
 */
package com.soldevel.passport.xdsdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.soldevel.passport.xdsdk.XDHelper;

public class BaseLayout {
    public static final String LOGIN_TYPE_THIRD = "third";
    public static final String LOGIN_TYPE_ACCOUNT = "account";
    public static final String LOGIN_TYPE_REGISTER = "register";
    public static final String LOGIN_TYPE_VERIFYCODE = "verifycode";
    /**
     * Shared by all calls and only ever moved from "old" to "new" by getContentView. Nothing here
     * sets it back, so once any call reads the flag as "true", the newer layouts are used for the
     * rest of the process even if the flag later reads otherwise.
     */
    private static String version = "old"; //old:老版本   new:新版本


    /**
     * Returns null when no case matches. Under "old" only the third and account types are handled,
     * so register or verifycode yield null, as does an unknown type in either branch. A null type
     * makes the String switch throw a NullPointerException.
     */
    public static RelativeLayout getContentView(Activity activity, String type) {
        String tv = XDHelper.getThirdParty(activity, "txwy_login_v4_view");
        if(TextUtils.equals(tv,"true")){
            version = "new";
        }
        RelativeLayout layout = null;
        if(TextUtils.equals(version,"old")){
            switch (type) {
                case LOGIN_TYPE_THIRD:
                    layout = getLoginThirdLayoutV3(activity);
                    break;
                case LOGIN_TYPE_ACCOUNT:
                    layout = getLoginAccountLayoutV3(activity);
                    break;
            }
        }else if(TextUtils.equals(version,"new")){
            switch (type) {
                case LOGIN_TYPE_THIRD:
                    // The lyqm flag is checked first and wins over the tap flag. The tap flag is
                    // read only when lyqm is not exactly "true", and the plain third-party layout
                    // is the fallback when neither flag matches.
                    String isLYQM = XDHelper.getThirdParty(activity,"txwy_config_lyqm");
                    if(TextUtils.equals(isLYQM,"true")){
                        layout=  getLoginLYQMLayout(activity);
                    }else {
                        String openTapLoginView = XDHelper.getThirdParty(activity, "txwy_open_tap_loginview");
                        if(TextUtils.equals("true",openTapLoginView)){
                            layout = getLoginTapLayoutV4(activity);
                        }else {
                            layout = getLoginThirdLayoutV4(activity);
                        }
                    }

                    break;
                case LOGIN_TYPE_ACCOUNT:
                    layout = getLoginAccountLayoutV4(activity);
                    break;
                case LOGIN_TYPE_REGISTER:
                    layout = getRegisterLayoutV4(activity);
                    break;
                case LOGIN_TYPE_VERIFYCODE:
                    layout = getVerifycodeV4(activity);
                    break;
            }
        }
        return layout;
    }


    private static RelativeLayout getLoginAccountLayoutV4(Activity activity) {
        TxwyLoginAcountLayout layout = new TxwyLoginAcountLayout(activity);
        return layout;
    }

    private static RelativeLayout getLoginThirdLayoutV4(Activity activity) {
        TxwyLoginThirdLayout thirdLayout = new TxwyLoginThirdLayout(activity);
        return thirdLayout;
    }

    private static RelativeLayout getLoginLYQMLayout(Activity activity) {
        TxwyLoginLYQMLayout thirdLayout = new TxwyLoginLYQMLayout(activity);
        return thirdLayout;
    }

    private static RelativeLayout getLoginTapLayoutV4(Activity activity) {
        TxwyTapLoginLayout thirdLayout = new TxwyTapLoginLayout(activity);
        return thirdLayout;
    }

    private static RelativeLayout getRegisterLayoutV4(Activity activity) {
        TxwyRegisterLayout layout = new TxwyRegisterLayout(activity);
        return layout;
    }

    private static RelativeLayout getVerifycodeV4(Activity activity) {
        TxwyVerifyCodeLayout layout = new TxwyVerifyCodeLayout(activity);
        return layout;
    }

    private static RelativeLayout getLoginAccountLayoutV3(Activity activity){
        TxwyLoginRelativelayout layout = new TxwyLoginRelativelayout(activity);
        return layout;
    }

    private static RelativeLayout getLoginThirdLayoutV3(Activity activity){
        TXWYLoginEntraceRelativeLayout layout = new TXWYLoginEntraceRelativeLayout(activity);
        return layout;
    }
}
