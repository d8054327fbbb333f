/*
 * Turns a failed video-token request into a failure of the worker's current step. The PlugError is
 * dropped, and a bare Exception is passed as the cause.
 */
package com.naver.plug.moot.sos.upload;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

final class VideoErrorListener implements ErrorListener {

    private final VideoUploadWorker worker;

    private VideoErrorListener(VideoUploadWorker worker) {
        this.worker = worker;
    }

    public static ErrorListener create(VideoUploadWorker worker) {
        return new VideoErrorListener(worker);
    }

    @Override
    public void onError(PlugError error) {
        worker.failStep(worker.stepData, new Exception());
    }

}
