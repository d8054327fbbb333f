/*
 * Robolectric tests for the SDK's web entry points: the bug-report and user-center pages, the
 * navigate helper, the signed fan-page link, the store review prompt and a forum link. Most tests
 * start the game, sign in against the stub PassportServer, call one SDK entry point, then check
 * either the URL the WebView loaded or the Intent the activity started. Page commands are
 * simulated by calling the WebViewClient's shouldOverrideUrlLoading directly with the URL the page
 * would open.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.SDKApi;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.CometUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.server.PassportServer;
import tw.txwy.and.snqx.UnityPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Polls until the view named wv_webview_show exists, then looks it up again, because the
     * waiting lambda cannot hand the view back.
     */
    private static WebView page(Activity activity) throws InterruptedException {
        Game.waitUntil(() -> Game.view(activity, "wv_webview_show") != null);
        return Game.view(activity, "wv_webview_show");
    }

    @Test
    public void bugReportLoadsTheSignedServicePageAndClosesOnItsCommand() throws Exception {
        FragmentActivity game = Game.game("en");
        Game.signedIn(game, "web0001", "secret8");
        PassportServer.Account a = Game.server().account("web0001");
        SDKApi.bugReport(game, "s3", "Hero", "1.2");
        Activity center = Game.next(game);
        WebView web = page(center);
        // Robolectric records the last URL handed to the WebView, so its host and query can be
        // checked.
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("csapp.publisher-global.example", url.getHost());
        assertEquals("s3", url.getQueryParameter("s"));
        assertEquals("Hero", url.getQueryParameter("nickname"));
        String time = url.getQueryParameter("time");
        // The expected sig is md5(md5(APP_ID|s3|uid|account|nickname|fixed suffix) + time). It
        // reuses the page's own time parameter, so the check does not depend on the clock.
        String sig = CometUtility.md5(CometUtility.md5(UnityPlayerActivity.APP_ID + "|s3|" + a.uid + "|web0001|Hero|sHtsFhdssDF") + time);
        assertEquals(sig, url.getQueryParameter("sig"));
        // The i parameter is decoded first, and its last field must carry the version passed to
        // bugReport.
        assertTrue(Uri.decode(url.getQueryParameter("i")).endsWith("|ver=1.2"));

        // A URL flagged with sdk_target_outside=1 goes to an outside app through ACTION_VIEW
        // instead of loading in the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://faq.example/help?sdk_target_outside=1");
        assertEquals(Intent.ACTION_VIEW, shadowOf(center).getNextStartedActivity().getAction());
        // the page asks for a photo from the album: the picked picture comes back to it
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "comet://sdk_request_photos");
        // The photo request starts a content picker for a result rather than a plain activity.
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // An 8x8 PNG is registered under the picked content URI so the SDK can read the chosen
        // picture from the resolver.
        shadowOf(center.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The picture returns to the page as a javascript: URL that calls sdk_snapshot.
        Game.waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:sdk_snapshot('"));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "comet://sdk_webview_close");
        assertTrue(center.isFinishing());
    }

    @Test
    public void userCenterNeedsASignedInPlayer() throws Exception {
        FragmentActivity game = Game.game("en");
        SDKApi.userCenter(game, "s3", "Hero", "1.2");
        // Without a signed-in player the user center only shows a toast and opens no page.
        assertEquals("[Please sign in first.]", Game.lastToast());

        Game.signedIn(game, "web0002", "secret8");
        SDKApi.userCenter(game, "s3", "Hero", "1.2");
        Uri url = Uri.parse(shadowOf(page(Game.next(game))).getLastLoadedUrl());
        assertEquals("/center.php", url.getPath());
        assertEquals(String.valueOf(Game.server().account("web0002").uid), url.getQueryParameter("uid"));
    }

    @Test
    public void navigateAddsTheTokenAndILikeOpensTheSignedFanPage() throws Exception {
        FragmentActivity game = Game.game("en");
        Game.signedIn(game, "web0003", "secret8");
        PassportServer.Account a = Game.server().account("web0003");
        SDKTxwyPassport.navigate(game, "https://event.example/page?x=1");
        // The URL already has a query, so the token is joined with "&xdgtoken=".
        assertEquals("https://event.example/page?x=1&xdgtoken=" + a.token, shadowOf(page(Game.next(game))).getLastLoadedUrl());

        SDKTxwyPassport.iLikeWithSvrID(game, "s4", "Hero");
        // The fan page opens as an activity started directly from the game, not inside a WebView.
        Uri fan = shadowOf(game).getNextStartedActivity().getData();
        String time = fan.getQueryParameter("time");
        // sign is md5 of APP_ID, uid, time and a fixed suffix joined with no separators.
        assertEquals(CometUtility.md5(UnityPlayerActivity.APP_ID + a.uid + time + "LIKE_SIGN_SALT_PLACEHOLDER"), fan.getQueryParameter("sign"));
        assertEquals("s4", fan.getQueryParameter("svrid"));
    }

    @Test
    public void storeReviewAsksThenOpensThePlayStore() throws Exception {
        FragmentActivity game = Game.game("en");
        // A one-element array lets the anonymous listener record which button was pressed.
        String[] clicked = {null};
        SDKTxwyPassport.openStoreReview(game, new SDKTxwyPassport.storeReviewListener() {
            public void onClickRefuse() { clicked[0] = "refuse"; }
            public void onClickWait() { clicked[0] = "wait"; }
            public void onClickReview() { clicked[0] = "review"; }
        });
        Game.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Game.texts(ask.getWindow().getDecorView()).contains("Enjoying the game? Rate it on Google Play."));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.waitUntil(() -> clicked[0] != null);
        assertEquals("review", clicked[0]);
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=tw.txwy.and.snqx", market.getDataString());

        SDKTxwyPassport.storeReviewInApp(game);
        // Lets queued work run once before the log is polled.
        Game.waitUntil(() -> true);
        // without the Play Store the in-app review flow fails, and the SDK only records it
        Game.waitUntil(() -> ShadowLog.getLogsForTag("StoreReviewHelper").stream().anyMatch(l -> l.msg.contains("isSuccessful==false")));
        // A failed in-app review starts no activity.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "+mcc997")
    public void tapTapForumOpensTheGamesForum() throws Exception {
        FragmentActivity game = Game.game("en");
        SDKTxwyPassport.openTapTapForum(game);
        Intent forum = shadowOf(game).getNextStartedActivity();
        assertEquals("https://www.taptap.cn/app/tap-163800/topic?locale=en-US", forum.getDataString());
    }
}
