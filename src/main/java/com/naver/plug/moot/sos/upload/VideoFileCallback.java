/*
 * Carries the upload parameters across the asynchronous content-URI resolution. When
 * ContentUriResolver hands back a local File, that file's path is uploaded to SOS with the same
 * service id, upload key and listeners captured at creation.
 */
package com.naver.plug.moot.sos.upload;

import com.campmobile.core.sos.library.common.UploadWay;
import com.campmobile.core.sos.library.core.SOS;
import com.campmobile.core.sos.library.export.FileUploadListener;
import com.campmobile.core.sos.library.task.listener.UploadCancelListener;
import com.naver.plug.cafe.ui.write.ContentUriResolver;

import java.io.File;

final class VideoFileCallback implements ContentUriResolver.Callback {

    private final String serviceId;
    private final String uploadKey;
    private final FileUploadListener uploadListener;
    private final UploadCancelListener cancelListener;

    private VideoFileCallback(String serviceId, String uploadKey, FileUploadListener uploadListener, UploadCancelListener cancelListener) {
        this.serviceId = serviceId;
        this.uploadKey = uploadKey;
        this.uploadListener = uploadListener;
        this.cancelListener = cancelListener;
    }

    public static ContentUriResolver.Callback create(String serviceId, String uploadKey, FileUploadListener uploadListener, UploadCancelListener cancelListener) {
        return new VideoFileCallback(serviceId, uploadKey, uploadListener, cancelListener);
    }

    @Override
    public void onFileResolved(File file) {
        // Only onFileResolved is overridden here, so an upload starts only when resolution
        // produces a file. It runs in parallel mode and reports to the per-file listener built in
        // uploadVideos.
        SOS.doAsyncVideoUpload(serviceId, uploadKey, file.getPath(), UploadWay.PARALLEL, uploadListener, cancelListener);
    }
}
