package com.naver.plug.cafe.api.requests.comment.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A comment, or a reply (it has a parent); a long one comes cut, its whole text under its content key. */
public class Comment {
    public int commentNo;
    public int replyCount;
    public boolean deleted;
    public int parentCommentNo;
    public String writerNickname;
    public long writeDate;
    /**
     * This is cut text when contentKey is set; DetailRequests.getCommentContent fetches the whole
     * text.
     */
    String content;
    String contentKey;
    List<Comment> replies;

    public String getContent() {
        return content;
    }

    public String getContentKey() {
        return contentKey;
    }

    /** What stands before the whole text when it is shown: a reply names the comment's writer. */
    public List<String> getPrefixes() {
        return Collections.emptyList();
    }

    public List<Comment> getReplies() {
        // Never null: with no replies it returns a fresh empty list, so adding to it changes
        // nothing here.
        return replies == null ? new ArrayList<>() : replies;
    }

    public boolean isRemoved() {
        return deleted;
    }

    public boolean isReply() {
        // 0 stands for no parent, that is a top-level comment.
        return parentCommentNo != 0;
    }
}
