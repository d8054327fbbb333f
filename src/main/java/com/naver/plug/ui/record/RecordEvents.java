package com.naver.plug.ui.record;

import com.naver.glink.android.sdk.bus.EventBus;

/** Tells whoever listens on the bus how the screen recording goes: started, each second, finished, failed. */
final class RecordEvents {
    private RecordEvents() {
    }

    static void notifyStarted() {
        post(new RecordEvent(RecordEvent.TYPE.START));
    }

    /** The recording's n-th second. */
    static void notifyTime(int seconds) {
        RecordEvent event = new RecordEvent(RecordEvent.TYPE.RECORDING);
        event.timestamp = seconds;
        post(event);
    }

    /** The recording is over; `output` is the file it wrote. */
    static void notifyFinished(String output) {
        RecordEvent event = new RecordEvent(RecordEvent.TYPE.STOP);
        // The file path travels in the message field.
        event.message = output;
        post(event);
    }

    static void notifyError() {
        post(new RecordEvent(RecordEvent.TYPE.ERROR));
    }

    private static void post(RecordEvent event) {
        // timestamp holds seconds elapsed for RECORDING and wall-clock millis for every other
        // type.
        if (event.type != RecordEvent.TYPE.RECORDING) event.timestamp = System.currentTimeMillis();
        EventBus.post(event);
    }
}
