/*
 * Checks that SDKApi.setAppInfo sends the init request with the app id and a mapped language and
 * applies the server's web-payment level, and that the chosen language decides which login buttons
 * the sign-in screen shows.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.SDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import tw.txwy.and.snqx.UnityPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void setAppInfoSendsInitAndAppliesItsAnswer() throws Exception {
        // The shared server is set before the game starts so its init answer carries level 3, and
        // it is reset once the request is seen so later tests get 0.
        Game.server().webPaymentLevel = 3;
        FragmentActivity game = Game.game("ko");
        Map<String, String> init = Game.awaitRequest("/api2/init");
        Game.server().webPaymentLevel = 0;

        assertEquals(UnityPlayerActivity.APP_ID, init.get("appid"));
        assertEquals("kr", init.get("l"));
        // The answer is applied asynchronously, so the looper runs until level 2 reads as
        // unsupported.
        Game.waitUntil(() -> !SDKApi.isSupportWebPayment(game, 2));
        assertTrue(SDKApi.isSupportWebPayment(game, 3));
    }

    @Test
    public void theLanguageChoosesTheLoginButtons() throws Exception {
        FragmentActivity game = Game.game("en");
        SDKApi.setLanguage(game, "jp");
        SDKApi.signIn(game, () -> { });
        Activity login = Game.next(game);
        assertNotNull(Game.view(login, "iv_twitter_login"));
        assertNull(Game.view(login, "iv_fb_login"));
        assertTrue(Game.texts(login.getWindow().getDecorView()).contains("I have read and agree"));
    }
}
