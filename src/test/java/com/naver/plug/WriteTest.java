package com.naver.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.soldevel.passport.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WriteTest {

    static void write(String subject, String text) throws InterruptedException {
        ((EditText) Plug.top().findViewById(R.id.write_subject)).setText(subject);
        ((EditText) Plug.top().findViewById(R.id.write_content)).setText(text);
        Plug.top().findViewById(R.id.write_post).performClick();
        Game.waitUntil(() -> true);
    }

    @Test
    public void aSignedInPlayerWritesAnArticleThatShowsInItsMenu() throws Exception {
        Activity game = RealtimeTest.cafeWithMember();
        CafeHomeTest.waitSubjects(Arrays.asList("Maintenance on Thursday"));
        Plug.top().findViewById(R.id.article_write).performClick();
        Plug.top().findViewById(R.id.write_menu).performClick();
        Plug.pickMenu("Notice");
        write("Hello", "First post");
        Game.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Game.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Please log in."));
        ShadowDialog.getLatestDialog().dismiss();

        Plug.signIn(game, "tok-01");
        write("Hello", "First post");
        Game.waitUntil(() -> Plug.top() instanceof ArticlesMainFragmentView);
        CafeHomeTest.waitSubjects(Arrays.asList("Hello", "Maintenance on Thursday"));
    }

    @Test
    @Config(qualifiers = "+mcc994")
    public void aPostWrittenOnALoungeBoardShowsInTheBoard() throws Exception {
        Plug.data(new org.json.JSONObject(LoungeBoardTest.lounge(1)).put("members", new org.json.JSONArray()
                .put(new org.json.JSONObject().put("userId", "gamer01").put("accessToken", "tok-01"))).toString());
        Activity game = Plug.open();
        Plug.signIn(game, "tok-01");
        TabNavigator.openMenu(4, true, false);
        Game.waitUntil(() -> LoungeBoardTest.titles().equals(Arrays.asList("Chat 0")));
        Plug.top().findViewById(R.id.article_write).performClick();
        write("New chat", "hi");
        Game.waitUntil(() -> LoungeBoardTest.titles().equals(Arrays.asList("New chat", "Chat 0")));
        assertEquals("gamer01", ((com.naver.plug.moot.ui.articles.MootArticlesAdapter.ArticleItem)
                ((android.widget.ListView) Plug.top().findViewById(android.R.id.list)).getAdapter().getItem(1)).post.getUserName());
    }
}
