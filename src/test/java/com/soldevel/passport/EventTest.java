package com.soldevel.passport;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.SDKApi;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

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
        assertEquals(Arrays.asList("fb_mobile_level_achieved", "fb_mobile_tutorial_completion", "fb_mobile_add_payment_info",
                "boss_killed", "boss_killed", "fb_mobile_achievement_unlocked", "achievement_unlocked"), facebookEvents());
    }
}
