package com.naver.plug.cafe.api;

import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.core.api.Response;

import java.util.List;

/** The cafe API's answers. */
public final class Responses {
    private Responses() {
    }

    /** The cafe: its type, the popular strip and the special menus (-1: the cafe has none). */
    public static class CafeInfoResponse extends Response {
        public String cafeType;
        public String cafeName;
        public boolean popularArticle;
        public boolean hasNewNoticeArticle;
        public boolean hasNewEventArticle;
        /**
         * -1 stays when the answer names no such menu.
         */
        public int noticeMenuId = -1;
        public int eventMenuId = -1;
        public int tipMenuId = -1;

        /** A restricted cafe ("R") shows no visits or counts. */
        public boolean isRestricted() {
            // Only the exact "R"; a null type is not restricted.
            return "R".equals(cafeType);
        }
    }

    /** A page of articles; `menu` is the menu they belong to (none for all articles). */
    public static class ArticlesResponse extends Response {
        public List<Article> articles;
        public Menu menu;
        public Metadata metadata;

        public static class Metadata {
            public int totalCount;
            public int page;
            /**
             * Flag of page-based paging; lastPage belongs to the offset API.
             */
            public boolean isLastPage;
            /** The offset API's paging (SdkConfig.isOffsetApi): where the next page starts (-1: none), and whether this is the last. */
            public int nextOffset;
            public boolean lastPage;
        }
    }

    /** A cafe member's profile: picture, nickname, level, visits and the counts of their lists. */
    public static class ProfileResponse extends Response {
        public String memberId;
        public String profileImage;
        public String nickname;
        public String memberLevelName;
        public int visitCount;
        public Count count;
        public boolean live;

        public static class Count {
            public int write;
            public int comment;
            public int like;
            /**
             * The count of the live list, apart from the live flag above.
             */
            public int live;
        }
    }

    /** The cafe's game popups: each with its id, whether the player may stop it, and the articles it shows. */
    public static class PopupResponse extends Response {
        public List<PopupItem> data;

        public static class PopupItem {
            public int id;
            public boolean stopOption;
            /**
             * The ids of the articles the popup shows, in order.
             */
            public List<Integer> details;
        }
    }

    /** A long comment's whole text. */
    public static class CommentContentResponse extends Response {
        public String result;
    }

    /** A cafe video: whether its encoding is complete, and then the URL that plays it. */
    public static class VideoInfo extends Response {
        public boolean isEncodingComplete;
        /**
         * Only meaningful once isEncodingComplete is true.
         */
        public String playUrl;
    }

    public static class DeleteArticleResponse extends Response {
        public int articleId;
    }

    public static class MenusResponse extends Response {
        public List<Menu> menus;
    }
}
