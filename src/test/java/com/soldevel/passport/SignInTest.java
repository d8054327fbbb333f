/*
 * Walks the login screen against the test passport server. A right password finishes the screen
 * and sends the game one OnLogined line. A second sign-in reuses the saved session at once, but
 * once the saved timestamp is a day old, the login screen signs in again with the stored token and
 * gets a fresh sid. Wrong passwords and empty names get a toast and leave no session.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.utils.SP;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.server.PassportServer;
import tw.txwy.and.snqx.UnityPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void playerSignsInOnTheLoginScreenAndTheGameGetsTheAnswer() throws Exception {
        PassportServer.Account alice = Game.server().addAccount(UnityPlayerActivity.APP_ID, "alice01", "secret1");
        UnityPlayerActivity game = Game.launch();
        Activity login = Game.next(game);
        Game.agreeTerms(login);
        Game.account(login, "alice01", "secret1", "btn_submit");
        // The sign-in answer comes back asynchronously, so the test waits for the first message to
        // Unity.
        Game.waitUntil(() -> !UnityPlayer.sent.isEmpty());

        // The line joins uid, sid, name and two false flags with |@| inside one OnLogined call.
        assertEquals("TxwyAndroidUserCenter.OnLogined(" + alice.uid + "|@|" + alice.sid + "|@|alice01|@|false|@|false)",
                UnityPlayer.sent.get(0));
        assertTrue(login.isFinishing());
        Map<String, String> signin = Game.awaitRequest("/api2/signin");
        // The form sends the password already in the form the server stores, not the typed text.
        assertEquals(alice.password, signin.get("password"));
    }

    @Test
    public void theNextSignInUsesTheSavedSessionAndLaterItsToken() throws Exception {
        PassportServer.Account bob = Game.server().addAccount(UnityPlayerActivity.APP_ID, "bob0001", "secret2");
        UnityPlayerActivity game = Game.launch();
        Activity login = Game.next(game);
        Game.agreeTerms(login);
        Game.account(login, "bob0001", "secret2", "btn_submit");
        Game.waitUntil(() -> UnityPlayer.sent.size() == 1);

        int[] called = {0};
        // With a fresh session, signIn calls back before it returns and starts no activity, which
        // the next two asserts check.
        SDKTxwyPassport.signIn(game, () -> called[0]++);
        assertEquals(1, called[0]);
        assertNull(shadowOf(game).getNextStartedActivity());

        // a day later the session is old: the login screen signs in with the saved token
        SP.putLong(game, Constants.TIMESTAMP, System.currentTimeMillis() / 1000 - 86400);
        String oldSid = bob.sid;
        SDKTxwyPassport.signIn(game, () -> called[0]++);
        Activity again = Game.next(game);
        Game.waitUntil(() -> called[0] == 2);
        // The renewed sign-in goes to /api2/auth and carries the player's uid.
        assertEquals(String.valueOf(bob.uid), Game.awaitRequest("/api2/auth").get("uid"));
        assertFalse(oldSid.equals(SDKTxwyPassport.getPassportInfo(game).sid));
        assertTrue(again.isFinishing());
    }

    @Test
    public void aWrongPasswordOrAnEmptyNameIsToldAndSignsNobodyIn() throws Exception {
        Game.server().addAccount(UnityPlayerActivity.APP_ID, "carol01", "secret3");
        UnityPlayerActivity game = Game.launch();
        Activity login = Game.next(game);
        Game.agreeTerms(login);

        Game.account(login, "", "secret3", "btn_submit");
        // The empty name is caught before any request is sent, so the toast is there at once, with
        // no wait.
        assertEquals("[Please enter the user name.]", Game.lastToast());

        Game.account(login, "carol01", "wrong", "btn_submit");
        Game.waitUntil(() -> "[Wrong password.]".equals(Game.lastToast()));
        assertTrue(UnityPlayer.sent.isEmpty());
        assertFalse(login.isFinishing());
        // No session is saved after the failure.
        assertNull(SDKTxwyPassport.getPassportInfo(game));
    }
}
