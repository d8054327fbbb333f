package com.naver.plug.cafe.ui.input;

/** The comment input; the lists hear of a posted comment on the bus. */
public final class CommentInputPresenter {
    private CommentInputPresenter() {
    }

    /**
     * Carries whether posting worked and the id of the article the comment went to, so a list can
     * tell whether its article changed.
     */
    public static class CommentPostedEvent {
        public final Result result;
        public final Comment comment;

        public CommentPostedEvent(Result result, Comment comment) {
            this.result = result;
            this.comment = comment;
        }

        public static class Result {
            public boolean success;
        }

        public static class Comment {
            public int articleId;
        }
    }
}
