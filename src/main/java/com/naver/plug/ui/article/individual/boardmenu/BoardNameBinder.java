/*
 * Fills the board-name label in the article list header once a board has been loaded. When the SDK
 * config allows switching menus, it also turns that label into a control that opens a menu picker.
 * The picker's choice goes back to the presenter through MenuSelectedCallback, so picking a menu
 * ends in selectMenu.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.ui.articles.MenuArticlesNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.ViewClickListener;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.articles.MenuBoardDialog;

final class BoardNameBinder implements MenuBoardDialog.OnBoardLoadedListener {

    private final IndividualArticlesBoardPresenter presenter;

    private final View headerView;

    private BoardNameBinder(IndividualArticlesBoardPresenter presenter, View headerView) {
        this.presenter = presenter;
        this.headerView = headerView;
    }

    public static MenuBoardDialog.OnBoardLoadedListener of(IndividualArticlesBoardPresenter presenter, View headerView) {
        return new BoardNameBinder(presenter, headerView);
    }

    @Override
    public void onBoardLoaded(Board board) {
        TextView boardName = (TextView) this.headerView.findViewById(R.id.menu_name);
        boardName.setText(board.getBoardName());

        // The arrow icon, its padding and the click handler are added only when switching is
        // allowed; otherwise the label stays plain text.
        if (SdkConfig.isMenuSwitchable()) {
            boardName.setCompoundDrawablePadding(DisplayUtils.dpToPx(6.f));
            boardName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cf_blt_arrow_down, 0);

            boardName.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // presenter.menuId is read when the click happens, not when the listener is
                    // built, so the picker opens for whatever menu is listed at that moment.
                    MenuArticlesNavigator.open(presenter.view.getContext(), presenter.menuId, MenuSelectedCallback.of(presenter));
                }
            });
        }
    }
}
