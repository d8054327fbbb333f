// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

public class OnState<T> {
    public enum Code { OK_ATTACH, ERR_MEMORY_ONLY_BY_SYNC_CORRUPTION }

    private final Code code;
    private final T data;

    OnState(Code code, T data) {
        this.code = code;
        this.data = data;
    }

    public Code getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
