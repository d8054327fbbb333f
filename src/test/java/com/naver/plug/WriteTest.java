/*
 * Checks writing cafe articles and lounge posts through the write screen. write() fills in the
 * subject and content and taps Post. loungeBoardWithMember opens board 4 of a one-post lounge,
 * signed in as gamer01, and then opens the write screen. The video tests put a file in the cache
 * directory and hand it to Plug.pickVideo with a width and height. They then check the board
 * titles, an error dialog, or the server's post list fetched over HTTP with get(). The cases cover
 * a login prompt for an anonymous writer, an unreadable video size, a file deleted before upload,
 * and cancelling while the upload key is requested.
 */
package com.naver.plug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.soldevel.passport.Game;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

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
        // Waits for the cafe's first article list to load before opening the write screen.
        CafeHomeTest.waitSubjects(Arrays.asList("Maintenance on Thursday"));
        Plug.top().findViewById(R.id.article_write).performClick();
        Plug.top().findViewById(R.id.write_menu).performClick();
        Plug.pickMenu("Notice");
        write("Hello", "First post");
        Game.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Writing before sign-in is refused with a login dialog; the subject and content are then
        // entered again after sign-in.
        assertTrue(Game.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Please log in."));
        ShadowDialog.getLatestDialog().dismiss();

        Plug.signIn(game, "tok-01");
        write("Hello", "First post");
        // A successful write returns to the article list.
        Game.waitUntil(() -> Plug.top() instanceof ArticlesMainFragmentView);
        // The new article is listed above the existing notice.
        CafeHomeTest.waitSubjects(Arrays.asList("Hello", "Maintenance on Thursday"));
    }

    @Test
    @Config(qualifiers = "+mcc994")
    public void aPostWrittenOnALoungeBoardShowsInTheBoard() throws Exception {
        loungeBoardWithMember();
        write("New chat", "hi");
        Game.waitUntil(() -> LoungeBoardTest.titles().equals(Arrays.asList("New chat", "Chat 0")));
        // Item 1 of the list adapter is expected to carry the signed-in member gamer01 as its
        // author.
        assertEquals("gamer01", ((com.naver.plug.moot.ui.articles.MootArticlesAdapter.ArticleItem)
                ((android.widget.ListView) Plug.top().findViewById(android.R.id.list)).getAdapter().getItem(1)).post.getUserName());
    }

    static Activity loungeBoardWithMember() throws Exception {
        // lounge(1) gives a board with the single post "Chat 0", and one member is added just as
        // in cafeWithMember.
        Plug.data(new org.json.JSONObject(LoungeBoardTest.lounge(1)).put("members", new org.json.JSONArray()
                .put(new org.json.JSONObject().put("userId", "gamer01").put("accessToken", "tok-01"))).toString());
        Activity game = Plug.open();
        Plug.signIn(game, "tok-01");
        // Opens menu 4, the board whose posts are later fetched at /boards/4/posts.
        TabNavigator.openMenu(4, true, false);
        Game.waitUntil(() -> LoungeBoardTest.titles().equals(Arrays.asList("Chat 0")));
        Plug.top().findViewById(R.id.article_write).performClick();
        return game;
    }

    static File video(Activity game, byte[] bytes) throws Exception {
        // The file goes under images/ in the cache directory, and mkdirs creates that folder when
        // it is missing.
        File video = new File(game.getCacheDir(), "images/clip.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), bytes);
        return video;
    }

    @Test
    @Config(qualifiers = "+mcc994")
    public void aPostWithAVideoUploadsItAndShowsInTheBoard() throws Exception {
        Activity game = loungeBoardWithMember();
        // 200 KB of bytes from a fixed seed, 7, so the upload is the same on every run and is
        // compared byte for byte below.
        byte[] bytes = new byte[200 * 1024];
        new java.util.Random(7).nextBytes(bytes);
        Plug.pickVideo(video(game, bytes), 1280, 720);
        write("Clip", "watch this");
        Game.waitUntil(() -> LoungeBoardTest.titles().equals(Arrays.asList("Clip", "Chat 0")));

        // Fetches the lounge's post list from the local server and takes the newest post's first
        // video.
        JSONObject video = new JSONObject(new String(get("/lounges/girlsfrontline/posts"), StandardCharsets.UTF_8))
                .getJSONArray("data").getJSONObject(0).getJSONArray("videos").getJSONObject(0);
        assertEquals(1280, video.getJSONObject("metadata").getInt("width"));
        // imageUrl is absolute on the local port; removing that prefix leaves the path for get(),
        // whose bytes must equal the uploaded file.
        assertArrayEquals(bytes, get(video.getString("imageUrl").replace("http://127.0.0.1:" + Plug.PORT, "")));
    }

    @Test
    @Config(qualifiers = "+mcc994")
    public void aVideoWhoseSizeTheDeviceCannotReadStillPosts() throws Exception {
        Activity game = loungeBoardWithMember();
        Plug.pickVideo(video(game, new byte[1024]), 640, 360);
        // Clearing the metadata registered with Robolectric leaves the retriever unable to report
        // a size; the post must still go through.
        ShadowMediaMetadataRetriever.reset();
        write("Clip", "watch this");
        Game.waitUntil(() -> LoungeBoardTest.titles().equals(Arrays.asList("Clip", "Chat 0")));
    }

    @Test
    @Config(qualifiers = "+mcc994")
    public void aVideoThatCannotBeReadFailsItsPostWithAMessage() throws Exception {
        Activity game = loungeBoardWithMember();
        File gone = video(game, new byte[1024]);
        Plug.pickVideo(gone, 640, 360);
        // Deleting the file after it was picked makes reading it for upload fail.
        gone.delete();
        write("Clip", "watch this");
        Game.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Game.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The video could not be uploaded."));
        // The button reads "Post" again, so the writer can retry.
        assertEquals("Post", ((Button) Plug.top().findViewById(R.id.write_post)).getText().toString());
        // The board still holds only its one original post.
        assertEquals(1, new JSONObject(new String(get("/lounges/girlsfrontline/boards/4/posts"), StandardCharsets.UTF_8)).getJSONArray("data").length());
    }

    @Test
    @Config(qualifiers = "+mcc994")
    public void cancellingWhileTheVideoWaitsForItsUploadKeyPostsNothing() throws Exception {
        Activity game = loungeBoardWithMember();
        Plug.pickVideo(video(game, new byte[1024]), 640, 360);
        AtomicBoolean keyAsked = new AtomicBoolean();
        // Sets the flag when the upload-key request to /videos/token is queued.
        RequestQueue.RequestEventListener asked = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("/videos/token")) keyAsked.set(true);
        };
        Request.queue(game).addRequestEventListener(asked);
        ((EditText) Plug.top().findViewById(R.id.write_subject)).setText("Clip");
        Button post = Plug.top().findViewById(R.id.write_post);
        post.performClick();
        // Runs the main looper one task at a time, with short sleeps, until the key request is
        // queued, so the second tap lands while that request is still pending.
        while (!keyAsked.get()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(2);
        }
        // A second tap on the same button while the post is in progress cancels it.
        post.performClick();
        Game.waitUntil(() -> post.getText().toString().equals("Post"));
        Request.queue(game).removeRequestEventListener(asked);
        // Cancelling shows no error dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // Nothing was posted: the board still has only its one post.
        assertEquals(1, new JSONObject(new String(get("/lounges/girlsfrontline/boards/4/posts"), StandardCharsets.UTF_8)).getJSONArray("data").length());
    }

    static byte[] get(String path) throws Exception {
        // Reads the whole response body from the local server; try-with-resources closes the
        // stream even when reading fails.
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + Plug.PORT + path).openStream()) {
            return in.readAllBytes();
        }
    }
}
