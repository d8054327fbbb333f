/*
 * Starts SOS video uploads for a list of URIs and can read a video's pixel size. The SOS library
 * is initialised lazily with the SDK context, build environment and app version name. uploadVideos
 * gives each path its own listener wrapper, tagged with the path's list position, so the shared
 * listener can match results back. Content URIs are resolved to a file asynchronously first, while
 * file URIs are uploaded directly.
 */
package com.naver.plug.moot.sos.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.campmobile.core.sos.library.common.Environments;
import com.campmobile.core.sos.library.common.UploadWay;
import com.campmobile.core.sos.library.core.SOS;
import com.campmobile.core.sos.library.export.FileUploadListener;
import com.campmobile.core.sos.library.model.Environment;
import com.campmobile.core.sos.library.task.listener.UploadCancelListener;
import com.campmobile.core.sos.library.task.listener.VideoUploaderWrapper;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.ui.write.ContentUriResolver;
import com.naver.plug.cafe.util.PlugLogger;
import com.naver.plug.cafe.util.storage.StorageManager;

import java.io.IOException;
import java.util.ArrayList;

public class VideoUploadHelper {
    private static final PlugLogger LOG = PlugLogger.getLogger("UploadHelper");

    /**
     * Release takes priority over stage. Any build that is neither falls back to the development
     * environment.
     */
    private static Environment resolveEnvironment() {
        Environment env;
        if (SdkConfig.isRelease()) {
            env = Environments.RELEASE;
        } else if (SdkConfig.isStage()) {
            env = Environments.STAGE;
        } else {
            env = Environments.DEV;
        }

        return env;
    }

    /**
     * Returns false when there is no context or when any initialisation step throws. The user id
     * is set only on the call that actually initialises SOS, so a later call with a different id
     * leaves the first one in place.
     */
    private static boolean initSos(String serviceUserId) {
        if (!SOS.isInitialized()) {
            final Context context;
            try {
                context = SdkConfig.getContext();
                if (context == null) return false;

                Environment env = resolveEnvironment();

                final String serviceCode = StorageManager.getInstance().getServiceCode(null, false);
                final String platformId = "bang";
                final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                final String versionName = pInfo.versionName;
                SOS.initialize(context, env, serviceCode, platformId, versionName);
            } catch (Exception e) {
                return false;
            }
            SOS.setServiceUserId(serviceUserId);
        }
        return true;
    }

    /**
     * Prefers the size of a full-screen thumbnail. Only when no thumbnail can be made does it read
     * the size from metadata, and it returns null when both ways fail.
     */
    public static Point getVideoSize(String path) {
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        if (thumbnail != null) {
            return new Point(thumbnail.getWidth(), thumbnail.getHeight());
        }

        // No thumbnail available: fall back to the container metadata
        Point retriever = readVideoSize(path);
        if (retriever != null) {
            LOG.warn("MediaHelper::getVideoSize error thumbnail is null, retriever[%s]", retriever);
        }
        return retriever;
    }

    /**
     * Returns null for missing, unparsable or non-positive dimensions. For example, width 0 or
     * height -1 gives null, while 1920 and 1080 give Point(1920, 1080).
     */
    private static Point readVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A missing key gives parseInt a null, and the resulting NumberFormatException is an
            // IllegalArgumentException, so the first catch handles it.
            int w = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (h <= 0 || w <= 0) {
                LOG.warn("MediaHelper::getVideoSize error negative value");
                return null;
            } else {
                return new Point(w, h);
            }
        } catch (IllegalArgumentException e) {
            LOG.error(e, "MediaHelper::getVideoSize error");
        } catch (RuntimeException e) {
            LOG.error(e, "MediaHelper::getVideoSize error");
        } finally {
            // The retriever is released on every path, including the early returns. A failure
            // during release is only printed.
            try {
                retriever.release();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Index i is the path's position in videoPaths, and VideoUploaderWrapper carries it so the
     * shared SosUploadListener can tell the files apart. Each path rechecks SOS initialisation; if
     * it fails, that path is skipped and nothing is reported.
     */
    static void uploadVideos(String userId, String serviceId, String uploadKey, ArrayList<String> videoPaths, SosUploadListener uploader, UploadCancelListener cancelListener) {
        for (int i = 0; i < videoPaths.size(); i++) {
            FileUploadListener uploadListener = new VideoUploaderWrapper(i, uploader);
            uploadVideo(userId, serviceId, uploadKey, Uri.parse(videoPaths.get(i)), uploadListener, cancelListener);
        }
    }

    private static void uploadVideo(String userId, String serviceId, String uploadKey, Uri originUri, FileUploadListener uploadListener, UploadCancelListener cancelListener) {
        // Initialisation happens here, per video, so the first upload triggers it and later ones
        // find SOS already initialised.
        if (!initSos(userId)) return;

        if ("content".equalsIgnoreCase(originUri.getScheme())) {
            // Content URIs are resolved to a local file before uploading
            ContentUriResolver.resolveFile(SdkConfig.getContext(), originUri, VideoFileCallback.create(serviceId, uploadKey, uploadListener, cancelListener));
        } else if ("file".equalsIgnoreCase(originUri.getScheme())) {
            // A file URI's path is uploaded as is. Any other scheme starts no upload and reports
            // nothing to the listener.
            String imagePath = originUri.getPath();
            SOS.doAsyncVideoUpload(serviceId, uploadKey, imagePath, UploadWay.PARALLEL, uploadListener, cancelListener);
        }
    }
}
