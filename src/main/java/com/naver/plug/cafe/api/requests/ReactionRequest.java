package com.naver.plug.cafe.api.requests;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;

/** An article's reactions (likes): how many, and whether the signed-in player is one of them. */
public final class ReactionRequest {
    private ReactionRequest() {
    }

    public static class ReactionResponse extends Response {
        public int count;
        public boolean isReacted;
    }

    public static Request<ReactionResponse> create(int articleId) {
        // The token goes along so that isReacted can speak for the signed-in player; count is the
        // same for everyone.
        return new Request<>("/cafes/" + SdkConfig.getCafeId() + "/articles/" + articleId + "/reaction", ReactionResponse.class)
                .param("token", LoginHelper.getInstance().getAccessToken());
    }
}
