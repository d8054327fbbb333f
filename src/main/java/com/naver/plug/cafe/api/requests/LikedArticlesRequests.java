/*
 * Delegates each request to ArticleListRequests: the member and self profile requests pass the
 * like tab's type name, and getProfileArticles forwards its four arguments unchanged.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.core.api.request.Request;

/** The cafe's offset API (SdkConfig.isOffsetApi) for a member's lists: the same lists, likes paged by offset. */
public final class LikedArticlesRequests {
    private LikedArticlesRequests() {
    }

    public static Request<Responses.ProfileResponse> forMember(String memberId) {
        return ArticleListRequests.forMember(ProfileTab.Type.LIKE.getTypeName(), memberId);
    }

    public static Request<Responses.ProfileResponse> forSelf() {
        return ArticleListRequests.forSelf(ProfileTab.Type.LIKE.getTypeName());
    }

    /**
     * The cursor and the name of the parameter it travels in both come from the caller, so this
     * method adds no paging rule of its own.
     */
    public static Request<Responses.ArticlesResponse> getProfileArticles(String type, String cursor, String cursorParamName, String memberId) {
        return ArticleListRequests.getProfileArticles(type, cursor, cursorParamName, memberId);
    }
}
