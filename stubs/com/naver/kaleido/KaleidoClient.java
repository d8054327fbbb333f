// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/** A connection to a workspace under a key; data attached through it is shared with every client of that key. */
public class KaleidoClient {
    final Authentication authentication;
    final String workspaceKey;
    final String key;
    boolean connected;

    KaleidoClient(Authentication authentication, String workspaceKey, String key) {
        this.authentication = authentication;
        this.workspaceKey = workspaceKey;
        this.key = key;
    }

    public Future<Void> connect(SyncAgent agent) {
        connected = true;
        return CompletableFuture.completedFuture(null);
    }

    /** In memory every operation is already synced. */
    public Future<Void> sync() {
        return CompletableFuture.completedFuture(null);
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public String getKey() {
        return key;
    }
}
