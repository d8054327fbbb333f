/*
 * Robolectric tests of the cafe home, plus the fixtures the other tests share. cafe() builds the
 * server's JSON (a cafe, four menus, articles dated back from NOW); Plug.data loads it and
 * Plug.open launches the game and the plug. subjects, list and waitSubjects poll the home's list
 * until its article rows match. The tests cover the first menu shown, the popular strip, menu
 * switching, paging and a server error answer.
 */
package com.naver.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.articles.PopularArticlesAdapter;
import com.naver.plug.cafe.ui.widget.HorizontalListView;
import com.naver.plug.cafe.ui.widget.MenuRadioButton;
import com.soldevel.passport.Game;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CafeHomeTest {
    /**
     * Taken once when the class loads, so every date below is a fixed offset from the same
     * instant, in this class and in the tests that reuse cafe().
     */
    static final long NOW = System.currentTimeMillis();

    /** A cafe with notice (1), event (2) and tip (3) menus and a free board (4); `free` more articles on the board. */
    static String cafe(int cafeId, int free) throws Exception {
        // Three fixed articles, newest first: notice 101 is an hour old with 820 reads, event 102
        // is about 25 hours old with 640, and tip 103 is about 55 hours old with 410.
        JSONArray articles = new JSONArray()
                .put(article(101, 1, "Maintenance on Thursday", NOW - 3_600_000, 820))
                .put(article(102, 2, "Winter event", NOW - 90_000_000, 640))
                .put(article(103, 3, "Night team guide", NOW - 200_000_000, 410));
        // Free-board articles get ids 200+i, have zero reads and are each 1 s older than the last,
        // all older than article 103. For example, free = 30 gives ids 200..229, with "Free talk
        // 29" the oldest.
        for (int i = 0; i < free; i++) articles.put(article(200 + i, 4, "Free talk " + i, NOW - 300_000_000 - i * 1000L, 0));
        JSONArray menus = new JSONArray();
        String[][] menu = {{"1", "Notice", "notice"}, {"2", "Event", "event"}, {"3", "Tips", "tip"}, {"4", "Free board", "board"}};
        for (String[] m : menu) menus.put(new JSONObject().put("menuId", Integer.parseInt(m[0])).put("menuName", m[1]).put("menuType", m[2]));
        return new JSONObject().put("cafe", new JSONObject().put("cafeId", cafeId).put("cafeName", "Test cafe"))
                .put("menus", menus).put("articles", articles).toString();
    }

    static JSONObject article(int id, int menuId, String subject, long date, int reads) throws Exception {
        return new JSONObject().put("articleId", id).put("menuId", menuId).put("subject", subject)
                .put("writerNickname", "writer" + id).put("writeDate", date).put("readCount", reads).put("commentCount", 1);
    }

    /**
     * Only ArticleItem entries are kept, so other adapter items do not count. The item at position
     * 0 seen in the first test is one such item.
     */
    static List<String> subjects(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ArticlesAdapter.ArticleItem) out.add(((ArticlesAdapter.ArticleItem) item).article.subject);
        }
        return out;
    }

    static ListView list() {
        return Plug.top().findViewById(R.id.list);
    }

    static void waitSubjects(List<String> expected) throws InterruptedException {
        // The list is looked up again on every poll, since the top screen can change while
        // waiting.
        Game.waitUntil(() -> subjects(list()).equals(expected));
    }

    @Test
    public void thePlugOpensOnTheCafeHomeWithTheDataFilesArticles() throws Exception {
        Plug.data(cafe(28290504, 1));
        Plug.open();
        // the notice menu is chosen first; the popular strip holds the read articles, most read first, then "More"
        waitSubjects(Arrays.asList("Maintenance on Thursday"));
        HorizontalListView popular = Plug.top().findViewById(R.id.popular_list);
        // With free = 1 the free article has zero reads and stays out, so the fixed articles fill
        // positions 0 to 2. Position 3 is then the last item, whose null article is checked below.
        Game.waitUntil(() -> popular.getItemAtPosition(3) != null);
        assertEquals("Winter event", ((PopularArticlesAdapter.PopularItem) popular.getItemAtPosition(1)).article.subject);
        assertEquals(null, ((PopularArticlesAdapter.PopularItem) popular.getItemAtPosition(3)).article);
        // The notice, an hour old, shows its menu's new mark; the event, about 25 hours old, does
        // not.
        assertTrue(((MenuRadioButton) Plug.top().findViewById(R.id.articles_menu_notice)).isNewVisible());
        assertTrue(!((MenuRadioButton) Plug.top().findViewById(R.id.articles_menu_event)).isNewVisible());
        assertEquals(View.VISIBLE, Plug.top().findViewById(R.id.article_write).getVisibility());

        // a row's tap opens its article
        ListView list = list();
        // Position 1, not 0, is the notice article's row, as the assertion on id 101 shows.
        list.performItemClick(list, 1, list.getAdapter().getItemId(1));
        assertEquals(101, Plug.top().getArguments().getInt("com.naver.glink.ARG_ARTICLE_ID"));
    }

    @Test
    public void eachMenuShowsItsOwnArticles() throws Exception {
        Plug.data(cafe(28290504, 1));
        Plug.open();
        waitSubjects(Arrays.asList("Maintenance on Thursday"));
        ((RadioButton) Plug.top().findViewById(R.id.articles_menu_all_article)).setChecked(true);
        // All menus in writeDate order, newest first: the three fixed articles, then the one free
        // article.
        waitSubjects(Arrays.asList("Maintenance on Thursday", "Winter event", "Night team guide", "Free talk 0"));
        ((RadioButton) Plug.top().findViewById(R.id.articles_menu_tip)).setChecked(true);
        waitSubjects(Arrays.asList("Night team guide"));
    }

    @Test
    public void theNextPageLoadsAtTheEndOfTheListUpToTheLastPage() throws Exception {
        Plug.data(cafe(28290504, 30));
        Plug.open();
        waitSubjects(Arrays.asList("Maintenance on Thursday"));
        ((RadioButton) Plug.top().findViewById(R.id.articles_menu_all_article)).setChecked(true);
        // 33 articles in all (3 fixed plus 30 free); the first page shows 20 of them.
        Game.waitUntil(() -> subjects(list()).size() == 20);
        list().setSelection(list().getAdapter().getCount() - 1); // the player scrolls to the end
        // Reaching the last row loads the remaining 13, which leaves "Free talk 29", the oldest,
        // at index 32.
        Game.waitUntil(() -> subjects(list()).size() == 33);
        assertEquals("Free talk 29", subjects(list()).get(32));
    }

    @Test
    public void anErrorAnswerFromTheServerIsShown() throws Exception {
        Plug.data(cafe(11111, 1)); // the server holds another cafe than the game's setting names
        Plug.open();
        TextView error = Plug.top().findViewById(R.id.error_message);
        Game.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("This cafe does not exist.", error.getText().toString());
    }
}
