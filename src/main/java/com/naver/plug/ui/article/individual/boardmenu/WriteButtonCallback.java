/*
 * Shared stateless listener for the write button set up by the presenter; a write click only logs
 * the others'-post click event through the presenter's static logger.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import com.naver.plug.cafe.ui.articles.ArticleWriteButtons;

final class WriteButtonCallback implements ArticleWriteButtons.OnWriteClickListener {

    private static final WriteButtonCallback INSTANCE = new WriteButtonCallback();

    private WriteButtonCallback() {

    }

    public static ArticleWriteButtons.OnWriteClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onWriteClick() {
        IndividualArticlesBoardPresenter.logOthersPostClick();
    }
}
