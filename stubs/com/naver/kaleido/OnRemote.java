// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

public class OnRemote<T> {
    private final T data;

    OnRemote(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
