/*
 * Menu-selection listener that forwards the chosen Menu to ArticleSearchView.onMenuSelected for
 * its search view. create returns it typed as the navigator's OnMenuSelectedListener, so callers
 * see only that interface.
 */
package com.naver.plug.ui.search.article;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuArticlesNavigator;

final class MenuSelectCallback implements MenuArticlesNavigator.OnMenuSelectedListener {
    private final ArticleSearchView outer;

    private MenuSelectCallback(ArticleSearchView outer) {
        this.outer = outer;
    }

    public static MenuArticlesNavigator.OnMenuSelectedListener create(ArticleSearchView outer) {
        return new MenuSelectCallback(outer);
    }

    @Override
    public void onMenuSelected(Menu menu) {
        ArticleSearchView.onMenuSelected(outer, menu);
    }
}
