/*
 * Robolectric tests of the lounge boards, run with the "+mcc994" qualifier that PlugStart also
 * sets for its lounge mode. lounge() adds a lounge, two boards and posts to CafeHomeTest's cafe
 * data; titles() and header() read the board on top. The tests open a board from the home's menu
 * list and page through all posts. They also switch boards from a board's dialog and check that
 * the list follows delete and write events posted on the EventBus.
 */
package com.naver.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.cafe.ui.article.ArticleActions;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.moot.ui.articles.MootArticlesAdapter;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.write.task.WriteTask;
import com.soldevel.passport.Game;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+mcc994")
public class LoungeBoardTest {

    /** The cafe of CafeHomeTest, and a lounge whose boards 3 (Tips) and 4 (Free board) hold posts; `free` posts on board 4. */
    static String lounge(int free) throws Exception {
        // The cafe part keeps the home's fixed articles, so tests can still wait for the notice
        // list. Its free board is empty, so rows on board 4 come only from the posts.
        JSONObject data = new JSONObject(CafeHomeTest.cafe(28290504, 0));
        // The Tips post is the newest, 1 s old; Chat i is 10 + i seconds old, so the chats run
        // Chat 0, Chat 1, ... down the list. Post numbers are 100 + i, so Chat 1 is post 101.
        JSONArray posts = new JSONArray().put(post(1, 3, "Tip: night maps", CafeHomeTest.NOW - 1000));
        for (int i = 0; i < free; i++) posts.put(post(100 + i, 4, "Chat " + i, CafeHomeTest.NOW - 10_000 - i * 1000L));
        return data.put("lounge", new JSONObject().put("loungeId", "girlsfrontline"))
                .put("boards", new JSONArray().put(new JSONObject().put("boardNo", 3).put("boardName", "Tips"))
                        .put(new JSONObject().put("boardNo", 4).put("boardName", "Free board")))
                .put("posts", posts).toString();
    }

    static JSONObject post(int no, int board, String title, long at) throws Exception {
        return new JSONObject().put("postNo", no).put("boardNo", board).put("title", title).put("userName", "user" + no)
                .put("createdAt", at).put("likeCount", 2).put("commentCount", 1);
    }

    /** The titles of the posts that the board on top shows (none while another screen is on top). */
    static List<String> titles() {
        // This is null when the top screen has no android.R.id.list; the loop condition then
        // returns an empty list.
        ListView list = Plug.top().findViewById(android.R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items without a post are skipped, so only post rows count.
            if (item instanceof MootArticlesAdapter.ArticleItem && ((MootArticlesAdapter.ArticleItem) item).post != null) {
                out.add(((MootArticlesAdapter.ArticleItem) item).post.getTitle());
            }
        }
        return out;
    }

    static String header() {
        return ((TextView) Plug.top().findViewById(R.id.menu_name)).getText().toString();
    }

    @Test
    public void aMenuOfTheHomeOpensTheLoungeBoardWithItsPosts() throws Exception {
        Plug.data(lounge(2));
        Plug.open();
        CafeHomeTest.waitSubjects(Collections.singletonList("Maintenance on Thursday"));
        Plug.top().findViewById(R.id.menu_list_button).performClick();
        Plug.pickMenu("Free board");
        assertTrue(Plug.top() instanceof IndividualArticlesBoardFragmentView);
        Game.waitUntil(() -> titles().equals(Arrays.asList("Chat 0", "Chat 1")) && header().equals("Free board"));
    }

    @Test
    public void theLoungesPostsLoadPageByPageToTheLast() throws Exception {
        Plug.data(lounge(64));
        Plug.open();
        TabNavigator.openMenu(0, true, false); // the whole lounge
        // Menu 0 lists the whole lounge: 65 posts (the Tips post and 64 chats), 30 per page, so
        // pages end at 30, 60 and 65.
        Game.waitUntil(() -> titles().size() == 30 && header().equals("All posts"));
        ListView list = Plug.top().findViewById(android.R.id.list);
        list.setSelection(list.getAdapter().getCount() - 1);
        Game.waitUntil(() -> titles().size() == 60);
        list.setSelection(list.getAdapter().getCount() - 1);
        Game.waitUntil(() -> titles().size() == 65);
        // Index 0 is the Tips post, so Chat 63 sits at index 64.
        assertEquals("Chat 63", titles().get(64));
        // Scrolling to the end again after the last page must load nothing more; the always-true
        // wait gives the list one round before the count is checked.
        list.setSelection(0);
        list.setSelection(list.getAdapter().getCount() - 1);
        Game.waitUntil(() -> true);
        assertEquals(65, titles().size());
    }

    @Test
    public void theBoardDialogSwitchesBoardsAndTheListFollowsTheBus() throws Exception {
        Plug.data(lounge(3));
        Plug.open();
        TabNavigator.openMenu(4, true, false);
        Game.waitUntil(() -> titles().equals(Arrays.asList("Chat 0", "Chat 1", "Chat 2")));
        Plug.top().findViewById(R.id.menu_list_button).performClick();
        Plug.pickMenu("Tips");
        Game.waitUntil(() -> titles().equals(Collections.singletonList("Tip: night maps")) && header().equals("Tips"));

        // Going back leaves Tips for the Free board, whose rows the next waits read.
        TabNavigator.goBack();
        // Post 101 is Chat 1, so only that row leaves the list.
        EventBus.post(new ArticleActions.ArticleDeletedEvent(101));
        Game.waitUntil(() -> titles().equals(Arrays.asList("Chat 0", "Chat 2")));
        // The rebuilt data holds four chats, with Chat 1 back in it. So after the written event
        // for board 4 the list holds whatever the server now returns, not just one added row.
        Plug.data(lounge(4));
        EventBus.post(new WriteTask.ArticleWrittenEvent(4));
        Game.waitUntil(() -> titles().equals(Arrays.asList("Chat 0", "Chat 1", "Chat 2", "Chat 3")));
    }
}
