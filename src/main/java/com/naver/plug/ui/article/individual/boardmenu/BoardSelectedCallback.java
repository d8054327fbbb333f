/*
 * Shared stateless listener for a board picked in the board dialog: it opens that board's menu
 * tab, with the long board number cast to int before navigation.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.articles.MenuBoardDialog;

final class BoardSelectedCallback implements MenuBoardDialog.OnBoardSelectedListener {

    private static final BoardSelectedCallback INSTANCE = new BoardSelectedCallback();

    private BoardSelectedCallback() {

    }

    public static MenuBoardDialog.OnBoardSelectedListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onBoardSelected(Board board) {
        TabNavigator.openMenu((int)board.getBoardNo(), true, false);
    }
}
