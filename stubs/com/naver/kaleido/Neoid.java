// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

/** A NeoID login of a service (its id, key and the user's key and token), or nobody. */
public class Neoid extends Authentication {
    public Neoid(String serviceId, String serviceKey, String userKey, String accessToken, String refreshToken) {
        super(OwnerType.NORMAL);
    }

    private Neoid() {
        super(OwnerType.ANONYMOUS);
    }

    public static Neoid Anonymous() {
        return new Neoid();
    }
}
