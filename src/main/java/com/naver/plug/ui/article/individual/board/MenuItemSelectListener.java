/*
 * Stateless singleton that handles a menu picked from the menu list button by opening that menu
 * through TabNavigator with the flags true and false, rather than changing the current presenter's
 * board in place.
 */
package com.naver.plug.ui.article.individual.board;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuArticlesNavigator;
import com.naver.plug.cafe.ui.tabs.TabNavigator;

final class MenuItemSelectListener implements MenuArticlesNavigator.OnMenuSelectedListener {
    /**
     * Created eagerly and shared, since it holds no state.
     */
    private static final MenuItemSelectListener INSTANCE = new MenuItemSelectListener();

    private MenuItemSelectListener() {
    }

    public static MenuArticlesNavigator.OnMenuSelectedListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onMenuSelected(Menu menu) {
        TabNavigator.openMenu(menu.getMenuId(), true, false);
    }
}
