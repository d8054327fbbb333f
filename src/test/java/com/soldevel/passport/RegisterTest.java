/*
 * Registers through the login screen against the test passport server. A name that is already
 * taken is refused with a toast and nothing reaches Unity. A free name signs the new player in,
 * reports the uid to Unity and leaves the server holding a hashed password.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.PassportServer;

import tw.txwy.and.snqx.UnityPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void aNewPlayerAgreesToTheTermsAndRegisters() throws Exception {
        Game.server().addAccount(UnityPlayerActivity.APP_ID, "dave001", "secret4");
        UnityPlayerActivity game = Game.launch();
        Activity login = Game.next(game);

        // Pressing agree before both terms are ticked only shows a toast.
        Game.click(login, "btnAgree");
        assertEquals("[Please agree to both terms.]", Game.lastToast());
        Game.agreeTerms(login);

        Game.account(login, "dave001", "another", "btn_register");
        Game.waitUntil(() -> "[The user name is taken.]".equals(Game.lastToast()));
        assertTrue(UnityPlayer.sent.isEmpty());

        Game.account(login, "erin001", "secret5", "btn_register");
        Game.waitUntil(() -> !UnityPlayer.sent.isEmpty());
        int uid = Game.server().account("erin001").uid;
        assertTrue(UnityPlayer.sent.get(0).startsWith("TxwyAndroidUserCenter.OnLogined(" + uid + "|@|"));
        assertEquals("erin001", SDKTxwyPassport.getPassportInfo(game).uname);
        // The server keeps the md5 of the app id followed directly by the password, e.g.
        // md5(APP_ID + "secret5"), not the typed text.
        assertEquals(PassportServer.md5(UnityPlayerActivity.APP_ID + "secret5"), Game.server().account("erin001").password);
    }
}
