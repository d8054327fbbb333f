package com.naver.plug.moot.api.response;

import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.lounge.Board;

import java.util.List;

/** The lounge API's answers. */
public final class MootResponses {
    private MootResponses() {
    }

    /** A page of posts and where the next page starts. */
    public static class MootBoardPostsResponse {
        public List<Post> data;
        public Paging paging;
    }

    public static class MootBoardsResponse {
        public List<Board> data;
    }
}
