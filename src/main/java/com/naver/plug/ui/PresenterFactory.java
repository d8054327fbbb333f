package com.naver.plug.ui;

import com.naver.plug.ui.article.main.ArticlesMainFragmentPresenter;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.naver.plug.ui.article.main.articles.ArticlesMainPresenter;

/** Picks each screen's presenter by the SDK's mode (SdkConfig: cafe or lounge). */
public final class PresenterFactory {
    private PresenterFactory() {
    }

    /** The home is the cafe's article list in both modes. */
    public static ArticlesMainFragmentPresenter create(ArticlesMainFragmentView view) {
        return ArticlesMainPresenter.create(view);
    }
}
