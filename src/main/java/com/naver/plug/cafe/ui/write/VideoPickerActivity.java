/*
 * Runs a one-shot pick: on first creation it opens the system's video chooser, and when the
 * chooser returns it posts the chosen URI on the bus as a VideoPickedEvent and closes itself. Only
 * subscribers registered at that moment receive it.
 */
package com.naver.plug.cafe.ui.write;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.core.common.BaseEvent;

/** Asks the system's picker for a video for the write page, and posts the one picked on the bus. */
public class VideoPickerActivity extends Activity {
    private static final int PICK_VIDEO = 1;

    public static class VideoPickedEvent extends BaseEvent {
        public final Uri uri;

        VideoPickedEvent(Uri uri) {
            this.uri = uri;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already has a chooser pending, so it must not open a second one.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            EventBus.post(new VideoPickedEvent(data.getData()));
        }
        // Finishes on every result, cancelled or not, so the empty activity never stays behind.
        finish();
    }
}
