/*
 * Asks the user to rate the app, preferring Google Play's in-app review flow and falling back to
 * the app's store page. openStoreReview requests a ReviewInfo asynchronously, launches the review
 * dialog with it, and shows a localized toast when that flow ends. If the review library is
 * missing at runtime or setup throws, goStoreReview opens the Play Store app, or the web listing
 * when that app cannot be found.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.soldevel.passport.xdsdk.utils.LogUtil;

public class StoreReviewHelper {
    private static final String TAG = "StoreReviewHelper";

    public static void openStoreReview(final Activity activity) {
        try {
            // Creating the manager and the request inside the try sends a missing library or a
            // setup failure to the store-page fallback; failures reported later through the task
            // do not reach it.
            final ReviewManager manager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        // launchReviewFlow needs the ReviewInfo obtained just above, so the launch
                        // is nested in the request's completion listener.
                        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // The flow has finished. The API does not indicate whether the user
                                // reviewed or not, or even whether the review dialog was shown. Thus, no
                                // matter the result, we continue our app flow.
                                if (task.isSuccessful() || task.isComplete()) {
                                    LogUtil.d(TAG, "评分结束");
                                    String msg = XDHelper.getStringByLocale(activity, "STOREVIEW_ALERT");
                                    XDHelper.showToast(activity, msg);
                                } else {
                                    if (task.getException() != null) {
                                        LogUtil.e(TAG, "评分异常：" + task.getException().toString());
                                        XDHelper.showToast(activity, task.getException().getMessage());
                                    }
                                }

                            }
                        });
                    } else {
                        // A failed request only logs; no toast or store-page fallback follows.
                        LogUtil.e(TAG, "评分异常 task.isSuccessful==false!");
                    }
                }
            });
        } catch (NoClassDefFoundError e) {
            // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch; it
            // arises when Play Core classes are absent at runtime.
            LogUtil.e(TAG, "Google play 应用内评分，检查是否缺少引用Google play 核心库！");
            e.printStackTrace();
            LogUtil.d(TAG, "Google play 应用内评分， 缺少核心库！使用之前的评分功能");
            goStoreReview(activity);
        } catch (Exception e) {
            LogUtil.e(TAG, "Google play 应用内评分，发生异常，使用之前的评分功能！");
            e.printStackTrace();
            goStoreReview(activity);
        }

    }

    private static void goStoreReview(final Activity act) {
        LogUtil.d(TAG, "goStoreReview()");
        try {
            // A rating event is recorded through FacebookHelper before the store opens, whether or
            // not the user then rates.
            FacebookHelper.model().appEventNameRated(act);
            Uri uri = Uri.parse("market://details?id=" + act.getPackageName());
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            //限定由Google Play打开，防止跳转到浏览器
            goMarket.setPackage("com.android.vending");
            act.startActivity(goMarket);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "评分发生异常，跳转Google play游戏详情页");
            // Reached when no Play Store app handles the market intent; this https listing has no
            // package restriction, so any browser may open it.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + act.getPackageName());
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            act.startActivity(goMarket);
        }
    }

}
