/*
 * Checks the media viewer against files served on the local port. cafeWithMedia builds cafe data
 * with base64 file contents and two videos: v1 is encoded and points at clip.mp4, and v2 is not
 * yet encoded. The image test swaps in data that has face.png before tapping retry. play() opens
 * the viewer on one video attachment and goes through the thumbnail tap and the mobile-data
 * confirmation that come before playback. Assertions read view visibility and the VideoView's URI
 * through Robolectric shadows.
 */
package com.naver.plug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.viewer.MediaViewerLauncher;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.ui.dialog.MediaViewerDialog;
import com.soldevel.passport.Game;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Base64;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * Address of face.png on the local server; the file exists only in data built with
     * cafeWithMedia(true).
     */
    static final String FACE = "http://127.0.0.1:" + Plug.PORT + "/sos/files/face.png";

    /** The cafe with the picture face.png (or not yet) and the videos v1 (encoded, clip.mp4) and v2 (still encoding). */
    static String cafeWithMedia(boolean face) throws Exception {
        // Files map a file name to base64 content; any bytes will do for clip.mp4, because the
        // tests check only the URI handed to the VideoView.
        JSONObject files = new JSONObject().put("clip.mp4", Base64.getEncoder().encodeToString("a video".getBytes()));
        // face.png is included only when requested, so the same URL first fails and then loads
        // after the data is swapped.
        if (face) files.put("face.png", ProfileTest.PNG);
        return new JSONObject(CafeHomeTest.cafe(28290504, 0)).put("files", files).put("videos", new JSONArray()
                .put(new JSONObject().put("vid", "v1").put("encoded", true).put("file", "clip.mp4"))
                .put(new JSONObject().put("vid", "v2").put("encoded", false))).toString();
    }

    static View shown(int id) {
        // Looks the view up in the current top screen; the result can be null before the viewer is
        // shown, which is why the waits check for null first.
        return Plug.top().findViewById(id);
    }

    @Test
    public void anImageThatFailedToLoadLoadsOnRetry() throws Exception {
        Plug.data(cafeWithMedia(false));
        Plug.open();
        MediaViewerLauncher.showImageUrl(FACE);
        // The null check comes first because the error view may not exist yet when polling starts.
        Game.waitUntil(() -> shown(R.id.viewer_error_view) != null && shown(R.id.viewer_error_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, shown(R.id.retry).getVisibility());

        Plug.data(cafeWithMedia(true));
        shown(R.id.retry).performClick();
        // The image has loaded once both the error view and the progress indicator are gone.
        Game.waitUntil(() -> shown(R.id.viewer_error_view).getVisibility() == View.GONE && shown(R.id.full_image_progress).getVisibility() == View.GONE);
    }

    /** The player taps the video's thumbnail; on mobile data the viewer asks first, and the player taps Play. */
    static void play(String vid) throws InterruptedException {
        MediaViewerLauncher.show(MediaViewerDialog.From.ARTICLE,
                ArticleMedia.fromAttachments(Collections.singletonList(new VideoAttachment(vid, null))), 0);
        Game.waitUntil(() -> shown(R.id.video_thumb) != null);
        shown(R.id.video_thumb).performClick();
        // This is asserted on every call, so every test that uses play expects the mobile-data
        // alert to appear.
        assertEquals(View.VISIBLE, shown(R.id.video_data_alert_layout).getVisibility());
        shown(R.id.btn_confirm).performClick();
    }

    @Test
    public void aVideoPlaysAfterTheMobileDataAlertOrSaysItIsStillEncoding() throws Exception {
        Plug.data(cafeWithMedia(false));
        Plug.open();
        play("v1");
        // The VideoView is the first child of the video_view container.
        VideoView video = (VideoView) ((ViewGroup) shown(R.id.video_view)).getChildAt(0);
        // v1 is encoded, so the player receives clip.mp4's URL on the local server.
        Game.waitUntil(() -> ("http://127.0.0.1:" + Plug.PORT + "/sos/files/clip.mp4").equals(shadowOf(video).getVideoURIString()));
        assertEquals(View.GONE, shown(R.id.video_encoding_layout).getVisibility());

        // Closes this viewer before the next one opens.
        TabNavigator.goBack();
        play("v2");
        Game.waitUntil(() -> shown(R.id.video_encoding_layout).getVisibility() == View.VISIBLE);
        // For the unencoded v2, the encoding notice is shown and no URI is ever set on the
        // VideoView.
        assertEquals(null, shadowOf((VideoView) ((ViewGroup) shown(R.id.video_view)).getChildAt(0)).getVideoURIString());
    }

    /** The lounge's viewer from a post's photo: the picture, then the post's video, played with its play key. */
    @Test
    @Config(qualifiers = "+mcc994")
    public void theLoungeViewerShowsAPictureAndPlaysAVideoWithItsPlayKey() throws Exception {
        PostDetailTest.openPost(1);
        ArticleDetailTest.row(R.id.post_photo).performClick();
        Game.waitUntil(() -> shown(R.id.full_image) != null && ((ImageView) shown(R.id.full_image)).getDrawable() != null);
        assertEquals(View.GONE, shown(R.id.viewer_error_view).getVisibility());

        ViewPager pager = Plug.top().findViewById(R.id.media_pager);
        // Page 1 is the post's video; the page counter reads "2 / 2" once it is shown.
        pager.setCurrentItem(1);
        Game.waitUntil(() -> Game.texts(Plug.top()).contains("2 / 2"));
        // The video page's controls are looked up inside that page, the pager's second child.
        View page = pager.getChildAt(1);
        page.findViewById(R.id.video_thumb).performClick();
        page.findViewById(R.id.btn_confirm).performClick();
        VideoView video = (VideoView) ((ViewGroup) page.findViewById(R.id.video_view)).getChildAt(0);
        // The lounge video also ends up playing clip.mp4 from the local server.
        Game.waitUntil(() -> ("http://127.0.0.1:" + Plug.PORT + "/sos/files/clip.mp4").equals(shadowOf(video).getVideoURIString()));
    }
}
