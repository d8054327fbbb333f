package com.naver.plug.cafe.api.requests.comment.model;

import com.naver.plug.core.api.Response;

import java.util.List;

/** A page of an article's comments (the newest page first), each with its replies, and how many the article shows. */
public class CommentList extends Response {
    public Comment parent;
    public CommentCount count;
    public List<Comment> commentList;
    public PageModel pageModel;
    public int page;

    public static class PageModel {
        public int prevPage;
    }

    public List<Comment> getTopLevelComments() {
        return commentList;
    }

    /** The page of the comments before these. */
    public int getNextPage() {
        // Pages run from the newest, so the next page number holds older comments.
        return page + 1;
    }
}
