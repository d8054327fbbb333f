/*
 * Covers the purchase paths: Google Play by product id, web charge pages, the choice of
 * third-party payment, product queries, and promo codes redeemed in the Play Store. Most tests
 * sign in a fresh account on a game activity and drive the purchase through Game.playStore's
 * purchase screen. They then check what the local server received, counting requests by path, and
 * what the game's listener heard. Whether a Play purchase ends paid or cancelled is set up in
 * advance with payNext on the store and markPaid on the server. A purchase left owned and
 * unconsumed is picked up by the next payment. Before a second payment in the same test,
 * SDKTxwyPassport.lastClick is reset to 0, because a quick repeated call is ignored, as the
 * closed-beta test shows.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.SDKApi;
import com.soldevel.passport.billing.util.Inventory;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.billing.SkuDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import tw.txwy.and.snqx.UnityPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** What the game's payment listener heard. */
    static class Heard implements SDKTxwyPassport.PaymentListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPayment(SkuDetails sku) {
            // A null sku is recorded as "pay:null", which is what the closed-beta test expects.
            calls.add("pay:" + (sku == null ? null : sku.getSku()));
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    }

    @Test
    public void withoutThePlayStoreGooglePlayPaymentCreatesNoOrder() throws Exception {
        Game.device();
        // The billing service is removed before the activity is built, so the Play Store cannot be
        // reached during the payment.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeService(Game.BILLING_SERVICE);
        // The activity is built by hand here, and the app info is set on it before sign-in.
        FragmentActivity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SDKApi.setAppInfo(game, UnityPlayerActivity.APP_ID, UnityPlayerActivity.APP_KEY, UnityPlayerActivity.FUID, "en");
        Game.signedIn(game, "pay0001", "secret7");
        Heard heard = new Heard();
        SDKTxwyPassport.payWithProductID(game, "gem_60", "s1", "mark-1", 5, heard);
        Game.waitUntil(() -> true);
        // The sleep between the two waits leaves time for any late work; the test asserts that
        // nothing happened, so there is no event to wait for.
        Thread.sleep(500);
        Game.waitUntil(() -> true);
        assertEquals(0, Game.count("/srv/getorder.ashx"));
        assertTrue(heard.calls.isEmpty());
    }

    @Test
    public void aGooglePlayPaymentIsUnpaidUnlessThePlayerPays() throws Exception {
        FragmentActivity game = Game.game("en");
        Game.signedIn(game, "pay0002", "secret7");
        Heard heard = new Heard();
        // With no payNext, the purchase screen closes without a purchase.
        SDKTxwyPassport.payWithProductID(game, "gem_60", "s1", "mark-2", 5, heard);
        Activity screen = Game.purchaseScreen();
        // The order request is made before the screen closes and carries the product id as pid.
        Map<String, String> order = Game.awaitRequest("/srv/getorder.ashx");
        assertEquals("gem_60", order.get("pid"));
        Game.closePurchaseScreen(screen);
        Game.waitUntil(() -> !heard.calls.isEmpty());
        assertEquals(Collections.singletonList("cancel"), heard.calls);
        // Nothing was paid, so there is no Play callback to the server and the store holds no
        // purchase.
        assertEquals(0, Game.count("/pay/googleplay/callback.ashx"));
        assertTrue(Game.playStore.owned().isEmpty());
    }

    @Test
    public void aPaidPurchaseIsVerifiedConsumedAndReachesTheGame() throws Exception {
        FragmentActivity game = Game.game("en");
        Game.signedIn(game, "pay0013", "secret7");
        Heard heard = new Heard();
        // payNext is set before paying, so closing the purchase screen completes a Play purchase
        // of gem_60.
        Game.playStore.payNext("gem_60");
        SDKTxwyPassport.payWithProductID(game, "gem_60", "s1", "mark-3", 5, heard);
        Activity screen = Game.purchaseScreen();
        // Field 2 of the purchase screen is the order id the server also knows, as the serverId
        // lookup on the next line shows.
        String orderId = Game.playStore.screen()[2];
        assertEquals("s1", Game.server().order(orderId).get("serverId"));
        // The order is marked paid (199) before the screen closes, so the verification that
        // follows finds the payment.
        Game.server().markPaid(orderId, 199);
        Game.closePurchaseScreen(screen);
        Game.waitUntil(() -> !heard.calls.isEmpty());
        assertEquals(Collections.singletonList("pay:gem_60"), heard.calls);
        assertTrue(Game.awaitRequest("/pay/googleplay/callback.ashx").get("receipt").contains(orderId));
        // An empty owned list shows the purchase was consumed after the successful callback.
        assertTrue(Game.playStore.owned().isEmpty());
    }

    @Test
    public void anUnconsumedPurchaseIsRestoredOnTheNextPayment() throws Exception {
        FragmentActivity game = Game.game("en");
        Game.signedIn(game, "pay0014", "secret7");
        Heard heard = new Heard();
        Game.playStore.payNext("gem_60");
        SDKTxwyPassport.payWithProductID(game, "gem_60", "s1", "mark-4", 5, heard);
        Activity screen = Game.purchaseScreen();
        String orderId = Game.playStore.screen()[2];
        // Here the Play purchase succeeds, but the server order is not yet marked paid.
        Game.closePurchaseScreen(screen);
        // paid in Play, but the payment has not reached the pay server: the purchase stays unconsumed
        Game.waitUntil(() -> !heard.calls.isEmpty());
        assertEquals(Collections.singletonList("cancel"), heard.calls);
        assertEquals("[The payment has not arrived yet.]", Game.lastToast());
        // The purchase stays owned, one item, because it was not consumed after the failed check.
        assertEquals(1, Game.playStore.owned().size());

        Game.server().markPaid(orderId, 199);
        SDKTxwyPassport.lastClick = 0;
        // The same product is paid for again after the order is marked paid, so the owned purchase
        // is used instead of a new one.
        SDKTxwyPassport.payWithProductID(game, "gem_60", "s1", "mark-4", 5, heard);
        Game.waitUntil(() -> heard.calls.size() == 2);
        assertEquals("pay:gem_60", heard.calls.get(1));
        // One order and two callbacks: the first callback belonged to the failed check, and the
        // second is the restored purchase, which then passes.
        assertEquals(1, Game.count("/srv/getorder.ashx"));
        assertEquals(2, Game.count("/pay/googleplay/callback.ashx"));
        assertTrue(Game.playStore.owned().isEmpty());
    }

    @Test
    public void anUnknownProductIsCancelledWithoutAnOrder() throws Exception {
        FragmentActivity game = Game.game("en");
        Game.signedIn(game, "pay0015", "secret7");
        Heard heard = new Heard();
        // gem_999 is not a product the store offers, so the listener hears cancel and no order
        // request is sent.
        SDKTxwyPassport.payWithProductID(game, "gem_999", "s1", "mark-5", 5, heard);
        Game.waitUntil(() -> !heard.calls.isEmpty());
        assertEquals(Collections.singletonList("cancel"), heard.calls);
        assertEquals(0, Game.count("/srv/getorder.ashx"));
    }

    @Test
    @Config(qualifiers = "+mcc998")
    public void aClosedBetaBuildOnlyCreatesTheOrderAndIgnoresARepeatedTap() throws Exception {
        FragmentActivity game = Game.game("en");
        Game.signedIn(game, "pay0003", "secret7");
        Heard heard = new Heard();
        SDKTxwyPassport.payWithProductID(game, "gem_60", "s9", "mark-3", 5, heard);
        // The second call comes right after the first with lastClick not reset, so it is ignored:
        // one order, one listener entry.
        SDKTxwyPassport.payWithProductID(game, "gem_60", "s9", "mark-3", 5, heard);
        Game.waitUntil(() -> !heard.calls.isEmpty());
        Map<String, String> order = Game.awaitRequest("/srv/getorder.ashx");
        assertEquals(UnityPlayerActivity.APP_ID, order.get("gameId"));
        assertEquals("s9", order.get("serverId"));
        assertEquals("gem_60", order.get("pid"));
        // The order is tied to the signed-in account through passportid, the server's uid for
        // pay0003 as a string.
        assertEquals(String.valueOf(Game.server().account("pay0003").uid), order.get("passportid"));
        assertEquals(Collections.singletonList("pay:null"), heard.calls);
        assertEquals(1, Game.count("/srv/getorder.ashx"));
    }

    @Test
    public void webPaymentLoadsTheChargePageAndItsAnswerReachesTheGame() throws Exception {
        FragmentActivity game = Game.game("en");
        Game.signedIn(game, "pay0004", "secret7");
        String[] paid = {null};
        // Only cancel and didPay record anything, each with the mark, so paid[0] tells which one
        // the page triggered.
        SDKTxwyPassport.payWithWeb(game, "s2", "mark-4", 3, new SDKTxwyPassport.PassportPayDelegete() {
            public void txwyWillPay(String id, Number price, String cur, Number amount) { }
            public void txwyPayCancelled(String mark) { paid[0] = "cancelled " + mark; }
            public void txwyDidBindAdExchange(String id, Number price, String cur, Number amount) { }
            public void txwyDidPay(String id, Number price, String cur, Number amount, String mark) { paid[0] = "paid " + mark; }
        });
        Activity page = Game.next(game);
        WebView web = Game.view(page, "wv_webview_show");
        String url = shadowOf(web).getLastLoadedUrl();
        int uid = Game.server().account("pay0004").uid;
        // The charge URL carries the app id, server s2, mark, level 3, language, user name,
        // passport id and source, then a token, whose value is not checked.
        assertTrue(url, url.startsWith("https://127.0.0.1:18443/charge.ashx?t=" + UnityPlayerActivity.APP_ID
                + "&s=s2&mark=mark-4&level=3&l=en&username=pay0004&passportid=" + uid + "&source=sdk&token="));
        // The comet callback URL stands for the page reporting success; it reaches txwyDidPay with
        // the mark, and the page activity finishes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "comet://sdk_payment_callback");
        assertEquals("paid mark-4", paid[0]);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPlayerAboveTheThirdPartyLevelChoosesHowToPay() throws Exception {
        // The third-party settings are in force only while signing in and are reset right after,
        // so the client must use what it learned at sign-in. Level 20 is above the threshold of
        // 10.
        Game.server().thirdPay = 1;
        Game.server().thirdPayLevel = 10;
        FragmentActivity game = Game.game("en");
        Game.signedIn(game, "pay0005", "secret7");
        Game.server().thirdPay = 0;
        Game.server().thirdPayLevel = 0;
        Heard heard = new Heard();
        SDKTxwyPassport.payWithProductID(game, "gem_60", "s1", "mark-5", 20, heard);
        Game.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Game.texts(options.getWindow().getDecorView()).contains("Choose how to pay"));
        // Cancelling the choice dialog reports cancel to the listener.
        options.cancel();
        Game.waitUntil(() -> true);
        assertEquals(Collections.singletonList("cancel"), heard.calls);

        SDKTxwyPassport.lastClick = 0;
        SDKTxwyPassport.payWithProductID(game, "gem_60", "s1", "mark-5", 20, heard);
        // The wait compares with the cancelled dialog, so it ends only when a new choice dialog
        // has been shown.
        Game.waitUntil(() -> ShadowDialog.getLatestDialog() != options);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Game.waitUntil(() -> true);
        Activity page = Game.next(game);
        assertEquals("thirdPay", page.getIntent().getStringExtra("type"));
        WebView web = Game.view(page, "wv_webview_show");
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // Two history entries let the first back press step back inside the WebView instead of
        // closing the payment.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl() + "&step=2"); // the player goes on to a second page
        Game.view(page, "back").performClick();
        assertEquals(Collections.singletonList("cancel"), heard.calls); // back a page: the payment goes on
        // With no page left to go back to, the second back press ends the payment, and a second
        // cancel is heard.
        Game.view(page, "back").performClick();
        assertEquals(Arrays.asList("cancel", "cancel"), heard.calls);
    }

    @Test
    public void productQueryReadsGooglePlayOrTheThirdPartyList() throws Exception {
        FragmentActivity game = Game.game("en");
        List<List<SkuDetails>> answers = new ArrayList<>();
        // The first query is answered from the Play Store's product list, and gem_60 comes back in
        // USD.
        SDKTxwyPassport.queryWithProducts(game, Collections.singletonList("gem_60"), answers::add);
        Game.waitUntil(() -> answers.size() == 1);
        assertEquals("gem_60", answers.get(0).get(0).getSku());
        assertEquals("USD", answers.get(0).get(0).getCur());

        Game.server().products.put(UnityPlayerActivity.APP_ID, new JSONArray().put(new JSONObject()
                .put("productId", "gem_60").put("price", "$1.99").put("price_amount_micros", 1990000).put("price_currency_code", "USD")));
        // The server list and thirdPay = 2 are set before the sign-in, so googleInventory reads
        // the server's products. There, 1990000 micros ÷ 1,000,000 gives the asserted amount of
        // 1.99.
        Game.server().thirdPay = 2;
        Game.signedIn(game, "pay0006", "secret7");
        Game.server().thirdPay = 0;
        List<SkuDetails> listed = new ArrayList<>();
        SDKTxwyPassport.googleInventory(game, "s1", Collections.singletonList("gem_60"), "m", new SDKTxwyPassport.InventoryDelegete() {
            public void txwyDidInventory() { }
            public void txwyDidInventory(List<SkuDetails> skuDetails) { listed.addAll(skuDetails); }
        });
        Game.waitUntil(() -> !listed.isEmpty());
        assertEquals("gem_60", listed.get(0).getSku());
        assertEquals(1.99f, listed.get(0).getAmount(), 0.001);
        assertEquals("USD", listed.get(0).getCur());
    }

    @Test
    public void aPromoCodeRedeemedInThePlayStoreIsFoundVerifiedAndConsumed() throws Exception {
        FragmentActivity game = Game.game("en");
        Heard heard = new Heard();
        // redeem returns the Play order id of the promo purchase, which is marked paid on the
        // server later.
        String playOrder = Game.playStore.redeem("gem_300");
        List<Inventory> found = new ArrayList<>();
        SDKTxwyPassport.OOAPQuery(game, (token, inventory) -> found.add(inventory));
        Game.waitUntil(() -> true);
        // This query runs before any sign-in, and its callback is never called.
        assertTrue(found.isEmpty()); // signed out: nothing is looked up

        Game.signedIn(game, "pay0007", "secret7");
        List<String> tokens = new ArrayList<>();
        SDKTxwyPassport.OOAPQuery(game, (token, inventory) -> { tokens.add(token); found.add(inventory); });
        Game.waitUntil(() -> !found.isEmpty());
        // The callback's token is the redeemed product id, gem_300.
        assertEquals(Collections.singletonList("gem_300"), tokens);
        Game.server().markPaid(playOrder, 999);
        // The inventory found by the query is passed on, and the purchase goes through the usual
        // order and verification, so the order request carries gem_300.
        SDKTxwyPassport.OOAPPurchase(game, "gem_300", "s1", "m", found.get(0), heard);
        Game.waitUntil(() -> !heard.calls.isEmpty());
        assertEquals(Collections.singletonList("pay:gem_300"), heard.calls);
        assertEquals("gem_300", Game.awaitRequest("/srv/getorder.ashx").get("pid"));
        // The owned list empties only once the promo purchase has been consumed, which may happen
        // after the listener was called.
        Game.waitUntil(() -> Game.playStore.owned().isEmpty());
    }
}
