/*
 * Switches the presenter to the menu picked in the picker opened from the menu name. It reaches
 * the presenter through the click listener that created it.
 */
package com.naver.plug.ui.article.individual.board;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuArticlesNavigator;

final class MenuNameSelectListener implements MenuArticlesNavigator.OnMenuSelectedListener {
    private final MenuNameClickListener listener;

    private MenuNameSelectListener(MenuNameClickListener listener) {
        this.listener = listener;
    }

    public static MenuArticlesNavigator.OnMenuSelectedListener create(MenuNameClickListener listener) {
        return new MenuNameSelectListener(listener);
    }

    @Override
    public void onMenuSelected(Menu menu) {
        // setMenuId skips the reload when the same menu is picked while rows are shown; picking a
        // different id reloads through loadMenuSetting.
        listener.presenter.setMenuId(menu.getMenuId());
    }
}
