/*
 * Reacts to a new menu choice. It either keeps the scroll position or resets the list, maps the
 * checked button to a menu id using the cafe info captured at creation, then starts loading that
 * menu and logs the scene entry.
 */
package com.naver.plug.ui.article.main.articles;

import android.widget.RadioGroup;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.tabs.TabNavigator;

final class MenuCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final ArticlesMainPresenter presenter;
    private final Responses.CafeInfoResponse response;

    private MenuCheckedChangeListener(ArticlesMainPresenter presenter, Responses.CafeInfoResponse response) {
        this.presenter = presenter;
        this.response = response;
    }

    public static RadioGroup.OnCheckedChangeListener create(ArticlesMainPresenter presenter, Responses.CafeInfoResponse response) {
        return new MenuCheckedChangeListener(presenter, response);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        presenter.restoreScroll = false;
        presenter.savedScrollTop = 0;
        // If articles exist and the header is still the first child on screen, restoreScroll
        // follows the SDK setting. A header top of, say, -120 px is saved. A top of 0 saves
        // nothing, which leads ArticlesLoadCallback to smooth-scroll instead.
        if (presenter.articlesAdapter.getCount() > 0 && presenter.fragmentView.getListView().getChildAt(0) == presenter.headerLayout) {
            presenter.restoreScroll = SdkConfig.isRestoreScrollEnabled();
            if (presenter.headerLayout.getTop() != 0) {
                presenter.savedScrollTop = presenter.headerLayout.getTop();
            }
        } else {
            // Otherwise the list is emptied and the selector is returned from the pinned area to
            // the header.
            presenter.articlesAdapter.clear();
            presenter.scrollLayout.detachPinnedView(presenter.menuView);
            if (presenter.menuView.getParent() == null) {
                presenter.headerLayout.addView(presenter.menuView);
            }
        }
        presenter.updateMenuId(checkedId, response);

        // ArticlesLoadCallback hides this progress when the load finishes.
        TabNavigator.showProgress();

        presenter.articlesAdapter.loadMenu(presenter.menuId, false);
        presenter.sendSceneEnterLog();
    }
}
