/*
 * Exposes the worker's cancelled flag as an UploadCancelListener, so one cancelTask call is seen
 * by every SOS upload and by the token listener's check.
 */
package com.naver.plug.moot.sos.upload;

import com.campmobile.core.sos.library.task.listener.UploadCancelListener;

final class WorkerCancelListener implements UploadCancelListener {

    private final VideoUploadWorker worker;

    private WorkerCancelListener(VideoUploadWorker worker) {
        this.worker = worker;
    }

    public static UploadCancelListener create(VideoUploadWorker worker) {
        return new WorkerCancelListener(worker);
    }

    @Override
    public boolean isCanceled() {
        return worker.cancelled.get();
    }
}
