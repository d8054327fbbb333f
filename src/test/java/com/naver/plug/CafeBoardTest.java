/*
 * Robolectric tests of one menu's board opened from the cafe home. Each test loads
 * CafeHomeTest.cafe data into the server replacement, opens the plug and waits for the home's
 * notice list. It then drives the menu dialog and checks the board on top of the plug's stack and
 * that board's rows.
 */
package com.naver.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.soldevel.passport.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CafeBoardTest {

    /**
     * Board screens keep their rows under android.R.id.list, not the home's R.id.list that
     * CafeHomeTest.list reads. The list is looked up on each call because the top screen changes.
     */
    static ListView boardList() {
        return Plug.top().findViewById(android.R.id.list);
    }

    @Test
    public void theMenuListOpensAMenusBoardAndBackReturnsHome() throws Exception {
        // With free = 2 the free board holds "Free talk 0" and "Free talk 1", listed newest first
        // since each later one is 1 s older.
        Plug.data(CafeHomeTest.cafe(28290504, 2));
        Plug.open();
        CafeHomeTest.waitSubjects(Collections.singletonList("Maintenance on Thursday"));
        Plug.top().findViewById(R.id.menu_list_button).performClick();
        Plug.pickMenu("Free board");
        assertTrue(Plug.top() instanceof IndividualArticlesBoardFragmentView);
        Game.waitUntil(() -> CafeHomeTest.subjects(boardList()).equals(Arrays.asList("Free talk 0", "Free talk 1")));
        assertEquals("Free board", ((TextView) Plug.top().findViewById(R.id.menu_name)).getText().toString());
        assertEquals(View.VISIBLE, Plug.top().findViewById(R.id.back).getVisibility());

        Plug.top().findViewById(R.id.back).performClick();
        assertTrue(Plug.top() instanceof ArticlesMainFragmentView);
    }

    @Test
    public void theMenuNameSwitchesTheMenuInPlaceAndAnEmptyMenuShowsItsMessage() throws Exception {
        // With free = 0 the free board has no articles, so the switch below lands on an empty
        // menu.
        Plug.data(CafeHomeTest.cafe(28290504, 0));
        Plug.open();
        CafeHomeTest.waitSubjects(Collections.singletonList("Maintenance on Thursday"));
        // Menu 3 is Tips, whose only article is "Night team guide".
        TabNavigator.openMenu(3, true, false);
        Game.waitUntil(() -> CafeHomeTest.subjects(boardList()).equals(Collections.singletonList("Night team guide")));
        View board = Plug.top();
        Plug.top().findViewById(R.id.menu_name).performClick();
        Plug.pickMenu("Free board");
        // The same view object stays on top: picking from the header's dialog reloads this board
        // instead of pushing a new screen.
        assertEquals(board, Plug.top());
        Game.waitUntil(() -> "Free board".equals(((TextView) board.findViewById(R.id.menu_name)).getText().toString()));
        assertTrue(CafeHomeTest.subjects(boardList()).isEmpty());
        assertTrue(Game.texts(boardList()).contains("No articles yet."));
    }
}
