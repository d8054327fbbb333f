/*
 * Static helpers for the passport module: a bug-report signature built from nested MD5 hashes,
 * scale factors that fit a fixed 1008 by 756 layout to the screen, a launcher-shortcut broadcast
 * for an installed package, and mapping between short language codes and locales. The two language
 * methods share state. setLanguage writes the code into the PassportHelper model and a locale into
 * CometOptions.lang. setDefaultLanguage fills an empty code back from CometOptions.lang. The
 * instance from model() has no fields of its own.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class CometUtility {

	/**
	 * Creates the instance when m_obj is null, then returns that same object on every later call.
	 */
	public static CometUtility model() {
		if (m_obj != null) {
			return m_obj;
		} else {
			m_obj = new CometUtility();
			return m_obj;
		}
	}

    public static String getBugReportSig(Context ctx, String svrId,String nickname,long timestamp,String appid,String uid,String uname){
        // Joins appid, svrId, uid, uname and nickname with '|' and a fixed suffix; a null part is
        // appended as the text "null".
        String key = new StringBuilder(String.valueOf(appid)).append('|').append(svrId).append('|').
                                                append(uid).append('|').append(uname).append('|').append(nickname).append("|sHtsFhdssDF").toString();
        // Hashes twice: md5 of the joined key, then md5 of that hex plus the decimal timestamp.
        // Equal fields with a different timestamp give a different signature.
        String sig = CometPassport.md5(new StringBuilder(String.valueOf(CometPassport.md5(key))).append(timestamp).toString());
        return sig;
    }
    
    /**
     * Returns 0.9 times the smaller of the width and height ratios against 1008×756, each rounded
     * to two decimals, so the layout fits both ways. Example 1920×1080: w 1.90, h 1.43, result
     * 1.287.
     */
    public static double getLandViewScale(int widthPixels,int heightPixels){
    	final int default_width = 1008;
    	final int default_height = 756;
    	double w = (float)widthPixels / (float)default_width;
    	double h = (float)heightPixels / (float)default_height;
    	// Rounds half up to two places: 1.9047 becomes 190.47, rounds to 190, gives 1.90.
    	w = Math.round(w*100)/(double)100;
    	h = Math.round(h*100)/(double)100;
    	return w>h?h*0.9:w*0.9;
	}
    
    /**
     * Same as the landscape case with the reference axes swapped. Example 1080×1920: w 1.43, h
     * 1.90, so 1.43 × 0.9 = 1.287.
     */
    public static double getPortViewScale(int widthPixels,int heightPixels){
    	final int default_width = 756;
    	final int default_height = 1008;
    	double w = (float)widthPixels / (float)default_width;
    	double h = (float)heightPixels / (float)default_height;
    	w = Math.round(w*100)/(double)100;
    	h = Math.round(h*100)/(double)100;
    	return w>h?h*0.9:w*0.9;
	}
    
    /**
     * Finds pkg's launcher activity and broadcasts an install-shortcut intent for it. Returns
     * false when pkg has no launcher activity, otherwise true once the broadcast is sent; whether
     * a launcher acts on it is not reported.
     */
    public static boolean addShortcut(Context context, String pkg) {    	
    	String title = "unknown";
    	String mainAct = null;
    	int iconIdentifier = 0;
    	
    	PackageManager pkgMag=context.getPackageManager();
         Intent queryIntent=new Intent(Intent.ACTION_MAIN,null);
         queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
         List<ResolveInfo> list=pkgMag.queryIntentActivities(queryIntent,PackageManager.GET_ACTIVITIES);
         for(int i=0;i<list.size();i++)  {  
             ResolveInfo info=list.get(i);  
             // The first launcher activity of the package wins and supplies the title, class name
             // and icon id.
             if(info.activityInfo.packageName.equals(pkg)){
            	 title = info.loadLabel(pkgMag).toString();
            	 mainAct = info.activityInfo.name;
            	 iconIdentifier = info.activityInfo.applicationInfo.icon;
            	 break;
             }
         }
    	
    	if(mainAct == null){
    		return false;		    		
    	}else {
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");         
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			// Sent as false, asking the launcher not to add a second copy of an existing shortcut.
			shortcut.putExtra("duplicate", false);             
			ComponentName comp = new ComponentName(pkg, mainAct);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));
	
			Context pkgContext = null;
			// The icon id belongs to pkg's resources, so a context for that package is needed to
			// resolve it.
			if (context.getPackageName().equals(pkg))
				pkgContext = context;
			else {
				try {
					pkgContext = context.createPackageContext(pkg, Context.CONTEXT_INCLUDE_CODE|Context.CONTEXT_IGNORE_SECURITY);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			// If createPackageContext failed, pkgContext stays null and the shortcut is still
			// broadcast, just without an icon.
			if (pkgContext != null) {
				Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(pkgContext, iconIdentifier);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			}
			context.sendBroadcast(shortcut);
			return true;
		}
    }
    
    /**
     * Sets the app's resource locale from a short code. CometOptions.lang only ever becomes
     * traditional Chinese, English, Japanese or Korean. A null langID is stored, then throws at
     * the first equals.
     */
    public static void setLanguage(Activity ctx,String langID){
    	Log.d("setLanguage", "langID:" + langID); 
		Resources resources = ctx.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Stored before matching, so an unrecognised code is kept as given while the locale falls
		// back to English.
		PassportHelper.model(ctx).m_set_language = langID;
		if(langID.equals("tw")){
			config.locale = Locale.TRADITIONAL_CHINESE;
			resources.updateConfiguration(config, dm);
			CometOptions.lang = Locale.TRADITIONAL_CHINESE;
		}else if(langID.equals("en")){
			config.locale = Locale.ENGLISH;          	 
			resources.updateConfiguration(config, dm);
			CometOptions.lang = Locale.ENGLISH;
		}else if(langID.equals("jp")){
			config.locale = Locale.JAPAN;        	
			resources.updateConfiguration(config, dm);
			CometOptions.lang = Locale.JAPAN;
		}else if(langID.equals("kr")){
			config.locale = Locale.KOREA;        	
			resources.updateConfiguration(config, dm);
			CometOptions.lang = Locale.KOREA;
		}else if(langID.equals("vi")){
			// This code and the later th, es, ru, tr, de and fr codes get their own resource
			// locale, while CometOptions.lang stays English.
			config.locale = new Locale("vi","VN");
			resources.updateConfiguration(config, dm);
			CometOptions.lang = Locale.ENGLISH;
		}else if(langID.equals("th")){
			config.locale = new Locale("th","TH");
			resources.updateConfiguration(config, dm);
			CometOptions.lang = Locale.ENGLISH;
		}else if(langID.equals("cn")){
			// Resources use simplified Chinese, but CometOptions.lang is set to traditional
			// Chinese.
			config.locale = Locale.CHINA;        	
			resources.updateConfiguration(config, dm);
			CometOptions.lang = Locale.TRADITIONAL_CHINESE;      	 
		}else if (langID.equals("es")) {
			config.locale = new Locale("es", "ES");        	
			resources.updateConfiguration(config, dm);
			CometOptions.lang = Locale.ENGLISH;
		}else if (langID.equals("ru")) {
			config.locale = new Locale("ru", "RU");        	
			resources.updateConfiguration(config, dm);
			CometOptions.lang = Locale.ENGLISH;
		}else if (langID.equals("tr")) {
			config.locale = new Locale("tr", "TR");        	
			resources.updateConfiguration(config, dm);
			CometOptions.lang = Locale.ENGLISH;
		}else if (langID.equals("de")) {
			config.locale = new Locale("de", "DE");        	
			resources.updateConfiguration(config, dm);
			CometOptions.lang = Locale.ENGLISH;
		}else if (langID.equals("fr")) {
			config.locale = new Locale("fr", "FR");        	
			resources.updateConfiguration(config, dm);
			CometOptions.lang = Locale.ENGLISH;
		}else {
			//other
			config.locale = Locale.ENGLISH;          	 
			resources.updateConfiguration(config, dm);
			CometOptions.lang = Locale.ENGLISH;
		}
    }
    
    /**
     * Runs only when no code is set. It maps CometOptions.lang back to a short code, which must
     * therefore be non-null.
     */
    public static void setDefaultLanguage(Activity ctx){
    	if(PassportHelper.model(ctx).m_set_language == null || PassportHelper.model(ctx).m_set_language.length() <= 0){
			Log.e("aaa","aaaaa");
			if(CometOptions.lang.equals(Locale.TRADITIONAL_CHINESE)) {
				PassportHelper.model(ctx).m_set_language = "tw";
			} else if(CometOptions.lang.equals(Locale.JAPAN)) {
				PassportHelper.model(ctx).m_set_language = "jp";
			} else if(CometOptions.lang.equals(Locale.KOREA)) {
				PassportHelper.model(ctx).m_set_language = "kr";
			} else if(CometOptions.lang.equals(Locale.CHINA)) {
				PassportHelper.model(ctx).m_set_language = "cn";
			} else if (CometOptions.lang.toString().equalsIgnoreCase("vi_vn")) {
				PassportHelper.model(ctx).m_set_language = "vi";
			} else if (CometOptions.lang.toString().equalsIgnoreCase("th_th")) {
				PassportHelper.model(ctx).m_set_language = "th";
			} else if (CometOptions.lang.toString().equalsIgnoreCase("es_es")) {
				PassportHelper.model(ctx).m_set_language = "es";
			} else if (CometOptions.lang.toString().equalsIgnoreCase("ru_ru")) {
				PassportHelper.model(ctx).m_set_language = "ru";
			} else if (CometOptions.lang.toString().equalsIgnoreCase("tr_tr")) {
				PassportHelper.model(ctx).m_set_language = "tr";
			} else if (CometOptions.lang.toString().equalsIgnoreCase("de_de")) {
				PassportHelper.model(ctx).m_set_language = "de";
			} else if (CometOptions.lang.toString().equalsIgnoreCase("fr_fr")) {
				PassportHelper.model(ctx).m_set_language = "fr";
			} else {
				PassportHelper.model(ctx).m_set_language = "en";				
			}
		}
    }
    
    /**
     * Shared instance returned by model(); null until its first call.
     */
    private static CometUtility m_obj = null;
}
