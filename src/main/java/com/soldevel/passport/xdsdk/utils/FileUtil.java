/*
 * Turns a Bitmap into JPEG bytes and writes them to a file, returning the written path or an empty
 * string on failure. It also loads a Bitmap from the app's assets. The Bitmap overloads chain down
 * to the byte-array saveFile. The two-argument form passes an empty path, which the byte-array
 * form replaces with a dated folder under external storage. getBitmapFromAssets is separate and
 * reports through LogUtil.
 */
package com.soldevel.passport.xdsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    /**
     * Bitmap文件保存为文件
     *
     * @param path   文件保存后的名称
     * @param bitmap 原始的图片数据
     * @return 文件路径，失败时为空字符串
     */
    public static String saveFile(Context context, String path, Bitmap bitmap) {
        // An empty path makes the byte-array overload fall back to a yyyyMMdd-named folder under
        // /Txwy/ in external storage.
        return saveFile(context, "", path, bitmap);
    }

    /**
     * Bitmap文件保存为文件
     *
     * @param path     文件存储的路径
     * @param fileName 文件保存后的名称
     * @param bitmap   原始的图片数据
     * @return 文件路径，失败时为空字符串
     */
    public static String saveFile(Context context, String path, String fileName, Bitmap bitmap) {
        byte[] bytes = bitmapToBytes(bitmap);
        return saveFile(context, path, fileName, bytes);
    }

    /**
     * bitmap转byte[]数组
     *
     * @return bytes[]
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, and the returned array holds the whole
        // compressed image. A null bitmap fails here, before any file is touched.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 保存Byte流
     *
     * @param bytes    [] 图片的Bytes[]信息
     * @param fileName 文件保存后的名称
     * @return 文件路径，失败时为空字符串
     */
    public static String saveFile(Context context, String path, String fileName, byte[] bytes) {
        // The folder name is built on each call, so saves made on different days land in different
        // folders.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String time = format.format(new Date());
        String fullFileName = "";
        FileOutputStream fileOutputStream = null;
        try {
            // A null or whitespace-only path selects the default folder; any other path is used as
            // given.
            if (path == null || path.trim().length() == 0) {
                path = Environment.getExternalStorageDirectory() + "/Txwy/" + time + "/";
            }
            File fileSrc = new File(path);
            // Missing parent directories are created before the stream is opened.
            if (!fileSrc.exists()) {
                fileSrc.mkdirs();
            }
            File fileTemp = new File(path, fileName + "");
            // The path is recorded before writing, which is why each failure branch below resets
            // it to empty.
            fullFileName = fileTemp.getPath();
            fileOutputStream = new FileOutputStream(new File(path, fileName + ""));
            fileOutputStream.write(bytes);
        } catch (Exception e) {
            // Any exception, including a null bytes array, returns an empty string instead of
            // propagating.
            fullFileName = "";
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // A failing close also reports failure, even if the write itself succeeded.
                    fullFileName = "";
                }
            }
        }
        return fullFileName;
    }


    public static Bitmap getBitmapFromAssets(Activity activity, String fileName) {
        LogUtil.d("FileUtil", "--getBitmapFromAssets--");
        Bitmap bitmap = null;

        AssetManager assetManager = activity.getAssets();

        try {
            InputStream istr = assetManager.open(fileName);
            // decodeStream gives null for data it cannot decode, and a missing asset lands in the
            // catch, so callers must check for null.
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null != bitmap) {
            LogUtil.d("FileUtil", "--getBitmapFromAssets--is not null");
        }
        return bitmap;

    }


}
