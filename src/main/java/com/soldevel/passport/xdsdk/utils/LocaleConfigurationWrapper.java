/*
 * Maps short language codes to Locale values and produces a Context or Resources bound to a chosen
 * Locale. wrapLocale sets the locale on the context's configuration and passes it to
 * createConfigurationContext. getLocaleResource returns that new context's resources, so lookups
 * through them resolve for the chosen language.
 */
package com.soldevel.passport.xdsdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 国际化上下文包装类
 */
public class LocaleConfigurationWrapper {

    private static final String TAG = "LocaleConfigurationWrapper";

    public static Context wrapLocale(Context context, Locale locale){
        if(context == null){
            LogUtil.e(TAG, "wrapLocale,context is null !");
        }
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        // setLocale is applied before the configuration is passed on, so the new context carries
        // the chosen locale.
        configuration.setLocale(locale);
        return wrapConfiguration(context, configuration);
    }

    private static Context wrapConfiguration(Context context, Configuration configuration) {
        return context.createConfigurationContext(configuration);
    }



    /**
     * 如果想指定语言的资源。 则用这个方法获取resources 。
     * <p>相当于context的getResources 方法。<p/>
     */
    public static Resources getLocaleResource(Context context, Locale locale){
        return wrapLocale(context, locale).getResources();
    }

    /**
     * Matching is exact and case-sensitive; any unlisted code, such as "ID" or "zh", falls back to
     * Locale.ENGLISH. Aliases share a result: "jp"/"ja" give JAPAN, "kr"/"ko" give KOREA, and
     * "in"/"id" both build Locale("in", "ID"). A null langID throws NullPointerException at the
     * first equals call.
     */
    public static Locale getLocale(String langID) {

        Locale locale = Locale.ENGLISH;
        if(langID.equals("tw")){
            locale = Locale.TRADITIONAL_CHINESE;
        }else if(langID.equals("en")){
            locale = Locale.ENGLISH;
        }else if(langID.equals("jp")){
            locale = Locale.JAPAN;
        }else if(langID.equals("ja")){
            locale = Locale.JAPAN;
        }else if(langID.equals("kr")){
            locale = Locale.KOREA;
        }else if(langID.equals("ko")){
            locale = Locale.KOREA;
        }else if(langID.equals("vi")){
            locale = new Locale("vi", "VN");
        }else if(langID.equals("th")){
            locale = new Locale("th","TH");
        }else if(langID.equals("cn")){
            locale = Locale.CHINA;
        }else if(langID.equals("es")){
            locale = new Locale("es", "ES");
        }else if(langID.equals("ru")){
            locale = new Locale("ru", "RU");
        }else if(langID.equals("tr")){
            locale = new Locale("tr", "TR");
        }else if(langID.equals("de")){
            locale = new Locale("de", "DE");
        }else if(langID.equals("fr")){
            locale = new Locale("fr", "FR");
        }else if(langID.equals("pt")){
            locale = new Locale("pt","PT");
        }else if(langID.equals("in")){
            locale = new Locale("in", "ID");
        }else if(langID.equals("id")){
            locale = new Locale("in", "ID");
        }

        return locale;
    }

}
