/*
 * Checks the sign-in providers reached from the login screen. Twitter, Google and Facebook each
 * start an activity for result whose answer is fed back with receiveResult, and phone login goes
 * through a WebView page on the local server. loginScreen opens the login screen and agrees to the
 * terms, and the sign-in callback sets a one-element flag that each test waits on. Each successful
 * case checks the request the server received and the user name prefixed by the provider. A
 * cancelled Twitter answer leaves nobody signed in and the login screen still open.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.SDKApi;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Profile;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProviderLoginTest {

    /**
     * Starts the sign-in whose callback sets signedIn[0], waits for the login screen that the game
     * opens, and agrees to the terms on it.
     */
    private static Activity loginScreen(FragmentActivity game, boolean[] signedIn) throws Exception {
        SDKApi.signIn(game, () -> signedIn[0] = true);
        Activity login = Game.next(game);
        Game.agreeTerms(login);
        return login;
    }

    @Test
    public void twitterLoginComesBackAsAnActivityResult() throws Exception {
        FragmentActivity game = Game.game("jp");
        boolean[] signedIn = {false};
        Activity login = loginScreen(game, signedIn);
        Game.click(login, "iv_twitter_login");
        ShadowActivity.IntentForResult auth = shadowOf(login).getNextStartedActivityForResult();
        // User id 4242 comes back as the id parameter "4242" and as the user name "twitter_4242".
        shadowOf(login).receiveResult(auth.intent, Activity.RESULT_OK,
                new Intent().putExtra(TwitterAuthClient.EXTRA_USER_ID, 4242L).putExtra(TwitterAuthClient.EXTRA_USER_NAME, "tw"));
        Game.waitUntil(() -> signedIn[0]);
        assertEquals("4242", Game.awaitRequest("/api2/twitter").get("id"));
        assertEquals("twitter_4242", SDKTxwyPassport.getPassportInfo(game).uname);
    }

    @Test
    public void googleLoginComesBackAsAnActivityResult() throws Exception {
        FragmentActivity game = Game.game("en");
        boolean[] signedIn = {false};
        Activity login = loginScreen(game, signedIn);
        Game.click(login, "iv_gg_login");
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        // The account JSON gives the id and token that the request to /api2/gms must carry.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-31\",\"tokenId\":\"id-token-31\",\"email\":\"g31@example.com\","
                + "\"expirationTime\":9999999999,\"obfuscatedIdentifier\":\"x31\",\"grantedScopes\":[]}");
        // The result intent carries the account and a success status under the keys given here.
        shadowOf(login).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        Game.waitUntil(() -> signedIn[0]);
        assertEquals("g-31", Game.awaitRequest("/api2/gms").get("id"));
        assertEquals("id-token-31", Game.awaitRequest("/api2/gms").get("idToken"));
        assertEquals("google_g-31", SDKTxwyPassport.getPassportInfo(game).uname);
    }

    @Test
    public void facebookLoginComesBackAsAnActivityResult() throws Exception {
        FragmentActivity game = Game.game("en");
        boolean[] signedIn = {false};
        Activity login = loginScreen(game, signedIn);
        Game.click(login, "iv_fb_login");
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The login request is read back from the started intent, so the token is made with the
        // application id and permissions that request asked for.
        LoginClient.Request request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token", request.getApplicationId(), "fb-77", request.getPermissions(), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // createTokenResult pairs the token with its request, and the result goes back under the
        // LoginFragment result key.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.Companion.createTokenResult(request, token)));
        // Facebook's Graph answer with the player's profile
        Profile.setCurrentProfile(new Profile("fb-77", "Fay", null, "Bee", "Fay Bee", null));
        Game.waitUntil(() -> signedIn[0]);
        // The Facebook user id fb-77 reaches the server as fbid and becomes the user name
        // "facebook_fb-77".
        assertEquals("fb-77", Game.awaitRequest("/api2/fb").get("fbid"));
        assertEquals("facebook_fb-77", SDKTxwyPassport.getPassportInfo(game).uname);
    }

    @Test
    @Config(qualifiers = "+mcc999")
    public void phoneLoginRunsThroughTheWebLoginPage() throws Exception {
        FragmentActivity game = Game.game("en");
        boolean[] signedIn = {false};
        Activity login = loginScreen(game, signedIn);
        Game.click(login, "iv_login");
        WebView page = Game.view(login, "wv_webview_show");
        // The page is loaded from the local server's /phone/open path on port 18443.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://127.0.0.1:18443/phone/open?"));
        // sendCode returns the code the server issued for that number, and the comet URL hands it
        // over as captcha along with the phone.
        String code = Game.server().sendCode("0912345678");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "comet://sdk_web_login?type=phone&phone=0912345678&captcha=" + code);
        Game.waitUntil(() -> signedIn[0]);
        // A phone sign-in marks the passport as bound to a phone number.
        assertTrue(SDKTxwyPassport.getPassportInfo(game).isBindPhoneNum);
    }

    @Test
    public void aCancelledProviderAnswerSignsNobodyIn() throws Exception {
        FragmentActivity game = Game.game("jp");
        boolean[] signedIn = {false};
        Activity login = loginScreen(game, signedIn);
        Game.click(login, "iv_twitter_login");
        ShadowActivity.IntentForResult auth = shadowOf(login).getNextStartedActivityForResult();
        // A cancelled result with no data intent must not lead to a sign-in.
        shadowOf(login).receiveResult(auth.intent, Activity.RESULT_CANCELED, null);
        Game.waitUntil(() -> true);
        assertFalse(signedIn[0]);
        // The login screen stays open, so the player can pick another way to sign in.
        assertFalse(login.isFinishing());
    }
}
