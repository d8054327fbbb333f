/*
 * Opens the menu picker at the presenter's current menuId when the menu list button is clicked.
 * The shared MenuSelectListener handles the chosen menu.
 */
package com.naver.plug.ui.article.main.articles;

import android.view.View;

import com.naver.plug.cafe.ui.articles.MenuArticlesNavigator;
import com.naver.plug.cafe.util.ViewClickListener;

class MenuButtonClickListener extends ViewClickListener {

    final ArticlesMainPresenter presenter;

    MenuButtonClickListener(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViewClick(View v) {
        MenuArticlesNavigator.open(presenter.fragmentView.getContext(), presenter.menuId, MenuSelectListener.getInstance());
    }
}
