/*
 * Click listener for the header's menu-list button, set in setupMenuButton. Each click asks the
 * presenter to show the board dialog for its current menuId.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import android.view.View;

final class MenuButtonClickListener implements View.OnClickListener {

    private final IndividualArticlesBoardPresenter presenter;

    private MenuButtonClickListener(IndividualArticlesBoardPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener of(IndividualArticlesBoardPresenter presenter) {
        return new MenuButtonClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.showMenuDialog();
    }
}
