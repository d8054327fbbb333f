/*
 * Builds the writing screen and holds the state it edits: the chosen board, the picked video URIs
 * and the running upload. build() wires the menu chooser to update boardId, opens
 * VideoPickerActivity and collects its events while the screen is attached. On Post it checks the
 * board and subject, then hands off to WriteTask: an upload with the videos in the plug SDK, a
 * direct post otherwise. While that upload runs, the same button cancels it.
 */
package com.naver.plug.cafe.ui.write.model;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.cafe.ui.articles.MenuArticlesNavigator;
import com.naver.plug.cafe.ui.write.VideoPickerActivity;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.ui.article.write.task.WriteTask;
import com.naver.plug.ui.base.PlugFragmentView;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * An article being written: a new one (articleId -1) or an edit, in a menu (boardId; 0: the player picks one); build()
 * makes its screen. In the lounge the post may hold videos, picked on the device, that go up before it is sent.
 */
public class WritingArticle {
    public final int articleId;
    /**
     * Not final because the menu chooser overwrites it; Post refuses while it is still 0.
     */
    private int boardId;
    /**
     * URI strings of the picked videos in pick order; picking the same video twice adds it twice,
     * and nothing here removes one.
     */
    private final List<String> videos = new ArrayList<>();
    /**
     * The last upload started, null until the first Post in the plug SDK; whether it is running
     * decides if Post cancels or sends.
     */
    private MootStepwiseTaskService upload;

    private WritingArticle(int articleId, int boardId) {
        this.articleId = articleId;
        this.boardId = boardId;
    }

    public static WritingArticle create(int articleId, int boardId) {
        return new WritingArticle(articleId, boardId);
    }

    /** The writing screen: the menu, the subject and the text, the lounge's videos, and Post (Cancel while videos go up). */
    public PlugFragmentView build() {
        final PlugFragmentView screen = new PlugFragmentView(SdkConfig.getContext());
        LayoutInflater.from(screen.getContext()).inflate(R.layout.fragment_write, screen, true);
        final TextView menu = screen.findViewById(R.id.write_menu);
        // Shown only when no board was given, so a fixed board can't be changed here.
        menu.setVisibility(boardId == 0 ? View.VISIBLE : View.GONE);
        menu.setOnClickListener(v -> MenuArticlesNavigator.open(screen.getContext(), boardId, picked -> {
            boardId = picked.getMenuId();
            menu.setText(picked.getMenuName());
        }));
        final Button video = screen.findViewById(R.id.write_video);
        video.setVisibility(SdkConfig.isPlugSdk() ? View.VISIBLE : View.GONE);
        video.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), VideoPickerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        // The bus calls the @Subscribe method of a registered object, so this holder is what gets
        // registered and unregistered.
        final Object picks = new Object() {
            @Subscribe
            public void onVideoPicked(VideoPickerActivity.VideoPickedEvent event) {
                videos.add(event.uri.toString());
                // The label carries the count, e.g. after the third pick write_videos is formatted
                // with 3.
                video.setText(screen.getContext().getString(R.string.write_videos, videos.size()));
            }
        };
        // Events are received only between attach and detach, so picks made while the screen is
        // off the window are not counted.
        screen.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.register(picks);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.unregister(picks);
            }
        });
        screen.findViewById(R.id.write_post).setOnClickListener(v -> {
            // A tap during a running upload cancels it instead of posting a second time.
            if (upload != null && upload.isRunning()) {
                upload.cancel();
                return;
            }
            String subject = ((EditText) screen.findViewById(R.id.write_subject)).getText().toString().trim();
            // The subject is trimmed, so one of only spaces counts as empty; the text may be
            // empty.
            if (boardId == 0 || subject.isEmpty()) {
                AlertDialogFragmentView.alert(screen.getContext(), screen.getContext().getString(R.string.write_incomplete)).show();
                return;
            }
            String text = ((EditText) screen.findViewById(R.id.write_content)).getText().toString();
            if (SdkConfig.isPlugSdk()) {
                // The handle is kept so the next tap can cancel this upload.
                upload = WriteTask.upload(screen.getContext(), screen, (Button) v, boardId, subject, text, videos);
            } else {
                WriteTask.post(screen.getContext(), screen, boardId, subject, text, null);
            }
        });
        return screen;
    }
}
