package com.naver.plug.cafe.model;

/** An article of the cafe as the lists show it. */
public class Article {
    public int articleId;
    public int menuId;
    public String subject;
    public String writerNickname;
    /**
     * In milliseconds, as the header formats it with DateFormat.
     */
    public long writeDate;
    public int readCount;
    /**
     * Shown in the header's info line after readCount.
     */
    public int commentCount;
    public String thumbnailUrl;
    /** In a member's liked list: when they liked it. */
    public String likedItDateTime;
}
