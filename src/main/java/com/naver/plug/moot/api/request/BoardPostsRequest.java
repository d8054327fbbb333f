package com.naver.plug.moot.api.request;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

import java.util.HashMap;
import java.util.Map;

/** The lounge's post lists. */
public final class BoardPostsRequest {
    private BoardPostsRequest() {
    }

    /** A page of the posts at `path` (the lounge's or a board's); `params` names the page. */
    public static MootRequest<MootResponses.MootBoardPostsResponse> getPosts(String path, Map<String, String> params,
                                                                              Response.Listener listener, MootErrorListener errorListener) {
        return new MootRequest<>(path, params, MootResponses.MootBoardPostsResponse.class, listener, errorListener);
    }

    /** A page of the posts that hold `query`. */
    public static MootRequest<MootResponses.MootBoardPostsResponse> searchPosts(String path, String query, Map<String, String> params,
                                                                                 Response.Listener listener, MootErrorListener errorListener) {
        Map<String, String> withQuery = new HashMap<>(params);
        withQuery.put("query", query);
        return new MootRequest<>(path, withQuery, MootResponses.MootBoardPostsResponse.class, listener, errorListener);
    }
}
