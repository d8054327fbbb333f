/*
 * Turns pull-to-refresh off while the horizontal popular strip is scrolling and back on once it is
 * idle. This way a sideways drag on the strip cannot start a refresh.
 */
package com.naver.plug.ui.article.main.articles;

import com.naver.plug.cafe.ui.widget.HorizontalListView;

final class PopularScrollStateListener implements HorizontalListView.OnScrollStateChangedListener {
    private final ArticlesMainPresenter presenter;

    private PopularScrollStateListener(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static HorizontalListView.OnScrollStateChangedListener create(ArticlesMainPresenter presenter) {
        return new PopularScrollStateListener(presenter);
    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {
        if(scrollState == ScrollState.SCROLL_STATE_IDLE) {
            presenter.refreshLayout.setEnabled(true);
        } else {
            presenter.refreshLayout.setEnabled(false);
        }
    };
}
