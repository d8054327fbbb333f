package com.naver.plug.cafe.api.requests;

/** Changes to an article; its lists hear of them on the bus. */
public final class ArticleRequests {
    private ArticleRequests() {
    }

    public static class ArticleChangedEvent {
        /**
         * The id of the article that changed; lists match their rows by it.
         */
        public final int articleId;

        public ArticleChangedEvent(int articleId) {
            this.articleId = articleId;
        }
    }
}
