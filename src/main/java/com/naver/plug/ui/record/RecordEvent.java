/*
 * Recording state event; the constructor sets only the type, so message stays null and timestamp
 * stays zero until assigned.
 */
package com.naver.plug.ui.record;

public class RecordEvent {
    public RecordEvent(TYPE type) {
        this.type = type;
    }

    public enum TYPE {
        START,
        STOP,
        ERROR,
        RECORDING
    }

    public RecordEvent.TYPE type;
    public String message;
    public long timestamp;
}
