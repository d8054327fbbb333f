/*
 * Sends a new cafe article or lounge post to the server and, for lounge posts with videos, uploads
 * the videos first. upload saves the button label and starts a stepwise task only after the user
 * request returns the member's id. It reports progress on the button and, when done, passes the
 * uploaded videos as JSON into post. post closes the writing screen and posts an
 * ArticleWrittenEvent on success, or shows an alert and leaves the screen open on failure.
 */
package com.naver.plug.ui.article.write.task;

import android.content.Context;
import android.widget.Button;

import com.android.volley.Request.Method;
import com.google.gson.Gson;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.api.requests.Requests;
import com.naver.glink.android.sdk.api.requests.UserRequest;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.core.common.BaseEvent;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.entity.VideoStepData;
import com.naver.plug.ui.base.PlugFragmentView;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Posts an article (cafe: in a menu) or a post (lounge: in a board) as the signed-in player; its lists hear of it on the bus. */
public final class WriteTask {
    /**
     * The class holds only static helpers, so it is not instantiated.
     */
    private WriteTask() {
    }

    public static class ArticleWrittenEvent extends BaseEvent {
        /**
         * The menu or board that was written to, so a listener can reload just that list.
         */
        public final int boardId;

        public ArticleWrittenEvent(int boardId) {
            this.boardId = boardId;
        }
    }

    /** On success the writing screen closes and the list of its menu or board reloads. A lounge post may hold uploaded videos (JSON). */
    public static void post(final Context context, final PlugFragmentView screen, final int boardId, String subject, String text, String videos) {
        // Example: in the plug SDK with lounge 12 and boardId 3 the path is
        // /lounges/12/boards/3/posts; otherwise it is /cafes/<cafe id>/articles, and the board
        // travels only as the boardId parameter.
        String path = SdkConfig.isPlugSdk()
                ? "/lounges/" + SdkConfig.lounge().getLoungeId() + "/boards/" + boardId + "/posts"
                : "/cafes/" + SdkConfig.getCafeId() + "/articles";
        new Request<>(Method.POST, path, Response.class).showProgress(true)
                .param("boardId", boardId).param("subject", subject).param("text", text).param("videos", videos)
                .param("token", LoginHelper.getInstance().getAccessToken())
                .execute(context, new RequestListener<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // The screen is closed before the event is posted; on failure neither
                        // happens, so the writing screen stays open with what was typed and the
                        // player can try again.
                        TabNavigator.goBack();
                        screen.postEvent(new ArticleWrittenEvent(boardId));
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        AlertDialogFragmentView.alert(context, error.errorMessage).show();
                    }
                });
    }

    /**
     * A lounge post goes through its task as the signed-in member: the picked videos go up first, the button showing
     * how far and cancelling them, then the post is sent with them.
     */
    public static MootStepwiseTaskService upload(final Context context, final PlugFragmentView screen, final Button button,
                                                 final int boardId, final String subject, final String text, List<String> videos) {
        // Saved so that both the done and stopped outcomes can put the original text back after
        // the progress label replaced it.
        final CharSequence label = button.getText();
        // Keyed by URI in the order picked; a URI picked twice ends up as one entry.
        final Map<String, Post.Content.Video> picked = new LinkedHashMap<>();
        for (String uri : videos) picked.put(uri, new Post.Content.Video(uri));
        final MootStepwiseTaskService task = new MootStepwiseTaskService(new MootStepwiseTaskService.Listener() {
            @Override
            public void onProgress(int percent) {
                button.setText(context.getString(R.string.write_uploading, percent));
            }

            @Override
            public void onDone(VideoStepData stepData) {
                button.setText(label);
                post(context, screen, boardId, subject, text, new Gson().toJson(stepData.getVideos().values()));
            }

            @Override
            public void onStopped(boolean cancelled) {
                button.setText(label);
                if (!cancelled) AlertDialogFragmentView.alert(context, context.getString(R.string.write_upload_failed)).show();
            }
        });
        // Shows 0% at once, before the user request returns, so the button reflects the upload
        // from the moment of the tap.
        button.setText(context.getString(R.string.write_uploading, 0));
        Requests.userRequest.execute(context, new RequestListener<UserRequest.UserResponse>() {
            @Override
            public void onSuccess(UserRequest.UserResponse user) {
                // The task starts only here, with the member id from the user request; if that
                // request fails, the task is cancelled instead and the error is shown.
                task.start(new VideoStepData(user.userId, boardId, subject, text, picked));
            }

            @Override
            public void onFailure(PlugError error) {
                task.cancel();
                AlertDialogFragmentView.alert(context, error.errorMessage).show();
            }
        });
        // Returned at once so the caller can cancel the upload while it runs.
        return task;
    }
}
