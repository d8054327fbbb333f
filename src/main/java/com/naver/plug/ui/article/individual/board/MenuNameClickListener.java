/*
 * Handles a tap on the menu name, which bindMenuHeader wires only when menus are switchable. It
 * opens the same picker, but the choice goes to a MenuNameSelectListener that switches the board
 * in place.
 */
package com.naver.plug.ui.article.individual.board;

import android.view.View;

import com.naver.plug.cafe.ui.articles.MenuArticlesNavigator;
import com.naver.plug.cafe.util.ViewClickListener;

class MenuNameClickListener extends ViewClickListener {
    /**
     * Package-private so the MenuNameSelectListener created here can reach the presenter.
     */
    final ArticlesBoardPresenter presenter;

    MenuNameClickListener(ArticlesBoardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViewClick(View view) {
        MenuArticlesNavigator.open(
                presenter.fragmentView.getContext(),
                presenter.menuId,
                MenuNameSelectListener.create(this));
    }
}
