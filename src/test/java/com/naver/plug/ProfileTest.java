package com.naver.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.soldevel.passport.Game;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The cafe, with the member gamer01 (token tok-01) who wrote `written` articles, commented on the notice and liked the event. */
    static JSONObject cafeMember(int written) throws Exception {
        JSONObject data = new JSONObject(CafeHomeTest.cafe(28290504, 0));
        for (int i = 0; i < written; i++) {
            data.getJSONArray("articles").put(CafeHomeTest.article(300 + i, 4, "My post " + i, CafeHomeTest.NOW - 400_000_000 - i * 1000L, 0)
                    .put("writerId", "gamer01"));
        }
        return data.put("members", new JSONArray().put(new JSONObject().put("userId", "gamer01").put("accessToken", "tok-01")))
                .put("comments", new JSONArray().put(new JSONObject().put("articleId", 101).put("userId", "gamer01")))
                .put("likes", new JSONArray().put(new JSONObject().put("articleId", 102).put("userId", "gamer01").put("likedAt", "2026-12-10 10:00")));
    }

    static List<String> subjects() {
        ListView list = Plug.top().findViewById(android.R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Article) out.add(((Article) list.getAdapter().getItem(i)).subject);
        }
        return out;
    }

    static Activity signedIn(String data) throws Exception {
        Plug.data(data);
        Activity game = Plug.open();
        Plug.signIn(game, "tok-01");
        CafeHomeTest.waitSubjects(Collections.singletonList("Maintenance on Thursday"));
        return game;
    }

    @Test
    public void aMembersListsShowTheirArticlesPageByPage() throws Exception {
        signedIn(cafeMember(12).toString());
        TabNavigator.showProfileArticles(null, false, ProfileTab.Type.WRITE);
        Game.waitUntil(() -> subjects().size() == 10);
        assertTrue(Game.texts(Plug.top()).contains("12 articles"));
        ListView list = Plug.top().findViewById(android.R.id.list);
        list.setSelection(list.getCount() - 1);
        Game.waitUntil(() -> subjects().size() == 12);
        assertEquals("My post 11", subjects().get(11));

        TabNavigator.goBack();
        TabNavigator.showProfileArticles(null, false, ProfileTab.Type.COMMENT);
        Game.waitUntil(() -> subjects().equals(Collections.singletonList("Maintenance on Thursday")));
        TabNavigator.goBack();
        TabNavigator.showProfileArticles("gamer01", false, ProfileTab.Type.LIKE);
        Game.waitUntil(() -> subjects().equals(Arrays.asList("Winter event")));
    }

    @Test
    public void anEmptyListShowsItsMessage() throws Exception {
        signedIn(cafeMember(0).put("likes", new JSONArray()).toString());
        TabNavigator.showProfileArticles(null, false, ProfileTab.Type.LIKE);
        Game.waitUntil(() -> Game.texts(Plug.top()).contains("No articles liked yet."));
        assertTrue(subjects().isEmpty());
    }
}
