/*
 * Checks realtime shared state: a cafe with one member is loaded and opened, the game connects a
 * Kaleido session, and a counter and a variable attached through that session's client are read
 * back from a second client opened with the same key. connect is the shared entry point; it
 * disconnects first so each test starts with no session. cafeWithMember is also reused by
 * WriteTest. Counter callbacks and EventBus connection events arrive asynchronously, so the tests
 * collect them in lists and use Game.waitUntil on the list sizes.
 */
package com.naver.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.glink.android.sdk.kaleido.KaleidoCounter;
import com.naver.glink.android.sdk.kaleido.KaleidoSessionHelper;
import com.naver.glink.android.sdk.kaleido.KaleidoVariableHolder;
import com.naver.kaleido.KaleidoClient;
import com.naver.kaleido.KaleidoManager;
import com.naver.kaleido.NaverOauth;
import com.soldevel.passport.Game;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealtimeTest {

    /** A counter as a game subclasses it: it keeps what it heard. */
    static class Likes extends KaleidoCounter {
        /**
         * Callbacks are stored in arrival order as strings such as "value 2" or "remote 3 first",
         * so one list equality checks both the values and their order.
         */
        final List<String> heard = new ArrayList<>();

        Likes(KaleidoClient client) {
            super(client, "likes");
        }

        @Override
        public void onValue(int value) {
            heard.add("value " + value);
        }

        @Override
        public void onRemoteValue(int value, boolean firstReceived) {
            // " first" is appended only when firstReceived is true, which lets the tests tell the
            // first remote value from later ones.
            heard.add("remote " + value + (firstReceived ? " first" : ""));
        }
    }

    static class Banner extends KaleidoVariableHolder<String> {
        Banner(KaleidoClient client) {
            super(client, "banner", String.class);
        }

        @Override
        public void onValue() {
        }

        @Override
        public void onRemoteValue(String changedData, boolean firstReceived) {
        }
    }

    static Activity cafeWithMember() throws Exception {
        // Adds one member, gamer01 with token tok-01; signing in with that token is what later
        // puts gamer01 into the session key.
        Plug.data(new JSONObject(CafeHomeTest.cafe(28290504, 0))
                .put("members", new JSONArray().put(new JSONObject().put("userId", "gamer01").put("accessToken", "tok-01"))).toString());
        return Plug.open();
    }

    /** The game connects its realtime session (after disconnecting an earlier run's, as a restarted game has none). */
    static KaleidoClient connect(Activity game) throws InterruptedException {
        KaleidoSessionHelper.disconnect();
        // A one-element array lets the callback lambda store the client, because a lambda may only
        // capture effectively final locals.
        KaleidoClient[] connected = {null};
        KaleidoSessionHelper.connect(game, client -> connected[0] = client);
        // The connect callback fires later, so this blocks until it has stored a client and then
        // returns that client.
        Game.waitUntil(() -> connected[0] != null);
        return connected[0];
    }

    @Test
    public void aSignedInPlayersCounterAndVariableAreSharedByEveryClientOfTheKey() throws Exception {
        Activity game = cafeWithMember();
        Plug.signIn(game, "tok-01");
        KaleidoClient client = connect(game);
        // The key is "glink:CAFE:", then the member id, then the package name, so every client of
        // the same player and game shares one key.
        assertEquals("glink:CAFE:gamer01:" + game.getPackageName(), client.getKey());
        Likes likes = new Likes(client);
        likes.attach();
        // incrementBy returns the new total; the counter starts at 0 here, so 0 + 2 gives 2.
        assertEquals(2, likes.incrementBy(2));
        Game.waitUntil(() -> likes.heard.size() == 1);
        Banner banner = new Banner(client);
        banner.attach();
        banner.set("Double XP tonight");

        // another device of the same player
        KaleidoClient other = KaleidoManager.getClient(new NaverOauth("tok-01", null), "glink-workspace", client.getKey());
        Likes otherLikes = new Likes(other);
        otherLikes.attach();
        // Attaching delivers one callback with the current value, 2.
        Game.waitUntil(() -> otherLikes.heard.size() == 1);
        Banner otherBanner = new Banner(other);
        otherBanner.attach();
        assertEquals("Double XP tonight", otherBanner.get());
        likes.increment();
        Game.waitUntil(() -> otherLikes.heard.size() == 2);
        // The second client first heard its attach value 2, then the first client's increment as
        // remote 3, flagged first because it is the first remote value that client received.
        assertEquals(List.of("value 2", "remote 3 first"), otherLikes.heard);
        assertEquals(3, otherLikes.get());
    }

    @Test
    public void theSessionChangesItsKeyOnLoginAndAnAnonymousPlayerOnlyReads() throws Exception {
        Activity game = cafeWithMember();
        KaleidoClient anonymous = connect(game);
        // Before sign-in the member part of the key is "null", so every anonymous session of a
        // game shares one key.
        assertEquals("glink:CAFE:null:" + game.getPackageName(), anonymous.getKey());
        Likes likes = new Likes(anonymous);
        likes.attach(); // nobody made it yet, and an anonymous player can't
        // Reading a counter that was never created gives 0.
        assertEquals(0, likes.get());

        List<KaleidoSessionHelper.ConnectionEvent> events = new ArrayList<>();
        // This anonymous subscriber collects every ConnectionEvent posted on the EventBus; Otto
        // finds its @Subscribe method by reflection.
        Object listener = new Object() {
            @Subscribe
            public void on(KaleidoSessionHelper.ConnectionEvent event) {
                events.add(event);
            }
        };
        EventBus.register(listener);
        Plug.signIn(game, "tok-01");
        // Signing in reconnects the session: a disconnected event comes first, then a connected
        // event whose client key now names gamer01.
        Game.waitUntil(() -> events.size() == 2);
        assertFalse(events.get(0).connected);
        assertTrue(events.get(1).connected);
        assertEquals("glink:CAFE:gamer01:" + game.getPackageName(), events.get(1).client.getKey());
    }
}
