package com.naver.plug.cafe.api.requests;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.request.Request;

/** The cafe's article lists. */
public final class ArticleListRequests {
    /**
     * Member lists always come 10 items a page.
     */
    private static final int PROFILE_PAGE_SIZE = 10;

    private ArticleListRequests() {
    }

    /** A page of a menu's articles, newest first (menu 0: all articles). */
    public static Request<Responses.ArticlesResponse> getArticles(int menuId, int page, int perPage) {
        // The cafe id is read at each call, so SdkConfig.init must come first; with no cafe id
        // set, the path holds 0.
        return new Request<>("/cafes/" + SdkConfig.getCafeId() + "/articles", Responses.ArticlesResponse.class)
                .param("menuId", menuId).param("page", page).param("perPage", perPage);
    }

    /** A page of the articles whose subject or text hold the query, in a menu (0: all), NEWEST first or by ACC(uracy). */
    public static Request<Responses.ArticlesResponse> searchArticles(int menuId, String query, String sortBy, int page, int perPage) {
        return new Request<>("/cafes/" + SdkConfig.getCafeId() + "/articles/search", Responses.ArticlesResponse.class)
                .param("query", query).param("menuId", menuId).param("sortBy", sortBy).param("page", page).param("perPage", perPage);
    }

    /** The popular articles: the most read. */
    public static Request<Responses.ArticlesResponse> getPopularArticles() {
        return new Request<>("/cafes/" + SdkConfig.getCafeId() + "/articles/popular", Responses.ArticlesResponse.class);
    }

    public static Request<Responses.DeleteArticleResponse> deleteArticle(int articleId) {
        // Volley's DELETE method on the article's own path.
        return new Request<>(com.android.volley.Request.Method.DELETE, "/cafes/" + SdkConfig.getCafeId() + "/articles/" + articleId,
                Responses.DeleteArticleResponse.class);
    }

    /**
     * A page of a member's list (ProfileTab.Type's name: write, comment, like); null member: the signed-in player's.
     * The page starts after the cursor named by cursorParamName (lastArticleId, page, lastLikedItDateTime, offset; -1: the first).
     */
    public static Request<Responses.ArticlesResponse> getProfileArticles(String type, String cursor, String cursorParamName, String memberId) {
        // Example: a null member gives /cafes/123/members/me/articles, with the token sent so the
        // server knows who "me" is.
        return new Request<>("/cafes/" + SdkConfig.getCafeId() + "/members/" + (memberId == null ? "me" : memberId) + "/articles",
                Responses.ArticlesResponse.class).param("type", type).param(cursorParamName, cursor).param("perPage", PROFILE_PAGE_SIZE)
                .param("token", LoginHelper.getInstance().getAccessToken());
    }

    /** A member's profile, with the count of the list of that type first (ProfileTab.Type's name). */
    public static Request<Responses.ProfileResponse> forMember(String type, String memberId) {
        return new Request<>("/cafes/" + SdkConfig.getCafeId() + "/members/" + memberId + "/profile", Responses.ProfileResponse.class)
                .param("type", type).param("token", LoginHelper.getInstance().getAccessToken());
    }

    /** The signed-in player's profile. */
    public static Request<Responses.ProfileResponse> forSelf(String type) {
        // "me" is passed as-is, so the path is the same as for a null member in
        // getProfileArticles.
        return forMember(type, "me");
    }

    public static Request<Responses.VideoInfo> getVideoInfo(String vid) {
        return new Request<>("/cafes/" + SdkConfig.getCafeId() + "/videos/" + vid, Responses.VideoInfo.class);
    }

    public static Request<Responses.MenusResponse> getMenus() {
        // Every menu of the cafe, in one answer.
        return new Request<>("/cafes/" + SdkConfig.getCafeId() + "/menus", Responses.MenusResponse.class);
    }
}
