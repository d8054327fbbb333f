/*
 * Drives the push path under Robolectric: a hand-built RemoteMessage goes straight into the
 * messaging service, and the test reads what the NotificationManager shadow recorded. It then
 * follows each notification's PendingIntent to the screen it would open. The notifications are
 * read by index, so the checks depend on each message posting its own notification in arrival
 * order.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.firebase.MyFirebaseMessagingService;
import com.soldevel.passport.xdsdk.firebase.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A message as FCM hands it to the service. */
    static RemoteMessage message(String title, String url) {
        // Builds the bundle the way FCM delivers it, with the notification title and body under
        // gcm.n.* keys; the page link is a plain data key.
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", title);
        data.putString("gcm.n.body", "Come back!");
        // A null url leaves the key out rather than storing null; the second message in the test
        // uses this to reach the no-page path.
        if (url != null) data.putString("xdg_notify_url", url);
        return new RemoteMessage(data);
    }

    @Test
    public void aPushMessageIsShownAndOpensItsPage() throws Exception {
        FragmentActivity game = Game.game("en");
        // The test needs the message switch on from the start, as a freshly opened game is
        // expected to have it.
        assertTrue(SDKTxwyPassport.isFirbaseMessageSwitchOpen(game));
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(message("Event", "https://event.example/news"));
        service.onMessageReceived(message("No page", null));
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Two messages giving two notifications shows that the second did not replace the first.
        assertEquals(2, shown.size());
        assertEquals("Event", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent unwraps the intent that the notification's PendingIntent fires on tap, so
        // the test can inspect it and then launch it.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        Activity page = Game.build(NotificationActivity.class, open);
        // The web view is looked up by resource name and may appear only after the page activity
        // sets up, hence the wait.
        Game.waitUntil(() -> Game.view(page, "wv_webview_show") != null);
        assertEquals("https://event.example/news", shadowOf(Game.<android.webkit.WebView>view(page, "wv_webview_show")).getLastLoadedUrl());
        // without a page the message opens the game
        Intent launch = shadowOf(shown.get(1).contentIntent).getSavedIntent();
        assertEquals("com.soldevel.passport.xdsdk.permission.PermissionsActivityLauncher", launch.getComponent().getClassName());

        // two waiting pushes with different pages: each opens its own
        service.onMessageReceived(message("Double XP", "https://event.example/xp"));
        service.onMessageReceived(message("Gift box", "https://event.example/gift"));
        shown = shadowOf(nm).getAllNotifications();
        assertEquals("https://event.example/gift", shadowOf(shown.get(3).contentIntent).getSavedIntent().getStringExtra("url"));
        // Index 2 still holds the xp link after the gift push was posted, which shows that the
        // later push did not overwrite the earlier intent's url extra.
        assertEquals("https://event.example/xp", shadowOf(shown.get(2).contentIntent).getSavedIntent().getStringExtra("url"));

        SDKTxwyPassport.firebaseMessageSwitch(game, false);
        assertFalse(SDKTxwyPassport.getFirbaseMessageSwitchState(game));
        service.onMessageReceived(message("Muted", null));
        // With the switch off the message is dropped, so the count stays at the four posted
        // earlier (two, then two more).
        assertEquals(4, shadowOf(nm).getAllNotifications().size());
    }
}
