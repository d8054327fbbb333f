// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

public final class AndroidSyncAgents {
    private AndroidSyncAgents() {
    }

    public static SyncAgent createRealtime() {
        return new SyncAgent(true);
    }

    public static SyncAgent createRealtime(boolean wait) {
        return new SyncAgent(true);
    }
}
