/*
 * Receives the video upload token and starts uploading all of the worker's pending paths, unless
 * the worker was cancelled while the request was in flight.
 */
package com.naver.plug.moot.sos.upload;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

final class VideoTokenListener implements Response.Listener {

    private final VideoUploadWorker worker;

    private VideoTokenListener(VideoUploadWorker worker) {
        this.worker = worker;
    }

    public static Response.Listener create(VideoUploadWorker worker) {
        return new VideoTokenListener(worker);
    }

    @Override
    public void onResponse(Object response) {
        MootResponses.MootVideoToken data = (MootResponses.MootVideoToken) response;
        // cancelTask can run before the token arrives; checking here means no upload starts in
        // that case.
        if (worker.cancelListener.isCanceled()) {
            worker.onCancelled();
        } else {
            // The token's version fills the serviceId parameter of uploadVideos, and the token
            // fills uploadKey.
            VideoUploadHelper.uploadVideos(worker.videoStep.getUserId(), data.data.getVersion(), data.data.getToken(), worker.videoPaths, worker.uploader, worker.cancelListener);
        }
    }

}
