/*
 * Robolectric tests of the member profile for both a cafe and a lounge: counts, the written,
 * commented and liked lists, logging in and joining, nickname change, the profile picture viewer,
 * and another member's profile. cafeMember and loungeMember build JSON data with gamer01 as the
 * member. Each test loads that data before Plug.open, then signs or logs in before the profile is
 * opened. subjects reads back cafe Article items and titles reads lounge Post items, while
 * clickText taps a view by its text.
 */
package com.naver.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;

import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.viewer.ImageViewerActivity;
import com.naver.plug.ui.dialog.MediaViewerDialog;
import com.naver.plug.ui.profile.ProfileMainFragmentView;
import com.soldevel.passport.Game;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * No class-wide qualifier: the lounge tests add the mobile country code qualifier per method, and
 * the cafe tests run without it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The cafe, with the member gamer01 (token tok-01) who wrote `written` articles, commented on the notice and liked the event. */
    static JSONObject cafeMember(int written) throws Exception {
        JSONObject data = new JSONObject(CafeHomeTest.cafe(28290504, 0));
        for (int i = 0; i < written; i++) {
            // Articles 300 upward, each 1000 earlier than the one before, so newest first puts "My
            // post 0" first and "My post 11" last, as the tests expect.
            data.getJSONArray("articles").put(CafeHomeTest.article(300 + i, 4, "My post " + i, CafeHomeTest.NOW - 400_000_000 - i * 1000L, 0)
                    .put("writerId", "gamer01"));
        }
        // gamer01 comments on article 101 and likes 102; the tests expect these to list as
        // "Maintenance on Thursday" and "Winter event".
        return data.put("members", new JSONArray().put(new JSONObject().put("userId", "gamer01").put("accessToken", "tok-01")))
                .put("comments", new JSONArray().put(new JSONObject().put("articleId", 101).put("userId", "gamer01")))
                .put("likes", new JSONArray().put(new JSONObject().put("articleId", 102).put("userId", "gamer01").put("likedAt", "2026-12-10 10:00")));
    }

    /**
     * The subject of each Article item in adapter order; other items in the list are skipped.
     */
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
        // Waiting for the notice on the home list makes sure the data has loaded before a test
        // navigates.
        CafeHomeTest.waitSubjects(Collections.singletonList("Maintenance on Thursday"));
        return game;
    }

    @Test
    public void aMembersListsShowTheirArticlesPageByPage() throws Exception {
        signedIn(cafeMember(12).toString());
        TabNavigator.showProfileArticles(null, false, ProfileTab.Type.WRITE);
        // The first page holds 10 of the 12 articles, while the header already shows the full
        // count.
        Game.waitUntil(() -> subjects().size() == 10);
        assertTrue(Game.texts(Plug.top()).contains("12 articles"));
        ListView list = Plug.top().findViewById(android.R.id.list);
        // Selecting the last row scrolls to the end, which loads the next page and brings the list
        // to 12.
        list.setSelection(list.getCount() - 1);
        Game.waitUntil(() -> subjects().size() == 12);
        assertEquals("My post 11", subjects().get(11));

        TabNavigator.goBack();
        TabNavigator.showProfileArticles(null, false, ProfileTab.Type.COMMENT);
        Game.waitUntil(() -> subjects().equals(Collections.singletonList("Maintenance on Thursday")));
        TabNavigator.goBack();
        // The like list is opened here with gamer01's id given explicitly, where the other lists
        // pass null for the signed-in member.
        TabNavigator.showProfileArticles("gamer01", false, ProfileTab.Type.LIKE);
        Game.waitUntil(() -> subjects().equals(Arrays.asList("Winter event")));
    }

    @Test
    public void anEmptyListShowsItsMessage() throws Exception {
        // Likes are emptied so the like list has nothing to show and falls back to its message.
        signedIn(cafeMember(0).put("likes", new JSONArray()).toString());
        TabNavigator.showProfileArticles(null, false, ProfileTab.Type.LIKE);
        Game.waitUntil(() -> Game.texts(Plug.top()).contains("No articles liked yet."));
        assertTrue(subjects().isEmpty());
    }

    /** The lounge of LoungeBoardTest with the member gamer01 (Gamer, number 7; `joined` or not), who wrote a post, commented on one and liked one. */
    static String loungeMember(boolean joined) throws Exception {
        JSONObject data = new JSONObject(LoungeBoardTest.lounge(2));
        // Post 200 is the only one written by gamer01, so the written count and list hold exactly
        // it.
        data.getJSONArray("posts").put(LoungeBoardTest.post(200, 4, "My lounge post", CafeHomeTest.NOW - 500_000).put("userId", "gamer01"));
        return data.put("members", new JSONArray().put(new JSONObject().put("userId", "gamer01").put("accessToken", "tok-01")
                        .put("password", "pw-01").put("userNo", 7).put("nickname", "Gamer").put("level", 3).put("userTitle", "Commander")
                        .put("joined", joined)))
                .put("comments", new JSONArray().put(new JSONObject().put("postNo", 1).put("userId", "gamer01")))
                .put("likes", new JSONArray().put(new JSONObject().put("postNo", 100).put("userId", "gamer01"))).toString();
    }

    /** The player opens the profile tab, is asked to log in, and logs in as gamer01. */
    static void openProfileAndLogIn() throws Exception {
        TabNavigator.showTab(Tab.Type.PROFILE);
        // Signed out, the profile tab shows a "Log in" prompt first.
        Game.waitUntil(() -> Game.texts(Plug.top()).contains("Log in"));
        clickText("Log in");
        Plug.logIn("gamer01", "pw-01");
    }

    static void clickText(String text) {
        List<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case, so
        // several views can match.
        Plug.top().findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        // Taps the last match in traversal order. With no match, get(-1) throws.
        found.get(found.size() - 1).performClick();
    }

    /**
     * The title of each lounge Post item in adapter order.
     */
    static List<String> titles() {
        ListView list = Plug.top().findViewById(android.R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Post) out.add(((Post) list.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    @Test
    @Config(qualifiers = "+mcc994")
    public void aLoungeMemberLogsInAndSeesTheirProfileAndLists() throws Exception {
        Plug.data(loungeMember(true));
        Plug.open();
        openProfileAndLogIn();
        Game.waitUntil(() -> Game.texts(Plug.top()).containsAll(Arrays.asList("Gamer", "Lv3 Commander")));
        TextView posts = Plug.top().findViewById(R.id.article_count);
        // The post count fills in after the header, so it is awaited separately; the other two
        // counts are then read directly.
        Game.waitUntil(() -> "1".equals(posts.getText().toString()));
        assertEquals("1", ((TextView) Plug.top().findViewById(R.id.written_comment_count)).getText().toString());
        assertEquals("1", ((TextView) Plug.top().findViewById(R.id.like_article_count)).getText().toString());

        Plug.top().findViewById(R.id.profile_articles_post_layout).performClick();
        Game.waitUntil(() -> titles().equals(Collections.singletonList("My lounge post")));
        TabNavigator.goBack();
        Plug.top().findViewById(R.id.profile_articles_like_layout).performClick();
        Game.waitUntil(() -> titles().equals(Collections.singletonList("Chat 0")));
    }

    @Test
    @Config(qualifiers = "+mcc994")
    public void aMemberWhoHasNotJoinedJoinsFromTheProfile() throws Exception {
        // With joined false, the profile shows a join prompt instead of the member's details.
        Plug.data(loungeMember(false));
        Plug.open();
        openProfileAndLogIn();
        Game.waitUntil(() -> Game.texts(Plug.top()).contains("Join to see your profile."));
        // "Join" also matches inside "Join to see your profile.", so clickText relies on the
        // button being the last match.
        clickText("Join");
        Game.waitUntil(() -> Game.texts(Plug.top()).contains("Gamer"));
        // Game.texts is compared by exact string, so this checks only that the button labelled
        // "Join" is gone.
        assertTrue(!Game.texts(Plug.top()).contains("Join"));
    }

    @Test
    @Config(qualifiers = "+mcc994")
    public void theNicknameChangesOnTheServerAndThePictureOpensInTheViewer() throws Exception {
        // Rebuilds the lounge data with gamer01 given an imageUrl. The second loungeMember call
        // only supplies the member object to extend.
        Plug.data(new JSONObject(loungeMember(true)).put("members", new JSONArray().put(new JSONObject(loungeMember(true))
                .getJSONArray("members").getJSONObject(0).put("imageUrl", "http://127.0.0.1:18444/sos/files/face"))).toString());
        Plug.open();
        openProfileAndLogIn();
        Game.waitUntil(() -> Game.texts(Plug.top()).contains("Gamer"));
        // Tapping the name opens the nickname editor; saving returns to the profile showing the
        // new name.
        Plug.top().findViewById(R.id.header_mem_name_layout).performClick();
        ((EditText) Plug.top().findViewById(R.id.nickname)).setText("Kalina");
        Plug.top().findViewById(R.id.save).performClick();
        Game.waitUntil(() -> Plug.top() instanceof ProfileMainFragmentView && Game.texts(Plug.top()).contains("Kalina"));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the game's own screens, started before
        }
        Plug.top().findViewById(R.id.profile_image).performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // In the lounge, the profile picture starts ImageViewerActivity with the picture's url as
        // the "url" extra.
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18444/sos/files/face", viewer.getStringExtra("url"));
    }

    /**
     * Stored in the data's "files" as face.png, which the cafe member's imageUrl points at.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Test
    public void aCafeMemberLogsInAndTheirPictureOpensInTheViewer() throws Exception {
        JSONObject data = cafeMember(2).put("files", new JSONObject().put("face.png", PNG));
        // The imageUrl uses Plug.PORT so the picture is served from the same data as the rest.
        data.getJSONArray("members").getJSONObject(0).put("password", "pw-01").put("nickname", "Gamer").put("userTitle", "Commander")
                .put("visits", 1234).put("imageUrl", "http://127.0.0.1:" + Plug.PORT + "/sos/files/face.png");
        Plug.data(data.toString());
        Plug.open();
        CafeHomeTest.waitSubjects(Collections.singletonList("Maintenance on Thursday"));
        TabNavigator.showTab(Tab.Type.PROFILE);
        Plug.logIn("gamer01", "pw-01");
        // The visit count 1234 is expected with a thousands separator, as "1,234".
        Game.waitUntil(() -> Game.texts(Plug.top()).containsAll(Arrays.asList("Gamer", "Commander", "1,234")));
        assertEquals("2", ((TextView) Plug.top().findViewById(R.id.article_count)).getText().toString());
        assertEquals("1", ((TextView) Plug.top().findViewById(R.id.like_article_count)).getText().toString());

        // In the cafe the picture opens a MediaViewerDialog as the top view, not a separate
        // activity.
        Plug.top().findViewById(R.id.profile_image).performClick();
        assertTrue(Plug.top() instanceof MediaViewerDialog);
        // Loading is finished once the progress view is gone; the hidden error view then shows the
        // picture loaded.
        Game.waitUntil(() -> Plug.top().findViewById(R.id.full_image_progress) != null
                && Plug.top().findViewById(R.id.full_image_progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, Plug.top().findViewById(R.id.viewer_error_view).getVisibility());
        // Closing the viewer puts the profile back on top so its written-articles row can be
        // tapped.
        Plug.top().findViewById(R.id.media_close).performClick();
        Plug.top().findViewById(R.id.profile_articles_post_layout).performClick();
        Game.waitUntil(() -> subjects().equals(Arrays.asList("My post 0", "My post 1")));
    }

    @Test
    @Config(qualifiers = "+mcc994")
    public void anotherMembersProfileHasNoNicknameSettingAndHidesTheirLikes() throws Exception {
        JSONObject data = new JSONObject(loungeMember(true));
        // Adds a second member, kalina, with user number 8.
        data.getJSONArray("members").put(new JSONObject().put("userId", "kalina").put("accessToken", "tok-02").put("userNo", 8).put("nickname", "Kalina"));
        Plug.data(data.toString());
        Activity game = Plug.open();
        Plug.signIn(game, "tok-01");
        ProfileMainFragmentView other = new ProfileMainFragmentView(Plug.top().getContext());
        android.os.Bundle arguments = new android.os.Bundle();
        // The other user is named by user number as a string, "8", not by user id.
        arguments.putString("com.naver.glink.OTHER_USER_ID", "8");
        other.setArguments(arguments);
        TabNavigator.open(other);
        Game.waitUntil(() -> Game.texts(other).contains("Kalina"));
        assertTrue(Game.texts(other).contains("Likes are not shown here."));
        // Another member's profile offers no nickname change and no Likes entry, only the notice
        // that likes are hidden.
        assertTrue(!Game.texts(other).contains("Change nickname") && !Game.texts(other).contains("Likes"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.back).getVisibility());
    }
}
