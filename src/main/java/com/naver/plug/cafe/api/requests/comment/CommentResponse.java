package com.naver.plug.cafe.api.requests.comment;

import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.cafe.api.requests.comment.model.CommentCount;
import com.naver.plug.core.api.Response;

/** A comment written or deleted, and the article's count after it. */
public class CommentResponse extends Response {
    public Result result;

    public static class Result {
        /**
         * The article's count after the change, as the footer shows it.
         */
        public CommentCount count;
        /**
         * The comment that was written or deleted.
         */
        public Comment comment;
    }
}
