package com.naver.plug.moot.sos.entity;

import java.util.UUID;

/** A task of MootStepwiseTaskService: its id and the step it has reached. */
public class StepBaseData {
    public Step step = Step.VIDEO_UPLOAD;
    /**
     * A new random id for each object. Callers cannot set it.
     */
    private final String taskId = UUID.randomUUID().toString();

    public String getTaskId() {
        return taskId;
    }
}
