/*
 * Shares content to Twitter and Kakao. For Twitter the bitmap is saved as a JPEG under the cache's
 * images folder, exposed through FileProvider with an authority read from XDHelper, and attached
 * to a TweetComposer together with the text and URL. Kakao sharing hands the bitmap and text to
 * KakaoHelper.requestPostPhoto.
 */
package com.soldevel.passport.xdsdk.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.share.kakao.KakaoHelper;
import com.soldevel.passport.xdsdk.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class ShareHelper {

    public static final String TAG = "ShareHelper";

    public static void shareToTwitter(final Activity activity, String msg, URL url, Bitmap icon) {
        LogUtil.d(TAG, "shareToTwitter");

        Uri uri = null;
        try {
            // Any failure leaves uri null, and the tweet is shown without an image.
            uri = getImgUri(activity, icon);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        TweetComposer.Builder builder = new TweetComposer.Builder(activity)
                .text(msg)
                .url(url);

        if (uri != null) {
            builder.image(uri);
        } else {
            LogUtil.d(TAG, "get Image uri faile!");
        }
        builder.show();
    }

    public static Uri getImgUri(Activity activity, Bitmap bitmap) throws IOException {
        File cachePath = new File(activity.getCacheDir(), "images");
        // The timestamp keeps each saved file distinct; nothing here deletes them.
        File newFile = new File(cachePath, "temp_" + System.currentTimeMillis() + ".jpg");
        // Creates the images folder if it does not exist yet.
        newFile.getParentFile().mkdirs();

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(newFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // JPEG at quality 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri uri = null;
        try {
            String providerKey = XDHelper.getThirdParty(activity, "twitter_provider_authorities");
            LogUtil.d(TAG, "fileprovider Path: " + providerKey);
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // the cache images folder.
            uri = FileProvider.getUriForFile(activity, providerKey, newFile);
            LogUtil.d(TAG, "getImgUri-- " + uri);
        } catch (Throwable e){
            // On failure the method returns null and the file stays in the cache.
            LogUtil.d(TAG, e.getMessage());
        }

        return uri;
    }

    public static void shareToKakao(Activity activity, Bitmap bitmap, final String finalContent) {
        LogUtil.d(TAG, "shareToKakao");

        //分享照片
        KakaoHelper.requestPostPhoto(activity, bitmap, finalContent);

    }
}
