package com.naver.plug.ui.article.write.task;

import android.content.Context;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.core.common.BaseEvent;
import com.naver.plug.ui.base.PlugFragmentView;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

/** Posts an article (cafe: in a menu) or a post (lounge: in a board) as the signed-in player; its lists hear of it on the bus. */
public final class WriteTask {
    private WriteTask() {
    }

    public static class ArticleWrittenEvent extends BaseEvent {
        public final int boardId;

        public ArticleWrittenEvent(int boardId) {
            this.boardId = boardId;
        }
    }

    /** On success the writing screen closes and the list of its menu or board reloads. */
    public static void post(final Context context, final PlugFragmentView screen, final int boardId, String subject, String text) {
        String path = SdkConfig.isPlugSdk()
                ? "/lounges/" + SdkConfig.lounge().getLoungeId() + "/boards/" + boardId + "/posts"
                : "/cafes/" + SdkConfig.getCafeId() + "/articles";
        new Request<>(Method.POST, path, Response.class).showProgress(true)
                .param("boardId", boardId).param("subject", subject).param("text", text)
                .param("token", LoginHelper.getInstance().getAccessToken())
                .execute(context, new RequestListener<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        TabNavigator.goBack();
                        screen.postEvent(new ArticleWrittenEvent(boardId));
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        AlertDialogFragmentView.alert(context, error.errorMessage).show();
                    }
                });
    }
}
