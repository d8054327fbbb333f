package com.naver.plug.moot.model.comment;

/** A comment on a lounge post; one deleted (by its writer, or forced by the lounge) shows as deleted. */
public class Comment {
    long commentNo;
    long postNo;
    String writerNickname;
    String content;
    boolean deleted;
    boolean forcedDeletion;
    /**
     * deleted, forcedDeletion and userDeletion each come from the server separately.
     */
    boolean userDeletion;

    public long getCommentNo() {
        return commentNo;
    }

    public long getPostNo() {
        return postNo;
    }

    public String getWriterNickname() {
        return writerNickname;
    }

    public String getText() {
        return content;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isForcedDeletion() {
        return forcedDeletion;
    }

    public boolean isUserDeletion() {
        return userDeletion;
    }

    /**
     * Changes only this flag. isDeleted keeps the server's value.
     */
    public void setUserDeletion(boolean userDeletion) {
        this.userDeletion = userDeletion;
    }
}
