/*
 * Drives a whole session of the plug in one Robolectric test. It loads the server data, opens the
 * game on the plug home, then runs each scenario whose system property is set, in a fixed order:
 * profile, menu tab, article on the home, board with its article and a written post, search,
 * screen recording, realtime counter, popup. Scenarios that leave another tab on top return to the
 * home and wait with loaded(), so the next one finds R.id.list. openArticle and readPost act on a
 * detail screen, while printRows and GameStart.show/save record what is displayed.
 */
package com.naver.plug;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.database.DataSetObserver;
import android.hardware.display.IVirtualDisplayCallback;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.glink.android.sdk.kaleido.KaleidoCounter;
import com.naver.glink.android.sdk.kaleido.KaleidoSessionHelper;
import com.naver.kaleido.KaleidoClient;
import com.naver.plug.cafe.ui.record.RecordInfo;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.UserSession;
import com.naver.plug.moot.ui.articles.MootArticlesAdapter;
import com.naver.plug.moot.ui.write.model.MootGiphy;
import com.naver.plug.moot.ui.write.model.MootMeme;
import com.naver.plug.moot.ui.write.model.MootPhoto;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;
import com.naver.plug.ui.popup.GamePopupFragment;
import com.naver.plug.ui.record.RecordEvent;
import com.naver.plug.ui.record.RecordService;
import com.soldevel.passport.Game;
import com.squareup.otto.Subscribe;
import com.soldevel.passport.GameStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * The plug start: the app launched as Android launches it, the game opening the plug home (Glink.start) on its
 * activity, against the API server replacement holding the data file named by plug.data. The player's taps come
 * from system properties: plug.menu (a menu tab: All, Notice, Event, Tip), plug.open (an article's subject in the home,
 * or a post's title in the lounge's plug.board: its detail, where the player opens its pictures and videos; in a post
 * they translate it and its first comment, vote and share; plug.delete=true: the writer then deletes the article),
 * plug.board (a menu of the menu list, opened as its board; plug.write: the subject of an article the player writes
 * there; plug.video: a video file the player adds to a lounge post, which the device reports as 1280x720); plug.mode=lounge runs the plug in its lounge mode,
 * where a board lists the lounge's posts; plug.search (words the player searches for in the search tab);
 * plug.profile (the player's Naver ID and password, id:password: the player opens the profile tab, signs in there when
 * asked, opens their picture in the image viewer and the lists of their posts, comments and likes);
 * plug.popup=true (the game loads the cafe's popups and opens the first; the player ticks "don't show again");
 * plug.record (seconds of screen recording that the game starts once the player allowed the capture);
 * plug.count (times the game counts on a realtime counter of its session; plug.login signs the player in first with
 * the Naver login token of a member of the data file: anonymous players only read counters).
 * Prints what the player sees; saves pictures under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlugStart {

    @Test
    public void start() throws Exception {
        // The data is loaded before Plug.open so the plug's first requests already find it;
        // server() starts the server on PORT on first use.
        String data = System.getProperty("plug.data", "stubs/stub/naver/plug-data.json");
        Plug.server().load(data);
        // This is set before the game launches, and is the same qualifier that LoungeBoardTest
        // sets through @Config.
        if (System.getProperty("plug.mode", "cafe").equals("lounge")) RuntimeEnvironment.setQualifiers("+mcc994");
        System.out.println("Plug API server replacement on http://127.0.0.1:" + Plug.PORT + " with " + data);
        Activity game = Plug.open();
        String token = System.getProperty("plug.login", "");
        // An empty plug.login skips signing in; otherwise the token is stored and the login event
        // posted before the home is awaited.
        if (!token.isEmpty()) {
            System.out.println("the player signs in to Naver");
            Plug.signIn(game, token);
        }
        // Waits for the home's list or its error before the first picture is taken.
        loaded();
        GameStart.show("plug home", game);
        GameStart.save(game, "plug-home");

        String profile = System.getProperty("plug.profile", "");
        if (!profile.isEmpty()) {
            System.out.println("player opens the profile tab");
            TabNavigator.showTab(Tab.Type.PROFILE);
            View screen = Plug.top();
            // True whenever any dialog is showing, which this block treats as the sign-in dialog.
            java.util.function.BooleanSupplier signIn = () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            // The wait ends on any of three outcomes: a dialog opened on its own, the screen
            // offers "Log in", or the liked count is filled because the player is already signed
            // in.
            Game.waitUntil(() -> signIn.getAsBoolean() || Game.texts(screen).contains("Log in")
                    || !((TextView) screen.findViewById(R.id.like_article_count)).getText().toString().isEmpty());
            if (Game.texts(screen).contains("Log in")) {
                System.out.println("player taps: Log in");
                ProfileTest.clickText("Log in");
            }
            // After the "Log in" tap the dialog may still be opening, so either sign is enough; a
            // player who is already signed in skips this step.
            if (signIn.getAsBoolean() || Game.texts(screen).contains("Log in")) {
                System.out.println("player signs in to Naver as " + profile.split(":")[0]);
                // The ID is the text before the first colon, and the password keeps any further
                // colons. For example, "me:a:b" gives ID "me" and password "a:b".
                Plug.logIn(profile.split(":")[0], profile.split(":", 2)[1]);
            }
            // Done when loading has ended with the liked count filled, or when the error view
            // shows.
            Game.waitUntil(() -> screen.findViewById(R.id.loading).getVisibility() != View.VISIBLE
                    && !((TextView) screen.findViewById(R.id.like_article_count)).getText().toString().isEmpty()
                    || screen.findViewById(R.id.error_message).getVisibility() == View.VISIBLE);
            GameStart.show("profile", game);
            GameStart.save(game, "plug-profile");
            System.out.println("player taps their picture");
            // Drains the activities started earlier, so the one read after the tap belongs to the
            // picture.
            while (org.robolectric.Shadows.shadowOf(game.getApplication()).getNextStartedActivity() != null) {
                // the game's own screens, started before
            }
            screen.findViewById(R.id.profile_image).performClick();
            android.content.Intent viewer = org.robolectric.Shadows.shadowOf(game.getApplication()).getNextStartedActivity();
            // A started activity means the picture opened outside the plug. Otherwise the plug's
            // own viewer is on top, and it is closed again once its progress view is gone.
            if (viewer != null) {
                System.out.println("the image viewer opens: " + viewer.getComponent().getShortClassName() + " " + viewer.getStringExtra("url"));
            } else {
                Game.waitUntil(() -> Plug.top().findViewById(R.id.full_image_progress) != null
                        && Plug.top().findViewById(R.id.full_image_progress).getVisibility() == View.GONE);
                GameStart.show("media viewer", game);
                GameStart.save(game, "plug-viewer");
                System.out.println("player taps: Close");
                Plug.top().findViewById(R.id.media_close).performClick();
            }
            for (int row : new int[]{R.id.profile_articles_post_layout, R.id.profile_articles_comment_layout, R.id.profile_articles_like_layout}) {
                // Hidden rows are not tapped; each visible row's label is its first child's text.
                if (screen.findViewById(row).getVisibility() != View.VISIBLE) continue;
                String name = ((TextView) ((android.view.ViewGroup) screen.findViewById(row)).getChildAt(0)).getText().toString();
                System.out.println("player taps: " + name);
                screen.findViewById(row).performClick();
                // This is the list screen the tap pushed; its Back returns to the profile for the
                // next row.
                View list = Plug.top();
                Game.waitUntil(() -> list.findViewById(R.id.loading).getVisibility() != View.VISIBLE
                        || list.findViewById(R.id.error_message).getVisibility() == View.VISIBLE);
                Game.waitUntil(() -> true);
                GameStart.show("profile list " + name, game);
                System.out.println("player taps: Back");
                list.findViewById(R.id.back).performClick();
            }
            // Returns to the home and waits for its list, so the later steps find R.id.list again.
            TabNavigator.showTab(Tab.Type.HOME);
            loaded();
        }

        String menu = System.getProperty("plug.menu", "");
        if (!menu.isEmpty()) {
            // A one-element array lets the observer, an inner class, set the flag. It is
            // registered before the tap so that a fast change is not missed.
            boolean[] changed = {false};
            ((ListView) Plug.top().findViewById(R.id.list)).getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    changed[0] = true;
                }
            });
            RadioGroup menus = Plug.top().findViewById(R.id.articles_menu_radio_group);
            for (int i = 0; i < menus.getChildCount(); i++) {
                RadioButton tab = (RadioButton) menus.getChildAt(i);
                // Case is ignored, so plug.menu=tip matches a tab labelled "Tip".
                if (tab.getText().toString().equalsIgnoreCase(menu)) {
                    System.out.println("player taps the menu: " + tab.getText());
                    tab.performClick();
                }
            }
            Game.waitUntil(() -> changed[0]);
            loaded();
            GameStart.show("plug home, " + menu, game);
            GameStart.save(game, "plug-menu");
        }

        String open = System.getProperty("plug.open", "");
        // With an empty plug.open the loop in openArticle never runs; here it searches the home's
        // list.
        openArticle(game, Plug.top().findViewById(R.id.list), open);

        String board = System.getProperty("plug.board", "");
        if (!board.isEmpty()) {
            System.out.println("player taps: Menus, then " + board);
            Plug.top().findViewById(R.id.menu_list_button).performClick();
            Plug.pickMenu(board);
            // Board screens keep their rows under android.R.id.list, hence boardLoaded instead of
            // loaded.
            boardLoaded();
            GameStart.show("board " + board, game);
            GameStart.save(game, "plug-board");
            // Only when SdkConfig.isPlugSdk() holds is plug.open looked for again in the board's
            // own list, the same check that guards the post read-back below.
            if (SdkConfig.isPlugSdk()) openArticle(game, Plug.top().findViewById(android.R.id.list), open);
            String subject = System.getProperty("plug.write", "");
            if (!subject.isEmpty()) {
                System.out.println("player taps: Write, types \"" + subject + "\" and taps: Post");
                // Kept to tell when posting has returned the player to this board.
                View boardScreen = Plug.top();
                boardScreen.findViewById(R.id.article_write).performClick();
                ((EditText) Plug.top().findViewById(R.id.write_subject)).setText(subject);
                String video = System.getProperty("plug.video", "");
                if (!video.isEmpty()) {
                    System.out.println("player taps: Add a video, and picks " + video + " in the system's picker");
                    // The chosen file is copied under images/ in the app's cache, where pickVideo
                    // asks the FileProvider for its content URI. The folder is created first and
                    // any earlier copy is replaced.
                    File picked = new File(game.getCacheDir(), "images/" + new File(video).getName());
                    picked.getParentFile().mkdirs();
                    Files.copy(Paths.get(video), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    // The width and height become the metadata that the shadow retriever reports
                    // for that URI.
                    Plug.pickVideo(picked, 1280, 720);
                    System.out.println("write page: " + Game.texts(Plug.top()));
                }
                Plug.top().findViewById(R.id.write_post).performClick();
                // Ends when this board is on top again showing the new subject, or when any dialog
                // shows instead.
                Game.waitUntil(() -> Plug.top() == boardScreen && Game.texts(boardScreen).contains(subject)
                        || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
                GameStart.show("board after writing", game);
                if (SdkConfig.isPlugSdk()) {
                    // Reads back what the server kept: the first entry of the "data" array that
                    // the server returns for this lounge's posts.
                    JSONObject written = new JSONObject(new String(WriteTest.get("/lounges/" + SdkConfig.lounge().getLoungeId() + "/posts"),
                            StandardCharsets.UTF_8)).getJSONArray("data").getJSONObject(0);
                    System.out.println("the server keeps the post \"" + written.getString("title") + "\" with videos " + written.opt("videos"));
                }
            }
            System.out.println("player taps: Back");
            // Goes back from the board to the home, as the following steps expect.
            Plug.top().findViewById(R.id.back).performClick();
        }

        String words = System.getProperty("plug.search", "");
        if (!words.isEmpty()) {
            System.out.println("player opens the search tab, types \"" + words + "\" and taps: Search");
            TabNavigator.showTab(Tab.Type.SEARCH);
            ((EditText) Plug.top().findViewById(R.id.search_query)).setText(words);
            Plug.top().findViewById(R.id.search_button).performClick();
            ListView results = Plug.top().findViewById(android.R.id.list);
            View message = Plug.top().findViewById(R.id.search_message);
            // Either the message or at least one result row ends the wait; the always-true wait
            // follows before the picture.
            Game.waitUntil(() -> message.getVisibility() == View.VISIBLE || results.getAdapter().getCount() > 0);
            Game.waitUntil(() -> true);
            GameStart.show("search " + words, game);
            GameStart.save(game, "plug-search");
            // Returns to the home and waits for its list, as after the profile.
            TabNavigator.showTab(Tab.Type.HOME);
            loaded();
        }

        // Integer.getInteger gives 0 when the property is absent or not a number, and then nothing
        // is recorded.
        int seconds = Integer.getInteger("plug.record", 0);
        if (seconds > 0) {
            System.out.println("the game records the screen for " + seconds + " s (the player allowed the capture)");
            // Registered before recording starts so every record event is printed. RECORDING
            // events print the elapsed seconds, the others their message if there is one.
            EventBus.register(new Object() {
                @Subscribe
                public void onRecord(RecordEvent event) {
                    System.out.println("record event: " + event.type + (event.type == RecordEvent.TYPE.RECORDING ? " " + event.timestamp + " s"
                            : event.message == null ? "" : " " + event.message));
                }
            });
            ServiceController<RecordService> recording = Plug.record(game, RecordInfo.createDefault());
            // Taken while recording, so stopRecording can tell these displays they stopped after
            // the service releases them.
            List<IVirtualDisplayCallback> displays = DeviceProjection.virtualDisplays();
            // The long arithmetic keeps large values from overflowing; for example, plug.record=5
            // ends the wait 5000 ms from now.
            long end = System.currentTimeMillis() + seconds * 1000L;
            Game.waitUntil(() -> System.currentTimeMillis() > end);
            Plug.stopRecording(game, recording, displays);
        }

        int count = Integer.getInteger("plug.count", 0);
        if (count > 0) {
            KaleidoClient[] session = {null};
            // The session arrives through a callback, and the array holds it for the wait below.
            KaleidoSessionHelper.connect(game, client -> session[0] = client);
            Game.waitUntil(() -> session[0] != null);
            System.out.println("the game's realtime session: " + session[0].getKey());
            KaleidoCounter counter = new KaleidoCounter(session[0], "start-counter") {
                @Override
                public void onValue(int value) {
                    System.out.println("counter attached: " + value);
                }

                @Override
                public void onRemoteValue(int value, boolean firstReceived) {
                    System.out.println("counter changed elsewhere: " + value);
                }
            };
            // onValue prints the value on attach and onRemoteValue prints changes made elsewhere;
            // the loop prints what each increment returns.
            counter.attach();
            for (int i = 0; i < count; i++) System.out.println("the game counts: " + counter.increment());
            Game.waitUntil(() -> true);
        }

        // Boolean.getBoolean is true only when the property equals "true", ignoring case.
        if (Boolean.getBoolean("plug.popup")) {
            System.out.println("the game loads the cafe's popups and opens the first one");
            // The popup is shown only inside the callback, after the popups have loaded, through a
            // transaction added to the back stack.
            UserSession.getInstance().loadPopups(game, () -> {
                FragmentTransaction transaction = game.getFragmentManager().beginTransaction().addToBackStack(null);
                GamePopupFragment.newInstance(0).show(transaction, "game_popup");
            });
            // Waits until a dialog shows with its popup text filled.
            Game.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_text)).length() > 0);
            View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            System.out.println("=== popup ===\n" + Game.texts(popup));
            System.out.println("player ticks: Don't show again");
            ((android.widget.CheckBox) popup.findViewById(R.id.iv_game_popup_not_again)).setChecked(true);
            // The preference key is "popup" followed by the first popup's id; getLong prints 0
            // when nothing is stored under it.
            String key = "popup" + UserSession.getInstance().getPopupResponse().data.get(0).id;
            System.out.println("saved: " + key + " at " + game.getSharedPreferences("naver_popup", android.content.Context.MODE_PRIVATE).getLong(key, 0));
        }
    }

    /**
     * The player taps the article (the cafe's) or the post (the lounge's) of that subject in the list and reads it, with
     * the earlier comments; in a post they translate it and its first comment, vote for the first choice and share it;
     * they open each picture and video in the viewer, then go back (or, with plug.delete, the writer deletes it).
     */
    private static void openArticle(Activity game, ListView list, String open) throws Exception {
        // Acts on the first matching row only, because the loop body always returns once it has
        // handled a match. An empty subject, or no match, leaves the screen as it was.
        for (int i = 0; !open.isEmpty() && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // A lounge row matches when its post has that title; a cafe row matches when its
            // article has that subject.
            boolean post = item instanceof MootArticlesAdapter.ArticleItem && ((MootArticlesAdapter.ArticleItem) item).post != null
                    && ((MootArticlesAdapter.ArticleItem) item).post.getTitle().equals(open);
            if (!post && !(item instanceof ArticlesAdapter.ArticleItem && ((ArticlesAdapter.ArticleItem) item).article.subject.equals(open))) continue;
            System.out.println("player taps the " + (post ? "post" : "article") + ": " + open);
            list.performItemClick(list, i, list.getAdapter().getItemId(i));
            // The detail screen, its list and its error view are kept before later taps push other
            // screens on top.
            View screen = Plug.top();
            ListView detail = screen.findViewById(android.R.id.list);
            View error = Plug.top().findViewById(R.id.error_message);
            // A post is ready when its rows include the "Comments" header, an article when it has
            // comments; an error also ends the wait.
            Game.waitUntil(() -> (post ? PostDetailTest.rows().contains("Comments") : ArticleDetailTest.comments().size() > 0)
                    || error.getVisibility() == View.VISIBLE);
            Game.waitUntil(() -> true);
            printRows(post ? "post" : "article", detail);
            GameStart.save(game, post ? "plug-post" : "plug-article");
            View more = ArticleDetailTest.row(R.id.comments_more);
            if (more != null) {
                System.out.println("player taps: " + ((TextView) more).getText());
                // The row count before the tap, so the wait can see the extra comments arrive.
                int rows = detail.getAdapter().getCount();
                more.performClick();
                Game.waitUntil(() -> detail.getAdapter().getCount() > rows);
                int header = 0;
                while (!Game.texts(detail.getAdapter().getView(header, null, detail)).contains("Comments")) header++;
                printRows("comments", detail, header, header + 4);
            }
            // Only posts that loaded without an error are translated, voted on and shared.
            if (post && error.getVisibility() != View.VISIBLE) readPost(game, (MootArticleDetailFragmentView) Plug.top());
            // Every attachment row is opened: videos, cafe images, and the lounge's photos,
            // animated GIFs and memes. Other rows are skipped.
            for (int row = 0; row < detail.getAdapter().getCount(); row++) {
                Object part = detail.getAdapter().getItem(row);
                boolean video = part instanceof VideoAttachment;
                if (!video && !(part instanceof ImageAttachment || part instanceof MootPhoto || part instanceof MootGiphy || part instanceof MootMeme)) continue;
                System.out.println("player taps the " + (post ? "post" : "article") + "'s " + (video ? "video" : "picture"));
                // The row's view is built fresh with no recycled view, so it exists even when the
                // row is off screen.
                View rowView = detail.getAdapter().getView(row, null, detail);
                // The tap target differs by kind: video_log for a video, post_photo for a lounge
                // picture, image_view for a cafe image.
                rowView.findViewById(video ? R.id.video_log : post ? R.id.post_photo : R.id.image_view).performClick();
                // The viewer is up once its "Close" text shows, and below, once its thumbnail or
                // full image view exists.
                Game.waitUntil(() -> Game.texts(Plug.top()).contains("Close"));
                Game.waitUntil(() -> Plug.top().findViewById(video ? R.id.video_thumb : R.id.full_image) != null);
                if (video) {
                    ViewPager pager = Plug.top().findViewById(R.id.media_pager);
                    View shown = null;
                    // Of the pager's children, the last one that holds a video thumbnail is the
                    // one used.
                    for (int c = 0; c < pager.getChildCount(); c++) {
                        if (pager.getChildAt(c).findViewById(R.id.video_thumb) != null) shown = pager.getChildAt(c);
                    }
                    System.out.println("player taps the video's picture; on mobile data the viewer asks first, and the player taps Play");
                    shown.findViewById(R.id.video_thumb).performClick();
                    shown.findViewById(R.id.btn_confirm).performClick();
                    VideoView player = (VideoView) ((ViewGroup) shown.findViewById(R.id.video_view)).getChildAt(0);
                    // The video counts as playing once the VideoView has its URI.
                    Game.waitUntil(() -> org.robolectric.Shadows.shadowOf(player).getVideoURIString() != null);
                    System.out.println("the video plays: " + org.robolectric.Shadows.shadowOf(player).getVideoURIString());
                }
                GameStart.show("media viewer", game);
                System.out.println("player taps: Close");
                Plug.top().findViewById(R.id.media_close).performClick();
            }
            View delete = ArticleDetailTest.row(R.id.delete_article);
            // Deleting needs both a delete row on the screen and plug.delete=true.
            if (delete != null && Boolean.getBoolean("plug.delete")) {
                System.out.println("player taps: Delete, and confirms");
                delete.performClick();
                ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                // the list's own rows, below its header (the home's popular strip and tabs, which may still show it)
                Game.waitUntil(() -> Plug.top() != screen && !PostDetailTest.rows(list, list.getHeaderViewsCount()).contains(open));
                // Prints the rows from the first one past the header views to the end.
                printRows("back on the list, without the article", list, list.getHeaderViewsCount(), list.getAdapter().getCount());
                return;
            }
            System.out.println("player taps: Back");
            // Goes back to the list the row was tapped in.
            TabNavigator.goBack();
            return;
        }
    }

    /** The player translates the post and its first comment, votes for the first choice of its vote, and shares it. */
    private static void readPost(Activity game, MootArticleDetailFragmentView screen) throws Exception {
        System.out.println("player taps: Translate");
        ArticleDetailTest.row(R.id.translate).performClick();
        // Waits on the adapter's model rather than the views, so the wait ends once the
        // translation is applied.
        Game.waitUntil(() -> screen.getAdapter().getModel().isTranslated());
        printRows("post, translated: its subject and first part", screen.findViewById(android.R.id.list), 0, 2);
        View translate = ArticleDetailTest.row(R.id.comment_translate);
        // The comment translation, vote and share steps each run only when their row is found on
        // the screen.
        if (translate != null) {
            System.out.println("player taps the first comment's: " + ((TextView) translate).getText());
            translate.performClick();
            // A translated comment offers "See original"; the parent of its content view is
            // printed whole.
            Game.waitUntil(() -> PostDetailTest.rows().contains("See original"));
            System.out.println("  " + Game.texts((View) ArticleDetailTest.row(R.id.comment_content).getParent()));
        }
        View choices = ArticleDetailTest.row(R.id.vote_subjects);
        if (choices != null) {
            // The vote's first choice is the first child of vote_subjects.
            android.widget.CheckBox choice = (android.widget.CheckBox) ((ViewGroup) choices).getChildAt(0);
            System.out.println("player votes: " + choice.getText());
            choice.performClick();
            Game.waitUntil(() -> true);
            System.out.println("  " + Game.texts(ArticleDetailTest.row(R.id.vote_subjects)));
        }
        View share = ArticleDetailTest.row(R.id.share);
        if (share != null) {
            // Drains earlier started activities, so the one read after the tap is the share
            // chooser, whose EXTRA_INTENT carries the shared text.
            while (org.robolectric.Shadows.shadowOf(game.getApplication()).getNextStartedActivity() != null) {
                // the game's own screens, started before
            }
            share.performClick();
            android.content.Intent chooser = org.robolectric.Shadows.shadowOf(game.getApplication()).getNextStartedActivity();
            System.out.println("player taps: Share; the system's share sheet offers: "
                    + ((android.content.Intent) chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getStringExtra(android.content.Intent.EXTRA_TEXT));
        }
    }

    /** Prints each row of the list, as the player sees it scrolling down. */
    private static void printRows(String name, ListView list) {
        // Prints every row, from 0 up to the adapter's count.
        printRows(name, list, 0, list.getAdapter().getCount());
    }

    private static void printRows(String name, ListView list, int from, int to) {
        System.out.println("=== screen: " + name + " ===");
        for (int i = from; i < to; i++) {
            // Each row is built fresh from the adapter, so rows beyond the screen print too; rows
            // with no text are left out, and from is inclusive while to is exclusive.
            List<String> row = Game.texts(list.getAdapter().getView(i, null, list));
            if (!row.isEmpty()) System.out.println("  " + row);
        }
    }

    /** Waits for the board's answer: its articles, a message or an error. */
    private static void boardLoaded() throws InterruptedException {
        // Boards use android.R.id.list. The wait ends when the error view shows, or when there is
        // more than one adapter item, the list is visible and the header's menu name is filled.
        ListView list = Plug.top().findViewById(android.R.id.list);
        View message = Plug.top().findViewById(R.id.error_message);
        Game.waitUntil(() -> message.getVisibility() == View.VISIBLE
                || list.getAdapter() != null && list.getAdapter().getCount() > 1 && list.getVisibility() == View.VISIBLE
                && ((TextView) Plug.top().findViewById(R.id.menu_name)).length() > 0);
        Game.waitUntil(() -> true);
    }

    /** Waits for the list's answer: articles, a message or an error. */
    private static void loaded() throws InterruptedException {
        // The home's R.id.list is ready with more than one item and a non-null item 1, the first
        // article's position as CafeHomeTest's tap on position 1 shows; a visible error view also
        // ends the wait.
        ListView list = Plug.top().findViewById(R.id.list);
        View error = Plug.top().findViewById(R.id.error_message);
        Game.waitUntil(() -> error.getVisibility() == View.VISIBLE
                || list.getAdapter() != null && list.getAdapter().getCount() > 1 && list.getAdapter().getItem(1) != null);
        Game.waitUntil(() -> true);
    }
}
