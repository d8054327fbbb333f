/*
 * Logs a post-click event when a write button is pressed. presenter.sendPostClickLog picks the
 * event from the menu radio button that is currently checked.
 */
package com.naver.plug.ui.article.main.articles;

import com.naver.plug.cafe.ui.articles.ArticleWriteButtons;

final class WriteButtonClickListener implements ArticleWriteButtons.OnWriteClickListener {
    private final ArticlesMainPresenter presenter;

    private WriteButtonClickListener(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static ArticleWriteButtons.OnWriteClickListener create(ArticlesMainPresenter presenter) {
        return new WriteButtonClickListener(presenter);
    }

    @Override
    public void onWriteClick() {
        presenter.sendPostClickLog();
    }
}
