/*
 * Robolectric tests that walk a player through a cafe article's detail screen. The player's path
 * is to seed the stub data, open the game, sign in, tap the notice in the home list, then read the
 * detail's list rows. cafeWithArticle builds the JSON that openNotice hands to Plug.data, and
 * comments() and row() read the detail's ListView that most tests inspect. Loading is
 * asynchronous, so every check that follows an action polls with Game.waitUntil rather than
 * asserting at once.
 */
package com.naver.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.cafe.util.UserSession;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentImpl;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.naver.plug.ui.dialog.MediaViewerDialog;
import com.naver.plug.ui.popup.GamePopupFragment;
import com.soldevel.passport.Game;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    /**
     * 16 characters plus 12 copies of a 28-character sentence gives 352 characters, which the
     * detail shows shortened until the comment's own more button is tapped.
     */
    static final String LONG = "A long comment. " + String.join("", Collections.nCopies(12, "Night maps need more dolls. "));

    /**
     * The cafe, whose notice (101, by gamer01) has a text, a picture and a video, two likes (one gamer01's), and 22
     * comments: the last one long; 5 deleted with a reply (30), 6 deleted alone.
     */
    static String cafeWithArticle() throws Exception {
        // The file face.png is served with the PNG bytes, so attachments built from
        // ViewerTest.FACE have a picture to load.
        JSONObject data = ProfileTest.cafeMember(0).put("files", new JSONObject().put("face.png", ProfileTest.PNG));
        JSONObject notice = data.getJSONArray("articles").getJSONObject(0).put("writerId", "gamer01").put("content", "The servers stop at 10.")
                .put("attachments", new JSONArray()
                        .put(new JSONObject().put("type", "image").put("url", ViewerTest.FACE).put("width", 100).put("height", 60))
                        .put(new JSONObject().put("type", "video").put("vid", "v1").put("logo", ViewerTest.FACE)));
        // Guards the fixture: comments and likes below point at article 101, so the first article
        // from cafeMember must carry that id.
        assertEquals(101, notice.getInt("articleId"));
        JSONArray comments = new JSONArray();
        // Comment n gets userId "u"+n and nickname "user"+n, which is how comments() and the
        // assertions name them.
        for (int no = 1; no <= 22; no++) {
            comments.put(new JSONObject().put("commentNo", no).put("articleId", 101).put("userId", "u" + no).put("writerNickname", "user" + no)
                    .put("content", no == 22 ? LONG : "Comment " + no).put("deleted", no == 5 || no == 6));
        }
        comments.put(new JSONObject().put("commentNo", 30).put("articleId", 101).put("parentCommentNo", 5).put("writerNickname", "user30").put("content", "A reply"));
        // The tests expect "Likes 2 (you too)" and let the signed-in player delete the article, so
        // the token used in openNotice acts as gamer01 here.
        return data.put("comments", comments).put("likes", new JSONArray().put(new JSONObject().put("articleId", 101).put("userId", "gamer01"))
                .put(new JSONObject().put("articleId", 101).put("userId", "u2"))).toString();
    }

    /**
     * Reads the adapter rather than the visible children, so it covers rows not yet scrolled into
     * view. Non-comment rows are skipped and the nicknames stay in adapter order, top first.
     */
    static List<String> comments() {
        ListView list = Plug.top().findViewById(android.R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Comment) out.add(((Comment) list.getAdapter().getItem(i)).writerNickname);
        }
        return out;
    }

    /** The player signs in and taps the notice in the cafe home's list. */
    static Activity openNotice() throws Exception {
        return openNotice(cafeWithArticle());
    }

    /**
     * Plug.data must run before Plug.open so the game loads this cafe. The home list must show its
     * subject before any tap is made.
     */
    static Activity openNotice(String cafe) throws Exception {
        Plug.data(cafe);
        Activity game = Plug.open();
        Plug.signIn(game, "tok-01");
        CafeHomeTest.waitSubjects(Collections.singletonList("Maintenance on Thursday"));
        ListView home = CafeHomeTest.list();
        // Clicks each article row in the home list. The check right after expects the detail
        // fragment on top.
        for (int i = 0; i < home.getCount(); i++) {
            if (home.getItemAtPosition(i) instanceof com.naver.plug.cafe.ui.articles.ArticlesAdapter.ArticleItem) home.performItemClick(null, i, i);
        }
        assertTrue(Plug.top() instanceof ArticleDetailFragmentImpl);
        // First page: comment 6 is dropped and the newest 20 of the remaining 21 are 2..22, which
        // is 20 rows; reply 30 adds one, giving 21.
        Game.waitUntil(() -> comments().size() == 21 && Game.texts(Plug.top()).contains("The servers stop at 10."));
        return game;
    }

    /** Scrolls the detail's list down to the row that holds the view of that id. */
    static View row(int id) throws InterruptedException {
        // A ListView only has children for the rows on screen, so each position is selected in
        // turn and the children are searched after every step.
        ListView list = Plug.top().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            // An always-true wait gives the looper one pass so the list lays out the newly
            // selected rows.
            Game.waitUntil(() -> true);
            for (int c = 0; c < list.getChildCount(); c++) {
                View found = list.getChildAt(c).findViewById(id);
                // Hidden copies of the id in other rows are passed over. Null is returned when no
                // row shows the view.
                if (found != null && found.getVisibility() == View.VISIBLE) return found;
            }
        }
        return null;
    }

    @Test
    public void anArticleShowsItsContentReactionsAndCommentsPageByPage() throws Exception {
        openNotice();
        assertTrue(Game.texts(Plug.top()).contains("Maintenance on Thursday"));
        TextView likes = (TextView) row(R.id.reaction_count);
        // The reaction count fills in after loading, so it is polled instead of read at once.
        Game.waitUntil(() -> "Likes 2 (you too)".equals(likes.getText().toString()));
        // 21 counts the top-level comments left after comment 6 is dropped: 22 minus 1.
        assertEquals("Comments 21", ((TextView) row(R.id.comment_count)).getText().toString());
        // the newest 20 comments: the deleted one with a reply stays, the deleted one alone does not
        assertEquals("user2", comments().get(0));
        assertFalse(comments().contains("user1") || comments().contains("user6"));
        assertTrue(comments().contains("user30"));
        // Loads the older page, adding user1 at the top: 21 + 1 = 22 rows.
        row(R.id.comments_more).performClick();
        Game.waitUntil(() -> comments().size() == 22 && "user1".equals(comments().get(0)));
        assertTrue(Plug.top().findViewById(R.id.comments_more) == null
                || Plug.top().findViewById(R.id.comments_more).getVisibility() == View.GONE);
    }

    @Test
    public void aLongCommentShowsWholeAndADeletedOneSaysSo() throws Exception {
        openNotice();
        // Returns the first visible per-comment more button. Only comment 22 is long enough to
        // have one.
        View more = row(R.id.comment_more);
        more.performClick();
        Game.waitUntil(() -> Game.texts(Plug.top()).contains(LONG));
        // A second tap on the same button collapses the text again.
        more.performClick();
        Game.waitUntil(() -> !Game.texts(Plug.top()).contains(LONG));
        ListView list = Plug.top().findViewById(android.R.id.list);
        boolean deletedShown = false;
        // Scrolls one position at a time until the placeholder text for deleted comment 5 shows
        // among the laid-out rows.
        for (int i = 0; i < list.getCount() && !deletedShown; i++) {
            list.setSelection(i);
            Game.waitUntil(() -> true);
            deletedShown = Game.texts(list).contains("This comment was deleted.");
        }
        assertTrue(deletedShown);
    }

    @Test
    public void theWriterDeletesTheArticleAndTheListDropsIt() throws Exception {
        openNotice();
        row(R.id.delete_article).performClick();
        // Deleting asks for confirmation first. Robolectric keeps the latest shown dialog for the
        // test to press.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deleted notice was the only subject in the home list, so the list comes back empty.
        Game.waitUntil(() -> Plug.top() instanceof ArticlesMainFragmentView && CafeHomeTest.subjects(CafeHomeTest.list()).isEmpty());
    }

    @Test
    public void anArticlesPictureOpensInTheViewerWithItsVideo() throws Exception {
        openNotice();
        // Tapping the picture pushes the viewer dialog, and "1 / 2" counts the notice's picture
        // and video.
        row(R.id.image_view).performClick();
        assertTrue(Plug.top() instanceof MediaViewerDialog);
        Game.waitUntil(() -> Game.texts(Plug.top()).contains("1 / 2"));
    }

    @Test
    public void aGifThatCannotPlayFallsBackToItsPicture() throws Exception {
        JSONObject data = new JSONObject(cafeWithArticle());
        // face.gif is served PNG bytes, so the file downloads but is not a playable GIF.
        data.getJSONObject("files").put("face.gif", ProfileTest.PNG);
        data.getJSONArray("articles").getJSONObject(0).getJSONArray("attachments").getJSONObject(0)
                .put("url", ViewerTest.FACE.replace(".png", ".gif")).put("gif", true);
        openNotice(data.toString());
        View row = (View) row(R.id.image_view).getParent();
        View play = row.findViewById(R.id.gif_play);
        Game.waitUntil(() -> play.getVisibility() == View.VISIBLE);
        play.performClick();
        // Once loading ends, the progress bar is gone and the play button is still visible,
        // showing the player fell back to the still picture.
        Game.waitUntil(() -> row.findViewById(R.id.gif_progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, play.getVisibility());
    }

    @Test
    public void theGamePopupShowsItsArticleAndRemembersNotAgain() throws Exception {
        // Popup 7 allows "don't show again" and lists article 101 as its detail, so the popup
        // shows the notice.
        Plug.data(new JSONObject(cafeWithArticle()).put("popups", new JSONArray().put(new JSONObject().put("id", 7).put("stopOption", true)
                .put("details", new JSONArray().put(101)))).toString());
        Activity game = Plug.open();
        // Popups must be loaded into the session before the fragment is shown. The fragment goes
        // on the back stack so that back closes it.
        UserSession.getInstance().loadPopups(game, () -> {
            FragmentTransaction transaction = game.getFragmentManager().beginTransaction().addToBackStack(null);
            GamePopupFragment.newInstance(0).show(transaction, "game_popup");
        });
        Game.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Game.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The servers stop at 10."));
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Game.texts(popup).contains("Maintenance on Thursday"));
        ((CheckBox) popup.findViewById(R.id.iv_game_popup_not_again)).setChecked(true);
        // Checking the box at once stores a positive value under "popup" plus the popup's id in
        // the popup preferences file.
        assertTrue(game.getSharedPreferences("naver_popup", Context.MODE_PRIVATE).getLong("popup7", 0) > 0);

        // close asks the game's activity to go back, which closes the popup (its back stack entry); Robolectric's
        // activity answers back by finishing
        popup.findViewById(R.id.iv_game_popup_close).performClick();
        assertTrue(game.isFinishing());
    }
}
