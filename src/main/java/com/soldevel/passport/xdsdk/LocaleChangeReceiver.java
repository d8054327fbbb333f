/*
 * Reapplies the SDK language the user saved when the system locale changes. A language stored
 * under Constants.LANGUAGE is read from preferences and passed back to
 * SDKTxwyPassport.setLanguage.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

public class LocaleChangeReceiver extends BroadcastReceiver {
    private final String TAG = "LocaleChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            LogUtil.d(TAG, "mReceiver  onReceive  intent.getAction(): " + intent.getAction());
        }
        if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
            LogUtil.d(TAG, "Language change");
            // An empty default means no language was ever saved, so nothing is reapplied.
            String langID = SP.getString(context, Constants.LANGUAGE, "");
            if (!TextUtils.isEmpty(langID)) {
                //如果用户设置过语言环境，那么当语言环境发生变化的时候，重新设置语言
                LogUtil.d(TAG, "语言环境发生改变，重新设置语言");
                //重新设置语言
                try {
                    // The context is cast to Activity; if it is not one, the ClassCastException
                    // lands in the catch below and is only logged.
                    SDKTxwyPassport.setLanguage((Activity) context, langID);
                } catch (Exception e) {
                    LogUtil.d(TAG, "设置语言发生异常" + e.toString());
                }
            }
        }
    }

}
