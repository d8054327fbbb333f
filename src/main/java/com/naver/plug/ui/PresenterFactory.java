package com.naver.plug.ui;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.util.UserSession;
import com.naver.plug.ui.article.detail.cafe.ArticleDetailPresenter;
import com.naver.plug.ui.popup.GamePopupFragment;
import com.naver.plug.ui.article.individual.ArticlesBoardContract;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.individual.board.ArticlesBoardPresenter;
import com.naver.plug.ui.article.individual.boardmenu.IndividualArticlesBoardPresenter;
import com.naver.plug.ui.article.main.ArticlesMainFragmentPresenter;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.naver.plug.ui.article.main.articles.ArticlesMainPresenter;
import com.naver.plug.ui.article.profile.ProfileArticlesContract;
import com.naver.plug.ui.article.profile.ProfileArticlesFragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;
import com.naver.plug.ui.profile.ProfileMainPresenter;
import com.naver.plug.ui.profile.main.ProfileMainPresenterImpl;

/** Picks each screen's presenter by the SDK's mode (SdkConfig: cafe or lounge). */
public final class PresenterFactory {
    private PresenterFactory() {
    }

    /** A menu's board: the cafe's articles, or the lounge's posts. */
    public static ArticlesBoardContract create(IndividualArticlesBoardFragmentView view) {
        // When SdkConfig.isPlugSdk() is true the first presenter is used, otherwise the second.
        // The same test decides in each factory below.
        return SdkConfig.isPlugSdk() ? IndividualArticlesBoardPresenter.create(view) : ArticlesBoardPresenter.create(view);
    }

    /** A member's list: the cafe's articles, or the lounge's posts. */
    public static ProfileArticlesContract create(ProfileArticlesFragmentView view) {
        return SdkConfig.isPlugSdk() ? com.naver.plug.ui.article.profile.moot.ProfileArticlesPresenter.create(view)
                : com.naver.plug.ui.article.profile.articles.ProfileArticlesPresenter.create(view);
    }

    /** The profile tab: the cafe member's, or the lounge member's. */
    public static ProfileMainPresenter create(ProfileMainFragmentView view) {
        return SdkConfig.isPlugSdk() ? ProfileMainPresenterImpl.create(view)
                : com.naver.plug.ui.profile.presenter.ProfileMainPresenter.create(view);
    }

    /** A game popup shows the first article of its popup. */
    public static ArticleDetailPresenter create(GamePopupFragment popup) {
        // The popup's "index" argument picks its entry in the session's popup response, and
        // Bundle.getInt gives 0 when the argument is absent.
        int index = popup.getArguments().getInt("index");
        // Only the entry's first detail is used; get(0) throws if that list is empty.
        return new ArticleDetailPresenter(popup.getView(), UserSession.getInstance().getPopupResponse().data.get(index).details.get(0));
    }

    /** The home is the cafe's article list in both modes. */
    public static ArticlesMainFragmentPresenter create(ArticlesMainFragmentView view) {
        // No mode test here: both modes get the same presenter.
        return ArticlesMainPresenter.create(view);
    }
}
