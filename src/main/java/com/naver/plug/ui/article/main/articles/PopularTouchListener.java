/*
 * On each custom touch from the popular strip, asks the strip's parents not to intercept the touch
 * stream. The strip then keeps the gesture instead of the vertical list or refresh layout taking
 * it.
 */
package com.naver.plug.ui.article.main.articles;

import com.naver.plug.cafe.ui.widget.HorizontalListView;

final class PopularTouchListener implements HorizontalListView.OnCustomTouchEventListener {
    private final ArticlesMainPresenter presenter;

    private PopularTouchListener(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static HorizontalListView.OnCustomTouchEventListener create(ArticlesMainPresenter presenter) {
        return new PopularTouchListener(presenter);
    }

    @Override
    public void onCustomTouch() {
        presenter.popularList.requestDisallowInterceptTouchEvent(true);
    }
}
