/*
 * Records an uncaught exception's class name, message and stack trace, along with the app's
 * version name and version code, in the default shared preferences, and then forwards the
 * exception. The shared instance must receive a context through init before it stores anything.
 * Init saves whatever default handler was set and puts this handler in its place. Without a
 * context, uncaughtException skips storage and only forwards.
 */
package com.zenlelix.tyrantdb;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Saves details of an uncaught exception to the default shared preferences,
 * then hands the exception on to the previously installed handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // Skipping when already installed keeps a repeated init from saving this handler as its
        // own predecessor, which would make forwarding call itself endlessly; it also means later
        // calls keep the first context.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            this.context = context;
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (this.context != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Printing into an in-memory buffer turns the whole stack trace into one string.
            ex.printStackTrace(new PrintStream(baos));
            String trace = baos.toString();
            String crashname = ex.getClass().getName();
            String crashmessage = ex.getMessage();
            // 0x2000: also match uninstalled packages
            int flag = 8192;
            // If the package lookup fails, nothing is stored, but the exception is still forwarded
            // below.
            try {
                PackageInfo pi = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), flag);
                String version = String.valueOf(pi.versionCode);
                String appname = pi.versionName;
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("__TyrantdbGameTracker__AppVersion__", appname);
                editor.putString("__TyrantdbGameTracker__AppBuild__", version);
                editor.putString("__TyrantdbGameTracker__CrashName__", crashname);
                editor.putString("__TyrantdbGameTracker__CrashMessage__", crashmessage);
                editor.putString("__TyrantdbGameTracker__CrashTrace__", trace);
                // Commit writes synchronously, so the values are saved before control passes to
                // the previous handler.
                editor.commit();
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // Forwarding runs whether or not storing succeeded; if no handler existed before init,
        // handling stops here.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }
}
