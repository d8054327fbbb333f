/*
 * Reads two settings through XDHelper.getThirdParty: the HTML-login flag, which is true only for
 * the exact text "true" (null gives false via TextUtils.equals), and the default language,
 * returned unchanged.
 */
package com.soldevel.passport.xdsdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.soldevel.passport.xdsdk.XDHelper;

public class ConfigInfoUtil {

    private static final String CONFIG_ACCOUNT_LOGIN_USE_HTML = "txwy_account_login_use_html";
    private static final String CONFIG_DEFAULT_LANGUAGE = "txwy_default_language";

    public static boolean isOpenLoginHtml(Activity context){
        String value = XDHelper.getThirdParty(context, CONFIG_ACCOUNT_LOGIN_USE_HTML);
        return TextUtils.equals("true", value);
    }

    /**
     * 默认语言
     */
    public static String getConfigDefaultLanguage(Activity context){
        String value = XDHelper.getThirdParty(context, CONFIG_DEFAULT_LANGUAGE);
        return value;
    }
}
