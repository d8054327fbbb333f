/*
 * Carries the menu picked in the picker back to the presenter. The chosen menu's id goes to
 * selectMenu, which skips the reload when that menu is already listed with posts and otherwise
 * loads it.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuArticlesNavigator;

final class MenuSelectedCallback implements MenuArticlesNavigator.OnMenuSelectedListener {

    private final IndividualArticlesBoardPresenter listener;

    private MenuSelectedCallback(IndividualArticlesBoardPresenter listener) {
        this.listener = listener;
    }

    public static MenuArticlesNavigator.OnMenuSelectedListener of(IndividualArticlesBoardPresenter listener) {
        return new MenuSelectedCallback(listener);
    }

    @Override
    public void onMenuSelected(Menu menu) {
        listener.selectMenu(menu.getMenuId());
    }
}
