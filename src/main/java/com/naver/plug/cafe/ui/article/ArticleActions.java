/*
 * Static helpers for two article actions. The first opens the writing page for a board, but only
 * while the device is online. The second deletes an article behind a confirmation dialog, and the
 * same method runs twice for it: the first call only shows the dialog, and the dialog's positive
 * button calls back with confirmed set to true. On success the screen navigates back and an
 * ArticleDeletedEvent carrying the id is posted through the fragment view. On failure the server's
 * error message is shown.
 */
package com.naver.plug.cafe.ui.article;

import android.content.Context;
import android.content.DialogInterface;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleListRequests;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.core.common.BaseEvent;
import com.naver.plug.core.network.NetworkUtils;
import com.naver.plug.ui.base.PlugFragmentView;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.naver.plug.cafe.ui.tabs.TabNavigator;

public class ArticleActions {
    public static void openWritingPage(Context context, final int boardId) {
        // When offline, an alert is shown and nothing is opened.
        if (!NetworkUtils.isConnected(context)) {
            AlertDialogFragmentView.alert(context, context.getString(R.string.internet_not_connected_error)).show();
            return;
        }
        TabNavigator.open(WritingArticle.create(-1, boardId).build());
    }

    public static void deleteArticle(final Context context, final PlugFragmentView fragmentView,
                                     final int articleId, boolean confirmed) {
        // An unconfirmed call only shows the dialog and returns, so nothing is logged or sent
        // unless the user accepts.
        if (!confirmed) {
            AlertDialogFragmentView.confirm(context, context.getString(R.string.delete_confirm_message))
                    .setOnPositiveClickListener(new AlertDialogFragmentView.OnPositiveClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteArticle(context, fragmentView, articleId, true);
                        }
                    }).show();
            return;
        }

        // Logged only on the confirmed pass, so a cancelled dialog produces no click event.
        JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_DELETE_ARTICLE, articleId);

        ArticleListRequests.deleteArticle(articleId)
                .showProgress(true)
                .execute(context, new RequestListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // The cast assumes this request always answers with a
                        // DeleteArticleResponse.
                        onDeleteSucceeded((Responses.DeleteArticleResponse) response);
                    }

                    public void onDeleteSucceeded(Responses.DeleteArticleResponse response) {
                        // Leaves the current tab first, then posts the deleted id through the same
                        // fragment view that started the delete.
                        TabNavigator.goBack();
                        fragmentView.postEvent(new ArticleDeletedEvent(articleId));
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        // Failures only show an alert; the user stays on the article.
                        AlertDialogFragmentView.alert(context, error.errorMessage).show();
                    }
                });
    }

    /**
     * Event whose only payload is the id of the article that was deleted.
     */
    public static class ArticleDeletedEvent extends BaseEvent {
        public final int articleId;

        public ArticleDeletedEvent(int articleId) {
            this.articleId = articleId;
        }
    }
}
