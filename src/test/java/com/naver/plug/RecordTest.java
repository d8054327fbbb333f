/*
 * Checks screen recording started with Plug.record. The test registers itself on the EventBus to
 * collect RecordEvents in heard. It reads the MediaRecorder that the RecordService configured
 * through its Robolectric shadow. types() reduces the event stream to the order in which each type
 * first appeared, so ordering can be asserted despite repeated timer ticks. The second test checks
 * the values used for an unsupported height or bitrate, and that audio is recorded only when
 * RECORD_AUDIO is granted.
 */
package com.naver.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.display.IVirtualDisplayCallback;
import android.media.MediaRecorder;
import android.provider.MediaStore;

import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.cafe.ui.record.RecordInfo;
import com.naver.plug.ui.record.RecordEvent;
import com.naver.plug.ui.record.RecordService;
import com.soldevel.passport.Game;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /**
     * Filled by onRecord once this instance is registered; JUnit creates a fresh instance for each
     * test method, so events never carry over between tests.
     */
    final List<RecordEvent> heard = new ArrayList<>();

    @Subscribe
    public void onRecord(RecordEvent event) {
        heard.add(event);
    }

    List<RecordEvent.TYPE> types() {
        List<RecordEvent.TYPE> out = new ArrayList<>();
        // Keeps each type once, at its first position: RECORDING, START, RECORDING, STOP becomes
        // RECORDING, START, STOP.
        for (RecordEvent e : heard) if (!out.contains(e.type)) out.add(e.type);
        return out;
    }

    static ShadowMediaRecorder recorder(ServiceController<RecordService> service) {
        // Reads the service's private field named mediaRecorder by reflection, so renaming that
        // field breaks these tests.
        return shadowOf((MediaRecorder) ReflectionHelpers.getField(service.get(), "mediaRecorder"));
    }

    @Test
    public void aRecordingWritesAVideoAndTellsItsStartTicksAndEnd() throws Exception {
        Plug.data(CafeHomeTest.cafe(28290504, 0));
        Activity game = Plug.open();
        // Granting the permission before recording starts is what makes the recorder use the
        // microphone source asserted below.
        shadowOf(game.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        EventBus.register(this);
        ServiceController<RecordService> service = Plug.record(game, new RecordInfo(RecordInfo.RESOLUTION_720, RecordInfo.BITRATE_4000K, true));
        // Waits for the timer's first tick, a RECORDING event with timestamp 1, before reading the
        // recorder's settings.
        Game.waitUntil(() -> heard.stream().anyMatch(e -> e.type == RecordEvent.TYPE.RECORDING && e.timestamp == 1));
        ShadowMediaRecorder recorder = recorder(service);
        // The width follows the screen's aspect ratio: 720 × 640 / 360 = 1280.
        assertEquals(1280, recorder.getVideoWidth()); // a 640x360 landscape screen, 720 high
        assertEquals(720, recorder.getVideoHeight());
        assertEquals(RecordInfo.BITRATE_4000K, recorder.getVideoEncodingBitRate());
        assertEquals(30, recorder.getVideoFrameRate());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());

        List<IVirtualDisplayCallback> displays = DeviceProjection.virtualDisplays();
        Plug.stopRecording(game, service, displays);
        List<RecordEvent.TYPE> types = types(); // the timer's first tick and START come in either order
        // STOP must be the last distinct type, while START and RECORDING only need to appear
        // somewhere before it.
        assertTrue(types.toString(), types.contains(RecordEvent.TYPE.RECORDING) && types.indexOf(RecordEvent.TYPE.START) >= 0
                && types.indexOf(RecordEvent.TYPE.STOP) == types.size() - 1);
        // The STOP event's message carries the saved video's URI, which is expected under the
        // external-primary MediaStore video collection.
        String video = heard.stream().filter(e -> e.type == RecordEvent.TYPE.STOP).findFirst().get().message;
        assertTrue(video, video.startsWith(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY).toString()));
        ShadowContentResolver media = shadowOf(game.getContentResolver());
        // The first update sent to the content resolver sets IS_PENDING to 0, which marks the
        // video entry as complete.
        assertEquals(0, (int) media.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.Video.Media.IS_PENDING));
    }

    @Test
    public void anUnsupportedHeightOrBitrateRecordsAtTheDefaultAndAudioNeedsItsPermission() throws Exception {
        Plug.data(CafeHomeTest.cafe(28290504, 0));
        Activity game = Plug.open();
        ShadowMediaRecorder recorder = recorder(Plug.record(game, new RecordInfo(1080, RecordInfo.BITRATE_4000K, true)));
        // 1080 is not a supported height, so the recording uses 480.
        assertEquals(480, recorder.getVideoHeight());
        // At that height the bitrate is BITRATE_2200K scaled by 0.7 and truncated to an int,
        // whatever bitrate was requested.
        assertEquals((int) (RecordInfo.BITRATE_2200K * .7f), recorder.getVideoEncodingBitRate());
        // This test never grants RECORD_AUDIO, so no audio source is set even though audio was
        // requested.
        assertEquals(0, recorder.getAudioSource()); // RECORD_AUDIO not granted
        recorder = recorder(Plug.record(game, new RecordInfo(RecordInfo.RESOLUTION_360, 1234, false)));
        // A supported height of 360 with the unsupported bitrate 1234 still records at 480, so an
        // unsupported bitrate sends the whole setting back to the default.
        assertEquals(480, recorder.getVideoHeight());
    }
}
