/*
 * Checks that the SDK's tracking calls become the expected Facebook, AppsFlyer and Firebase events
 * by reading each library's own output: Facebook's and AppsFlyer's debug log lines captured by
 * ShadowLog, and the local database Firebase queues messages in. The tests turn on each library's
 * logging before the events, since otherwise the readers find nothing.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.appsflyer.AppsFlyerLib;
import com.brirotix.SDKApi;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    /** The events Facebook's logger created, from its own app-events log. */
    static List<String> facebookEvents() {
        List<String> events = new ArrayList<>();
        // Captures the event name from the JSON in the log line; a line without it is skipped.
        Pattern name = Pattern.compile("\"_eventName\":\"([^\"]+)\"");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("Created app event")) {
                Matcher m = name.matcher(item.msg);
                if (m.find()) events.add(m.group(1));
            }
        }
        return events;
    }

    @Test
    public void eventsReachFacebookStdEventsOnce() throws Exception {
        FragmentActivity game = Game.game("en");
        FacebookSdk.setIsDebugEnabled(true);
        // Without debug mode and app-events logging, Facebook writes no "Created app event" lines,
        // so facebookEvents would stay empty.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        SDKApi.trackAccount(game, "s1", 12);
        SDKApi.evtCompletedTutorial(game);
        SDKApi.evtCompletedTutorial(game);
        SDKApi.evtTrack(game, "stdhour1");
        SDKApi.evtTrack(game, "stdhour1");
        SDKApi.evtTrack(game, "boss_killed");
        SDKApi.evtTrack(game, "boss_killed");
        SDKApi.evtUnlockedAchievement(game);
        Game.waitUntil(() -> facebookEvents().size() >= 7);
        // Eight calls give seven events: the repeated tutorial and stdhour1 calls each yield one
        // standard event, boss_killed passes through twice, and the achievement yields both a
        // standard and a custom event.
        assertEquals(Arrays.asList("fb_mobile_level_achieved", "fb_mobile_tutorial_completion", "fb_mobile_add_payment_info",
                "boss_killed", "boss_killed", "fb_mobile_achievement_unlocked", "achievement_unlocked"), facebookEvents());
    }

    /** The events AppsFlyer's own debug log says it sent. */
    static List<String> appsFlyerEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("sendTrackingWithEvent: ")) {
                // 23 is the length of the marker, so the substring starts at the event name.
                events.add(item.msg.substring(item.msg.indexOf("sendTrackingWithEvent: ") + 23).trim());
            }
        }
        return events;
    }

    /** The messages Firebase analytics queued in its local store, as text. */
    static String firebaseQueue(Context context) {
        // An empty string stands for nothing queued yet, whether the database or its table is
        // missing.
        if (!Arrays.asList(context.databaseList()).contains("google_app_measurement_local.db")) return "";
        StringBuilder out = new StringBuilder();
        try (SQLiteDatabase db = context.openOrCreateDatabase("google_app_measurement_local.db", 0, null);
             Cursor c = db.rawQuery("select entry from messages where type = 0", null)) {
            while (c.moveToNext()) out.append(new String(c.getBlob(0), StandardCharsets.ISO_8859_1).replace("\0", "")).append('\n');
        } catch (SQLiteException notYetMade) {
            return "";
        }
        return out.toString();
    }

    @Test
    @Config(qualifiers = "+mcc995")
    public void withAppsFlyerAndFirebaseConfiguredTheGameStartsAndTheirEventsAreMade() throws Exception {
        AppsFlyerLib.getInstance().setDebugLog(true);
        FragmentActivity game = Game.game("en");
        SDKApi.evtCompletedTutorial(game);
        SDKApi.evtTrack(game, "stdlevel");
        // Firebase's measurement client retries its service on the main looper's clock
        Game.waitUntil(() -> {
            // Each check advances the main looper's clock by a second so Firebase's retries fire
            // within the 15-second wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return appsFlyerEvents().contains("af_add_to_cart") && firebaseQueue(game).contains("add_to_cart");
        });
        List<String> appsFlyer = appsFlyerEvents();
        // remove returns true only if Launch was logged; the rest must be exactly these two
        // events, in order.
        assertTrue(appsFlyer.remove("Launch")); // AppsFlyer started with the game
        assertEquals(Arrays.asList("af_tutorial_completion", "af_add_to_cart"), appsFlyer);
        String firebase = firebaseQueue(game);
        assertTrue(firebase, firebase.contains("tutorial_complete"));
    }
}
