package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.SDKApi;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class GuestTest {

    @Test
    public void aGuestPlaysThenBindsTwitterFromTheUserCenter() throws Exception {
        FragmentActivity game = Game.game("jp");
        // A one-element array lets the sign-in callback lambda set the flag that the later wait
        // reads.
        boolean[] signedIn = {false};
        SDKApi.signIn(game, () -> signedIn[0] = true);
        Activity login = Game.next(game);
        Game.agreeTerms(login);

        Game.click(login, "iv_guest_login");
        AlertDialog warn = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Game.texts(warn.getWindow().getDecorView()).contains("Guest data is lost when the game is removed. Bind an account to keep it."));
        // The guest sign-in goes on only after the player accepts the warning with the positive
        // button.
        warn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.waitUntil(() -> signedIn[0]);
        SDKTxwyPassportInfo info = SDKTxwyPassport.getPassportInfo(game);
        assertTrue(info.isGuest);

        // the user center page asks to bind Twitter; Twitter's sign-in screen answers
        SDKApi.userCenter(game, "s1", "role", "1.0");
        Activity center = Game.next(game);
        Game.waitUntil(() -> Game.view(center, "wv_webview_show") != null);
        WebView page = Game.view(center, "wv_webview_show");
        // Calling shouldOverrideUrlLoading directly stands for the page following its bind link,
        // without any page being loaded.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "comet://sdk_guest_bind_twitter");
        // The bind starts an activity for result with Twitter's authorize action, and its result
        // is fed back below with user id 777.
        Intent auth = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(TwitterAuthClient.ACTION_AUTHORIZE, auth.getAction());
        shadowOf(center).receiveResult(auth, Activity.RESULT_OK,
                new Intent().putExtra(TwitterAuthClient.EXTRA_USER_ID, 777L).putExtra(TwitterAuthClient.EXTRA_USER_NAME, "tw_player"));
        Game.waitUntil(() -> "[Bound to twitter.]".equals(Game.lastToast()));

        assertEquals("777", Game.awaitRequest("/api2/bindtwitter").get("openid"));
        // Request parameters are strings, so the guest's numeric uid is compared in the form
        // String.valueOf gives.
        assertEquals(String.valueOf(info.uid), Game.awaitRequest("/api2/bindtwitter").get("uid"));
    }
}
