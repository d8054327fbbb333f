/*
 * Drives the search tab through its views: search() types into the query box and taps the search
 * button, and message() reads the status text only while it is visible. Results are compared as
 * list subjects for the cafe and as post titles for the lounge. The cafe test adds two articles so
 * that sorting by accuracy and filtering by menu each change the visible order. The lounge test
 * runs with the mcc994 qualifier, as the other lounge tests here do.
 */
package com.naver.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.soldevel.passport.Game;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The player types the words and taps Search. */
    static void search(String query) throws InterruptedException {
        ((EditText) Plug.top().findViewById(R.id.search_query)).setText(query);
        Plug.top().findViewById(R.id.search_button).performClick();
        Game.waitUntil(() -> true);
    }

    static String message() {
        TextView message = Plug.top().findViewById(R.id.search_message);
        // A hidden message reads as "", so callers can tell no message apart from any shown text.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : "";
    }

    @Test
    public void theCafeSearchFindsArticlesInTheChosenMenuAndOrder() throws Exception {
        JSONObject data = new JSONObject(CafeHomeTest.cafe(28290504, 0));
        // Article 301 has "night" in its subject and three times in its content, while 302 has it
        // only in its subject; together with the cafe's own "Night team guide", three articles
        // match.
        data.getJSONArray("articles")
                .put(CafeHomeTest.article(301, 3, "Night battles", CafeHomeTest.NOW - 500_000_000, 0).put("content", "night night night"))
                .put(CafeHomeTest.article(302, 4, "Night owl club", CafeHomeTest.NOW - 400_000_000, 0));
        Plug.data(data.toString());
        Plug.open();
        TabNavigator.showTab(Tab.Type.SEARCH);
        ListView list = Plug.top().findViewById(android.R.id.list);

        // An empty query shows a prompt instead of results.
        search("");
        assertEquals("Enter a word to search for.", message());
        search("zzz");
        Game.waitUntil(() -> message().equals("No articles match your search."));

        search("night");
        // In the default order, 302 (dated 400,000,000 before NOW) comes ahead of the older 301
        // (500,000,000 before NOW).
        Game.waitUntil(() -> CafeHomeTest.subjects(list).equals(Arrays.asList("Night team guide", "Night owl club", "Night battles")));
        Plug.top().findViewById(R.id.search_sort).performClick();
        Plug.pickMenu("Accuracy");
        // Sorting by accuracy moves 301 to the top, since its content repeats the word.
        Game.waitUntil(() -> CafeHomeTest.subjects(list).equals(Arrays.asList("Night battles", "Night team guide", "Night owl club")));
        Plug.top().findViewById(R.id.search_filter).performClick();
        Plug.pickMenu("Free board");
        // Filtering to Free board leaves only Night owl club.
        Game.waitUntil(() -> CafeHomeTest.subjects(list).equals(Collections.singletonList("Night owl club")));
    }

    @Test
    @Config(qualifiers = "+mcc994")
    public void theLoungeSearchFindsPostsOrSaysThereAreNone() throws Exception {
        Plug.data(LoungeBoardTest.lounge(2));
        Plug.open();
        TabNavigator.showTab(Tab.Type.SEARCH);
        search("chat 1");
        Game.waitUntil(() -> LoungeBoardTest.titles().equals(Collections.singletonList("Chat 1")));
        search("nothing like this");
        Game.waitUntil(() -> Game.texts(Plug.top()).contains("No posts match your search."));
        // A search with no match shows the message and leaves the post list empty.
        assertTrue(LoungeBoardTest.titles().isEmpty());
    }
}
