/*
 * Stateless singleton given to ArticleWriteButtons.setUp; on a write tap it only logs the
 * post-click statistic through ArticlesBoardPresenter.logPostClick.
 */
package com.naver.plug.ui.article.individual.board;

import com.naver.plug.cafe.ui.articles.ArticleWriteButtons;

final class WriteButtonListener implements ArticleWriteButtons.OnWriteClickListener {
    private static final WriteButtonListener INSTANCE = new WriteButtonListener();

    private WriteButtonListener() {
    }

    public static ArticleWriteButtons.OnWriteClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onWriteClick() {
        ArticlesBoardPresenter.logPostClick();
    }
}
