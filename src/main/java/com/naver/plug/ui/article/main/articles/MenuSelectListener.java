/*
 * Shared stateless listener that opens the picked menu through TabNavigator. A single instance
 * serves every MenuButtonClickListener.
 */
package com.naver.plug.ui.article.main.articles;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuArticlesNavigator;
import com.naver.plug.cafe.ui.tabs.TabNavigator;

final class MenuSelectListener implements MenuArticlesNavigator.OnMenuSelectedListener {
    private static final MenuSelectListener INSTANCE = new MenuSelectListener();

    private MenuSelectListener() {
    }

    public static MenuArticlesNavigator.OnMenuSelectedListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onMenuSelected(Menu menu) {
        // Only the menu's id is passed on.
        TabNavigator.openMenu(menu.getMenuId(), true, false);
    }
}
