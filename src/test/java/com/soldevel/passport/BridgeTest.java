/*
 * Drives the Unity bridge's static entry points from a signed-in game and reads the replies the
 * bridge queues in UnityPlayer.sent. Each test first signs an account in through the real login
 * screens, then clears the queue so index 0 holds the test's own first answer. The tests cover a
 * payment answered with its mark, the price list packed into one string, and sharing, tracking,
 * the user-centre and bug-report pages and sign-out.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pelnera.txwy.bridge.SDKTxwyBridge;
import com.soldevel.passport.billing.BillingManager;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import tw.txwy.and.snqx.UnityPlayerActivity;

/** The Unity game's scripts call the bridge; its answers come back through UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private static UnityPlayerActivity signedInGame(String user) throws Exception {
        Game.server().addAccount(UnityPlayerActivity.APP_ID, user, "secret9");
        UnityPlayerActivity game = Game.launch();
        Activity login = Game.next(game);
        Game.agreeTerms(login);
        Game.account(login, user, "secret9", "btn_submit");
        // Waiting for the sign-in reply keeps it from arriving after the clear and landing at
        // index 0.
        Game.waitUntil(() -> !UnityPlayer.sent.isEmpty());
        UnityPlayer.sent.clear();
        return game;
    }

    @Test
    public void aPaymentTheGameStartsAnswersWithItsMark() throws Exception {
        UnityPlayerActivity game = signedInGame("uni0001");
        SDKTxwyBridge.PayWithProductID("s1", "mark-9", "gem_60", 5);
        // One 20 ms looper step lets the work the payment call posted run before Play's report
        // arrives.
        Game.waitUntil(() -> true);
        // Play reports the purchase; its payment has not arrived at the pay server
        BillingManager.getInstance(game, null).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"gem_60\",\"purchaseState\":0,\"purchaseToken\":\"t\","
                        + "\"obfuscatedAccountId\":\"GP-9\",\"obfuscatedProfileId\":\"GP-9\"}", "sig")));
        Game.waitUntil(() -> !UnityPlayer.sent.isEmpty());
        // A purchase whose payment the pay server lacks is reported to the game as cancelled,
        // carrying the mark the payment was started with.
        assertEquals("TxwyAndroidUserCenter.OnTxwyPayCancelled(mark-9)", UnityPlayer.sent.get(0));
    }

    @Test
    public void theProductListComesBackAsOneString() throws Exception {
        Game.server().products.put(UnityPlayerActivity.APP_ID, new JSONArray()
                .put(new JSONObject().put("productId", "gem_60").put("price_amount_micros", 1990000).put("price_currency_code", "USD"))
                .put(new JSONObject().put("productId", "gem_120").put("price_amount_micros", 3990000).put("price_currency_code", "USD")));
        // The shared server's thirdPay value is set only around sign-in and reset so later tests
        // see 0.
        Game.server().thirdPay = 2;
        signedInGame("uni0002");
        Game.server().thirdPay = 0;
        // Ids are joined with |@|, the same separator the answer uses between fields.
        SDKTxwyBridge.GetItemsPriceInfo("gem_60|@|gem_120", "1");
        Game.waitUntil(() -> !UnityPlayer.sent.isEmpty());
        String answer = UnityPlayer.sent.get(0);
        // Items are separated by |#| and fields by |@|: id, price, currency and a display price.
        // 1990000 micros divided by 1,000,000 gives 1.99, and the \S* lets the display price carry
        // any currency prefix.
        assertTrue(answer, answer.matches("TxwyAndroidUserCenter\\.OnGetItemsPriceInfo\\(gem_60\\|@\\|1\\.99\\|@\\|USD\\|@\\|\\S*1\\.99"
                + "\\|#\\|gem_120\\|@\\|3\\.99\\|@\\|USD\\|@\\|\\S*3\\.99\\)"));
    }

    @Test
    public void shareEventsPagesAndSignOutReachTheirJobs() throws Exception {
        UnityPlayerActivity game = signedInGame("uni0003");
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        // With a Facebook app installed, the share goes to a screen started for a result, which
        // the test then answers.
        shadowOf(game.getPackageManager()).installPackage(fb);
        File picture = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SDKTxwyBridge.ShareWithImage("evt", "Look!", picture.getPath());
        Game.waitUntil(() -> true);
        // The share screen is given a cancelled result with an error, which comes back to Unity as
        // OnSharedImage(error).
        ShareTest.facebookAnswers(game, shadowOf(game).getNextStartedActivityForResult(), Activity.RESULT_CANCELED, "error", "x");
        assertEquals("TxwyAndroidUserCenter.OnSharedImage(error)", UnityPlayer.sent.get(0));

        // These calls must not put anything in the queue, because the sign-in answer is checked at
        // index 1, right after the share answer.
        SDKTxwyBridge.TrackEvent("stdlevel");
        SDKTxwyBridge.TrackAccount(12, "s1");
        SDKTxwyBridge.CompletedTurtorial();
        SDKTxwyBridge.UnlockedAchievement();
        SDKTxwyBridge.GetGiftWithServerIDAndPlayerName("s1", "Hero");

        SDKTxwyBridge.UserCenter("s1", "role-1", "Hero");
        Game.waitUntil(() -> true);
        // Taking this intent off the started-activity queue leaves the bug-report page next.
        Intent center = shadowOf(game).getNextStartedActivity();
        assertEquals("userCenter", center.getStringExtra("type"));
        assertEquals("s1", center.getStringExtra("svrId"));
        SDKTxwyBridge.BugReport("s1", "role-1", "Hero");
        Game.waitUntil(() -> true);
        assertEquals("bugReport", shadowOf(game).getNextStartedActivity().getStringExtra("type"));

        SDKTxwyBridge.SignOut();
        Game.waitUntil(() -> true);
        // Sign-out clears the stored passport, and a null sign-in callback reaches Unity as
        // OnLogined(null).
        assertNull(SDKTxwyPassport.getPassportInfo(game));
        SDKTxwyBridge.SignInCallback(null);
        assertEquals("TxwyAndroidUserCenter.OnLogined(null)", UnityPlayer.sent.get(1));
    }
}
