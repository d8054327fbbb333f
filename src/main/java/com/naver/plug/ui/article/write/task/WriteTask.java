package com.naver.plug.ui.article.write.task;

/** Posting an article; its lists hear of a written one on the bus. */
public final class WriteTask {
    private WriteTask() {
    }

    public static class ArticleWrittenEvent {
        public final int boardId;

        public ArticleWrittenEvent(int boardId) {
            this.boardId = boardId;
        }
    }
}
