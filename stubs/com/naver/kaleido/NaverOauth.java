// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

/** A Naver login (its access token), or nobody. */
public class NaverOauth extends Authentication {
    public NaverOauth(String accessToken, String refreshToken) {
        super(OwnerType.NORMAL);
    }

    private NaverOauth() {
        super(OwnerType.ANONYMOUS);
    }

    public static NaverOauth Anonymous() {
        return new NaverOauth();
    }
}
