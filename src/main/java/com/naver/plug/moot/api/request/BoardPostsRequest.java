package com.naver.plug.moot.api.request;

import com.android.volley.Response;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.moot.api.response.MootResponses;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

/** The lounge's post lists. */
public final class BoardPostsRequest {
    private BoardPostsRequest() {
    }

    /** A page of the posts at `path` (the lounge's, a board's, or a member's lists); `params` names the page. */
    public static MootRequest<MootResponses.MootBoardPostsResponse> getPosts(String path, Map<String, String> params,
                                                                              Response.Listener listener, ErrorListener errorListener) {
        // params are passed as given.
        return new MootRequest<>(path, params, MootResponses.MootBoardPostsResponse.class, listener, errorListener);
    }

    /** A page of the posts that hold `query`. */
    public static MootRequest<MootResponses.MootBoardPostsResponse> searchPosts(String path, String query, Map<String, String> params,
                                                                                 Response.Listener listener, ErrorListener errorListener) {
        // Copied so the caller's map is never changed; params must not be null, and "query"
        // overrides any query already in it.
        Map<String, String> withQuery = new HashMap<>(params);
        withQuery.put("query", query);
        return new MootRequest<>(path, withQuery, MootResponses.MootBoardPostsResponse.class, listener, errorListener);
    }

    /** A lounge member's profile (the signed-in player's token goes with it). */
    public static MootRequest<MootResponses.MootLoungeUserResponse> requestLoungeUser(int userNo, Response.Listener listener, ErrorListener errorListener) {
        // The token is read at call time; a player who signs in later needs a new request.
        return new MootRequest<>("/lounges/" + SdkConfig.lounge().getLoungeId() + "/users/" + userNo,
                Collections.singletonMap("token", LoginHelper.getInstance().getAccessToken()), MootResponses.MootLoungeUserResponse.class, listener, errorListener);
    }

    /** The machine translation of a post's subject and texts. */
    public static MootRequest<MootResponses.MootTranslatePost> translatePost(long postNo, Response.Listener listener, ErrorListener errorListener) {
        // No parameters; only the post number in the path picks the post.
        return new MootRequest<>("/lounges/" + SdkConfig.lounge().getLoungeId() + "/posts/" + postNo + "/translation", null,
                MootResponses.MootTranslatePost.class, listener, errorListener);
    }

    /** The machine translation of a text (a comment's). */
    public static MootRequest<MootResponses.MootTranslateText> translateText(String text, Response.Listener listener, ErrorListener errorListener) {
        // The text goes as a parameter, not in the path.
        return new MootRequest<>("/translate", Collections.singletonMap("text", text), MootResponses.MootTranslateText.class, listener, errorListener);
    }

    /** A play key for a lounge video. */
    public static MootRequest<MootResponses.MootVideoPlayKey> requestVideoPlayKey(String videoId, Response.Listener listener, ErrorListener errorListener) {
        // videoId is put into the path as is.
        return new MootRequest<>("/lounges/" + SdkConfig.lounge().getLoungeId() + "/videos/" + videoId + "/playKey", null,
                MootResponses.MootVideoPlayKey.class, listener, errorListener);
    }

    /** The SOS service and upload key for the signed-in member's videos. */
    public static MootRequest<MootResponses.MootVideoToken> requestVideoToken(Response.Listener listener, ErrorListener errorListener) {
        // The token is read at call time; the response carries the SOS service and upload key.
        return new MootRequest<>("/lounges/" + SdkConfig.lounge().getLoungeId() + "/videos/token",
                Collections.singletonMap("token", LoginHelper.getInstance().getAccessToken()), MootResponses.MootVideoToken.class, listener, errorListener);
    }
}
