// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

/** How a client syncs its data: in realtime, here in memory. */
public class SyncAgent {
    final boolean realtime;

    SyncAgent(boolean realtime) {
        this.realtime = realtime;
    }
}
