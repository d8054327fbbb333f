package com.naver.plug.moot.sos;

import android.os.Handler;
import android.os.Looper;

import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;
import com.naver.plug.moot.sos.entity.VideoStepData;
import com.naver.plug.moot.sos.upload.StepWorker;
import com.naver.plug.moot.sos.upload.VideoUploadWorker;

/**
 * Runs a lounge post's task step by step: its new videos go up to SOS (VideoUploadWorker), then its owner sends
 * the post. A failed or cancelled step ends the task. The owner hears of it on the main thread, once.
 */
public class MootStepwiseTaskService implements StepWorker.Callback {

    /** What the task's owner hears. */
    public interface Listener {
        void onProgress(int percent);

        /** The steps are done: the videos have their ids and URLs. */
        void onDone(VideoStepData stepData);

        /** The task ended without its post: cancelled, or failed. */
        void onStopped(boolean cancelled);
    }

    /**
     * Every report passes through this handler. The listener then runs on the main thread, and
     * finished is touched only there.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private StepWorker worker;
    private boolean finished;
    private boolean cancelled;

    public MootStepwiseTaskService(Listener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public void start(VideoStepData stepData) {
        // A task cancelled before start stays stopped and gets no worker.
        if (cancelled) return;
        worker = new VideoUploadWorker(this);
        // false means there are no videos to upload. The step completes at once, still reported
        // through the handler.
        if (worker.verifyStatus(stepData)) {
            // AsyncTask needs execute on the main thread, so start must be called there.
            worker.execute(new StepBaseData[]{stepData});
        } else {
            onStepComplete(stepData);
        }
    }

    public boolean isRunning() {
        // Also true before start. It turns false once one report has gone out.
        return !finished;
    }

    /** Before the task starts it ends at once; its upload stops as its worker can. */
    public void cancel() {
        // With a worker, the stop is reported from the worker's callback, not here.
        cancelled = true;
        if (worker != null) {
            worker.cancelTask();
        } else {
            // With no worker, no step will report, so the stop is reported here.
            finish(() -> listener.onStopped(true));
        }
    }

    @Override
    public void onProgress(StepBaseData stepData, int percent, int index, int count) {
        main.post(() -> {
            // Progress that arrives after the end is dropped.
            if (!finished) listener.onProgress(percent);
        });
    }

    /** Each video's upload shows in the progress. */
    @Override
    public void onItemUploaded(StepBaseData stepData) {
    }

    @Override
    public void onStepComplete(StepBaseData stepData) {
        finish(() -> {
            // step is set just before onDone, on the main thread, so the listener sees DONE.
            stepData.step = Step.DONE;
            listener.onDone((VideoStepData) stepData);
        });
    }

    @Override
    public void onStepCancelled(StepBaseData stepData) {
        finish(() -> {
            stepData.step = Step.CANCEL;
            listener.onStopped(true);
        });
    }

    @Override
    public void onStepFailed(StepBaseData stepData, Exception e) {
        // On failure step is left as it was.
        finish(() -> listener.onStopped(false));
    }

    private void finish(Runnable report) {
        main.post(() -> {
            // The first report posted wins. A completion racing a cancel reaches the listener
            // once.
            if (finished) return;
            finished = true;
            report.run();
        });
    }
}
