package com.naver.plug.ui;

import com.naver.plug.ui.article.individual.ArticlesBoardContract;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.individual.board.ArticlesBoardPresenter;
import com.naver.plug.ui.article.main.ArticlesMainFragmentPresenter;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.naver.plug.ui.article.main.articles.ArticlesMainPresenter;

/** Picks each screen's presenter by the SDK's mode (SdkConfig: cafe or lounge). */
public final class PresenterFactory {
    private PresenterFactory() {
    }

    /** A menu's board: the cafe's articles. */
    public static ArticlesBoardContract create(IndividualArticlesBoardFragmentView view) {
        return ArticlesBoardPresenter.create(view);
    }

    /** The home is the cafe's article list in both modes. */
    public static ArticlesMainFragmentPresenter create(ArticlesMainFragmentView view) {
        return ArticlesMainPresenter.create(view);
    }
}
