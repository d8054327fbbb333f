package com.naver.plug.moot.sos.upload;

import android.os.AsyncTask;

import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;

/** One step of a lounge post's task, run in the background; it reports to the task's service. */
@SuppressWarnings({"deprecation", "rawtypes"})
public abstract class StepWorker extends AsyncTask {

    /** What a step reports. */
    public interface Callback {
        void onProgress(StepBaseData stepData, int percent, int index, int count);

        void onItemUploaded(StepBaseData stepData);

        void onStepComplete(StepBaseData stepData);

        void onStepCancelled(StepBaseData stepData);

        void onStepFailed(StepBaseData stepData, Exception e);
    }

    protected final Callback callback;
    protected final Step step;
    // The subclass sets this. onCancelled passes it to the service, so it must be set before
    // execute.
    protected StepBaseData stepData;

    protected StepWorker(MootStepwiseTaskService service, Step step) {
        // The service is the callback, and it relays every report through its main-thread handler.
        this.callback = service;
        this.step = step;
    }

    /** Takes the task's data; false when this step has nothing to do for it. */
    public abstract boolean verifyStatus(StepBaseData stepBaseData);

    public abstract void cancelTask();

    protected void failStep(StepBaseData stepData, Exception e) {
        // The service then reports onStopped(false).
        callback.onStepFailed(stepData, e);
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this on the main thread, after cancel, once doInBackground has returned.
        // The service then reports onStopped(true).
        callback.onStepCancelled(stepData);
    }
}
