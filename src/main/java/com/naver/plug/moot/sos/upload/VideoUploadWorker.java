/*
 * Runs the video step of a stepwise posting task. verifyStatus checks that the step data holds new
 * videos and sets stepData and videoStep, which runUpload relies on. runUpload collects the new
 * videos' paths, builds one shared upload listener and requests an upload token; the token
 * listener then starts the SOS uploads. Their results flow back into that listener, which writes
 * ids, URLs and sizes onto the Video objects. Progress, per-item success, completion, cancellation
 * and failure are reported through the inherited callback. The package-private fields are read by
 * the token, error and cancel listeners in this package.
 */
package com.naver.plug.moot.sos.upload;

import com.campmobile.core.sos.library.model.FileDataTransferInfo;
import com.campmobile.core.sos.library.model.Result;
import com.campmobile.core.sos.library.task.listener.UploadCancelListener;
import com.naver.plug.cafe.util.PlugLogger;
import com.naver.plug.moot.api.request.BoardPostsRequest;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.comment.PhotoMetadata;
import com.naver.plug.moot.model.sos.SosError;
import com.naver.plug.moot.model.sos.SosFileResultMessage;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;
import com.naver.plug.moot.sos.entity.VideoStepData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoUploadWorker extends StepWorker {

    private static final PlugLogger LOG = PlugLogger.getLogger("VideoUploadWorker");

    ArrayList<String> videoPaths;
    VideoStepData videoStep;
    SosUploadListener uploader;
    /**
     * Set by cancelTask. It is read by WorkerCancelListener, which is passed to every SOS upload,
     * and by onComplete to choose between reporting cancellation and reporting completion.
     */
    AtomicBoolean cancelled = new AtomicBoolean(false);
    UploadCancelListener cancelListener = WorkerCancelListener.create(this);

    /**
     * Number of new videos found by verifyStatus; only whether it is positive matters.
     */
    private int readyCount = 0;

    @Override
    protected Object doInBackground(Object[] params) {
        return runUpload((StepBaseData[]) params);
    }

    public VideoUploadWorker(MootStepwiseTaskService service) {
        super(service, Step.VIDEO_UPLOAD);
    }

    @Override
    public boolean verifyStatus(StepBaseData stepBaseData) {
        LOG.debug(":::PostingWorker : VideoUploadWorker valifyStatus");

        stepData = stepBaseData;
        if (stepData == null) {
            return false;
        }

        if (stepData.step == Step.DONE) {
            return false;
        }

        if (!(stepData instanceof VideoStepData)) {
            return false;
        }

        videoStep = (VideoStepData) stepBaseData;
        Map<String, Post.Content.Video> videos = videoStep.getVideos();
        if (videos != null && videos.size() > 0) {
            Iterator<String> it = videos.keySet().iterator();
            while (it.hasNext()) {
                final Post.Content.Video video = videos.get(it.next());
                if (stepData.step == Step.CANCEL) {
                    return false;
                }
                if (video.isNew()) {
                    readyCount++;
                }
            }
        }
        return !(readyCount <= 0);
    }

    protected StepBaseData runUpload(StepBaseData... params) {
        LOG.debug(":::PostingWorker : VideoUploadWorker start -> %s (phase:%s)", stepData.getTaskId(), stepData.step.name());
        final Map<String, Post.Content.Video> videos = videoStep.getVideos();

        final Map<Post.Content.Video, Integer> indexByVideo = new HashMap<>();
        final Map<Integer, Post.Content.Video> videoByIndex = new HashMap<>();
        videoPaths = new ArrayList<>();
        int index = 0;
        // Only new videos get an index, counted 0..n-1 in map iteration order to match their
        // position in videoPaths. For example, with A (old), B (new), C (new), B gets 0 and C gets
        // 1. A new video's image URL serves as its local source URI.
        for (String key : videos.keySet()) {
            Post.Content.Video video = videos.get(key);
            if (!video.isNew()) {
                continue;
            }
            videoPaths.add(video.getImageUrl());
            indexByVideo.put(video, index);
            videoByIndex.put(index, video);
            index++;
        }

        ProgressListener listener = new ProgressListener() {
            private int percent = 0;

            @Override
            public void onProgress(int index, long current, long total) {
                LOG.debug(":::PostingWorker : PhotoWorker onProgressChanged -> index = " + index + ", progress " + current + ", total = " + total);
                // The product is computed in long before the cast, so 512 of 2048 bytes gives 25.
                // Because index is ignored, the percent reflects whichever file reported last.
                percent = (int) (current * 100 / total);
                callback.onProgress(stepData, percent, -1, -1);
            }
        };
        uploader = new SosUploadListener(videoPaths, listener) {
            @Override
            public void onFileUploadSuccess(int index, Result result, FileDataTransferInfo fileTransferInfo) {
                super.onFileUploadSuccess(index, result, fileTransferInfo);
                // Stores the id and URL on the matching Video as each file finishes; onComplete
                // later overwrites them from the result map.
                videoByIndex.get(index).setVideoId(result.getId());
                videoByIndex.get(index).setImageUrl(result.getUrl());
                callback.onItemUploaded(stepData);
            }

            @Override
            public void onComplete(Map<Integer, SosFileResultMessage> resultMap) {
                // A cancelled run reports cancellation even if some files finished.
                if (cancelled.get()) {
                    callback.onStepCancelled(stepData);
                } else {
                    // A missing or empty result map counts as failure, with a null cause.
                    if (resultMap == null || resultMap.size() == 0) {
                        failStep(stepData, null);
                    } else {
                        // Old videos are skipped by the containsKey check. Each new video takes
                        // its id, URL and width/height from the result entry at its upload index.
                        for (String key : videos.keySet()) {
                            Post.Content.Video video = videos.get(key);
                            if (!indexByVideo.containsKey(video)) {
                                continue;
                            }
                            final int uploadedIndex = indexByVideo.get(video);
                            video.setVideoId(resultMap.get(uploadedIndex).getId());
                            video.setImageUrl(resultMap.get(uploadedIndex).getUrl());
                            video.setMetadata(new PhotoMetadata(resultMap.get(uploadedIndex).getWidth(), resultMap.get(uploadedIndex).getHeight()));

                        }
                        callback.onStepComplete(stepData);
                    }
                }
            }

            @Override
            public void onFailure(SosError sosError) {
                // The step is failed before the SOS status code and message are logged; the cause
                // passed on is a bare Exception.
                failStep(stepData, new Exception());
                String msg = String.format("VideoUploadFailed statusCode:%d result:%s", sosError.getResultCode(), sosError.getMessage());
                LOG.warn(msg, new Throwable(msg));
            }

            @Override
            public void cancelUpload() {
                super.cancelUpload();
            }
        };

        // The actual upload starts once the video upload token has been received
        BoardPostsRequest.requestVideoToken(VideoTokenListener.create(this), VideoErrorListener.create(this));
        LOG.debug(":::PostingWorker : VideoUploadWorker thread run -> %s", stepData.getTaskId());
        // Returns at once with the unchanged step data, before any upload has started. Results
        // arrive later through the callback, not through this return value.
        return stepData;
    }

    @Override
    public void cancelTask() {
        // The uploader is cancelled only if runUpload has already created it. The flag is set
        // either way, so a token arriving later sees it and starts nothing.
        if (uploader != null) uploader.cancelUpload();
        cancelled.set(true);
    }

}
