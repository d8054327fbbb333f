/*
 * Builds, without executing, the requests an article's detail screen needs; every path starts with
 * the configured cafe id, and the caller executes the returned Request.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.model.ArticleContent;
import com.naver.plug.cafe.api.requests.comment.model.CommentList;
import com.naver.plug.core.api.request.Request;

/** An article's detail: its content, its comments page by page, a long comment's whole text. */
public final class DetailRequests {
    private DetailRequests() {
    }

    public static Request<ArticleContent> getArticleContent(int articleId) {
        // The access token is read when the request is built, not when it is executed, and goes
        // along so the server can answer for the signed-in player.
        return new Request<>("/cafes/" + SdkConfig.getCafeId() + "/articles/" + articleId, ArticleContent.class)
                .param("token", LoginHelper.getInstance().getAccessToken());
    }

    public static Request<CommentList> getComments(int articleId, int page) {
        // The page is passed through as given; CommentList.getNextPage gives page + 1 for the call
        // after it.
        return new Request<>("/cafes/" + SdkConfig.getCafeId() + "/articles/" + articleId + "/comments", CommentList.class).param("page", page);
    }

    public static Request<Responses.CommentContentResponse> getCommentContent(String contentKey) {
        return new Request<>("/cafes/" + SdkConfig.getCafeId() + "/comments/" + contentKey, Responses.CommentContentResponse.class);
    }
}
