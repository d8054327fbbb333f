// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

/** Who a client acts for: nobody (anonymous) or a signed-in user. */
public abstract class Authentication {
    public enum OwnerType { ANONYMOUS, NORMAL, MASTER }

    private final OwnerType ownerType;

    Authentication(OwnerType ownerType) {
        this.ownerType = ownerType;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }
}
