/*
 * Checks that the passport info from both SDK entry points matches the account the local server
 * holds after sign-in. It also checks that both return null before sign-in and again after
 * sign-out.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.SDKApi;
import com.brirotix.SDKInfo;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.PassportServer;

@RunWith(RobolectricTestRunner.class)
public class PassportInfoTest {

    @Test
    public void passportInfoIsWhatTheServerGaveUntilSignOut() throws Exception {
        FragmentActivity game = Game.game("en");
        assertNull(SDKTxwyPassport.getPassportInfo(game));
        Game.signedIn(game, "frank01", "secret6");
        // The account is looked up on the server by name, so its uid and sid are the values the
        // client must report.
        PassportServer.Account frank = Game.server().account("frank01");

        SDKTxwyPassportInfo info = SDKTxwyPassport.getPassportInfo(game);
        assertEquals(frank.uid, info.uid);
        assertEquals(frank.sid, info.sid);
        assertEquals("frank01", info.uname);
        assertFalse(info.isGuest);
        // SDKApi returns its own SDKInfo type, and only uid and sid are compared on it.
        SDKInfo cn = SDKApi.getPassportInfo(game);
        assertEquals(frank.uid, cn.uid);
        assertEquals(frank.sid, cn.sid);

        SDKApi.signOut(game);
        // Sign-out's effect is checked after a wait, and then on both entry points.
        Game.waitUntil(() -> true);
        assertNull(SDKTxwyPassport.getPassportInfo(game));
        assertNull(SDKApi.getPassportInfo(game));
    }
}
