/*
 * Robolectric tests of a lounge post's detail screen, run against JSON data handed to Plug.data.
 * loungeWithPost builds that data. openPost loads it, signs in, opens the Free board and taps the
 * post. rows, comments, choice and post then read back what the screen and the server hold. The
 * tests cover the rendered body parts, comment paging, the share and link intents, translation
 * toggling, and casting then withdrawing a vote. Every test begins with openPost, so data, sign-in
 * and board navigation always come before any row lookup.
 */
package com.naver.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;
import com.soldevel.passport.Game;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The mobile country code qualifier applies to every test in this class; ProfileTest sets the same
 * one only on its lounge tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+mcc994")
public class PostDetailTest {

    /**
     * The lounge of LoungeBoardTest with gamer01 (tok-01), whose post 7 on the Free board holds a text, a photo, a video
     * (v1), a link, a vote and a part of a kind the SDK doesn't know, and `comments` comments (the 2nd deleted); the
     * translations of its subject, text and first comment.
     */
    static String loungeWithPost(int comments) throws Exception {
        // Starts from ViewerTest's cafe data, then copies only the lounge and its boards from
        // LoungeBoardTest over any same-named keys.
        JSONObject data = new JSONObject(ViewerTest.cafeWithMedia(true));
        JSONObject lounge = new JSONObject(LoungeBoardTest.lounge(0));
        for (String key : new String[]{"lounge", "boards"}) data.put(key, lounge.get(key));
        // The share test expects the shared text to be this base followed by the board detail path
        // and post number 7.
        data.getJSONObject("lounge").put("webUrl", "https://lounge.example/girlsfrontline");
        // Six parts, one per type; the last, "sticker", has no payload and is expected to render
        // as the "can't be shown in this version" row. The poll counts 3 and 1 are shown as "M4A1
        // (3)" and "AK-12 (1)".
        JSONArray contents = new JSONArray().put(new JSONObject().put("type", "text").put("text", "Pick one."))
                .put(new JSONObject().put("type", "photo").put("content", new JSONObject().put("imageUrl", ViewerTest.FACE)))
                .put(new JSONObject().put("type", "video").put("video", new JSONObject().put("videoId", "v1").put("imageUrl", ViewerTest.FACE)))
                .put(new JSONObject().put("type", "snippet").put("snippet", new JSONObject().put("url", "https://guide.example/dolls")
                        .put("title", "Doll guide").put("domain", "guide.example")))
                .put(new JSONObject().put("type", "poll").put("poll", new JSONObject().put("title", "Favourite?").put("subjects", new JSONArray()
                        .put(new JSONObject().put("subjectNo", 1).put("text", "M4A1").put("voteCount", 3))
                        .put(new JSONObject().put("subjectNo", 2).put("text", "AK-12").put("voteCount", 1)))))
                .put(new JSONObject().put("type", "sticker"));
        // Replaces whatever posts the copied data had, so post 7 is the only post on the board.
        data.put("posts", new JSONArray().put(LoungeBoardTest.post(7, 4, "Which doll?", CafeHomeTest.NOW).put("contents", contents)));
        JSONArray list = new JSONArray();
        // Numbers the comments 1 to comments, all on post 7, and only number 2 is flagged deleted;
        // with 0 the list is empty.
        for (int no = 1; no <= comments; no++) {
            list.put(new JSONObject().put("commentNo", no).put("postNo", 7).put("userId", "u" + no).put("writerNickname", "user" + no)
                    .put("content", "Comment " + no).put("deleted", no == 2));
        }
        // Only the subject, the text part and "Comment 1" have translations, which is why the
        // translation test opens the post with a single comment.
        return data.put("comments", list).put("members", new JSONArray().put(new JSONObject().put("userId", "gamer01").put("accessToken", "tok-01")))
                .put("translations", new JSONObject().put("Which doll?", "Quelle poupée ?").put("Pick one.", "Choisis-en une.")
                        .put("Comment 1", "Commentaire 1")).toString();
    }

    /** The player signs in, opens the Free board and taps the post; its comments load. */
    static Activity openPost(int comments) throws Exception {
        // Data must be set before Plug.open so the first requests already see it.
        Plug.data(loungeWithPost(comments));
        Activity game = Plug.open();
        Plug.signIn(game, "tok-01");
        com.naver.plug.cafe.ui.tabs.TabNavigator.openMenu(4, true, false);
        // The board loads asynchronously, so the post's title has to be listed before the list is
        // searched.
        Game.waitUntil(() -> LoungeBoardTest.titles().contains("Which doll?"));
        ListView board = Plug.top().findViewById(android.R.id.list);
        // Clicks every ArticleItem row; post 7 is the only post, so this opens it once. The
        // position is also passed as the item id.
        for (int i = 0; i < board.getCount(); i++) {
            if (board.getItemAtPosition(i) instanceof com.naver.plug.moot.ui.articles.MootArticlesAdapter.ArticleItem) board.performItemClick(null, i, i);
        }
        // No wait here: the detail view must already be on top right after the click.
        assertTrue(Plug.top() instanceof MootArticleDetailFragmentView);
        // Comments load after the detail opens. With comments at 0 this condition can never hold,
        // so callers pass at least 1.
        Game.waitUntil(() -> !comments().isEmpty());
        return game;
    }

    /** The texts of all the detail's rows, top to bottom. */
    static List<String> rows() {
        return rows(Plug.top().findViewById(android.R.id.list), 0);
    }

    /** The texts of every row of the list from that row on, shown or scrolled off. */
    static List<String> rows(ListView list, int from) {
        List<String> out = new ArrayList<>();
        // Passing a null convertView makes the adapter build a fresh row for every position, so
        // rows scrolled off screen are included too.
        for (int i = from; i < list.getAdapter().getCount(); i++) out.addAll(Game.texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    /**
     * The text of each Comment item in adapter order; headers, body parts and other non-Comment
     * items are skipped.
     */
    static List<String> comments() {
        ListView list = Plug.top().findViewById(android.R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Comment) out.add(((Comment) list.getAdapter().getItem(i)).getText());
        }
        return out;
    }

    @Test
    public void aPostShowsItsBodyVoteAndCommentsAndSharesItsLink() throws Exception {
        // Three comments give "Comments 3", "Comment 1", "Comment 3", and the deleted second one
        // shows its placeholder.
        Activity game = openPost(3);
        List<String> rows = rows();
        for (String shown : new String[]{"Free board", "Which doll?", "Pick one.", "Doll guide", "guide.example", "Favourite?", "M4A1 (3)",
                "AK-12 (1)", "This content can't be shown in this version.", "Likes 2", "Comments 3", "Comment 1",
                "This comment was deleted.", "Comment 3"}) {
            assertTrue(shown + " in " + rows, rows.contains(shown));
        }
        // Drains the activities already started, so the next one read is the share chooser.
        while (shadowOf(game.getApplication()).getNextStartedActivity() != null) {
            // the game's own screens
        }
        ArticleDetailTest.row(R.id.share).performClick();
        // The chooser wraps the share intent in EXTRA_INTENT; its text is webUrl plus the detail
        // path for post 7.
        Intent chooser = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals("https://lounge.example/girlsfrontline/board/detail/7",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        ((View) ArticleDetailTest.row(R.id.snippet_image_view).getParent()).performClick();
        assertEquals("https://guide.example/dolls", shadowOf(game.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void earlierCommentsLoadOnMoreUpToTheFirst() throws Exception {
        // With 25 comments the first page holds the last 20: 25 − 20 = 5 remain earlier, so the
        // list starts at "Comment 6" and the button reads "(5)".
        openPost(25);
        assertEquals(20, comments().size());
        assertEquals("Comment 6", comments().get(0));
        TextView more = (TextView) ArticleDetailTest.row(R.id.comments_more);
        assertEquals("Earlier comments (5)", more.getText().toString());
        more.performClick();
        Game.waitUntil(() -> comments().size() == 25);
        assertEquals("Comment 1", comments().get(0));
        assertEquals("Comment 25", comments().get(24));
        // Once the first comment is loaded, the more row is removed rather than left showing a
        // count of 0.
        assertTrue(!rows().contains("Earlier comments (0)") && ArticleDetailTest.row(R.id.comments_more) == null);
    }

    @Test
    public void aTranslationIsToggledBackWithoutAskingAgain() throws Exception {
        openPost(1);
        ArticleDetailTest.row(R.id.translate).performClick();
        Game.waitUntil(() -> rows().contains("Quelle poupée ?") && rows().contains("Choisis-en une."));
        Plug.data("{\"cafe\":{}}"); // the translations are kept: no request goes out again
        ArticleDetailTest.row(R.id.translate).performClick();
        assertTrue(rows().contains("Which doll?") && rows().contains("Pick one."));
        // Switching to the translation again must come from what the view already holds, since the
        // data now has no translations.
        ArticleDetailTest.row(R.id.translate).performClick();
        assertTrue(rows().contains("Quelle poupée ?"));

        // The data is restored because only the post's translations were kept; the first comment's
        // translation still has to be requested.
        Plug.data(loungeWithPost(1));
        ArticleDetailTest.row(R.id.comment_translate).performClick();
        // After translating, the comment's toggle label reads "See original"; tapping again
        // restores the text and the "See translation" label.
        Game.waitUntil(() -> rows().contains("Commentaire 1") && rows().contains("See original"));
        ArticleDetailTest.row(R.id.comment_translate).performClick();
        assertTrue(rows().contains("Comment 1") && rows().contains("See translation"));
    }

    @Test
    public void aVoteCountsAtOnceAndATapTakesItBack() throws Exception {
        openPost(1);
        // The label includes the count, so after a vote the box must be looked up again by its new
        // text.
        CheckBox ak = choice("AK-12 (1)");
        ak.performClick();
        Game.waitUntil(() -> rows().contains("AK-12 (2)"));
        // Subject 2 is AK-12. The server must record it as gamer01's vote and raise its count from
        // 1 to 2, not only the screen.
        Game.waitUntil(() -> post().contains("\"myVotes\":[2]"));
        assertTrue(post().contains("\"voteCount\":2"));

        ak = choice("AK-12 (2)");
        assertTrue(ak.isChecked());
        ak.performClick();
        Game.waitUntil(() -> rows().contains("AK-12 (1)"));
        Game.waitUntil(() -> post().contains("\"myVotes\":[]") && post().contains("\"voteCount\":1"));
        // Withdrawing the vote must leave no dialog open.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Every child of vote_subjects is cast to CheckBox. Labels must match exactly, count included,
     * or an AssertionError naming the text is thrown.
     */
    static CheckBox choice(String text) throws InterruptedException {
        ViewGroup subjects = (ViewGroup) ArticleDetailTest.row(R.id.vote_subjects);
        for (int i = 0; i < subjects.getChildCount(); i++) {
            if (((CheckBox) subjects.getChildAt(i)).getText().toString().equals(text)) return (CheckBox) subjects.getChildAt(i);
        }
        throw new AssertionError(text);
    }

    /** Post 7 as the server now answers it to gamer01. */
    static String post() {
        // Checked exceptions are wrapped so this can be called inside waitUntil lambdas; the body
        // is decoded as UTF-8.
        try {
            return new String(WriteTest.get("/lounges/girlsfrontline/posts/7?token=tok-01"), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
