/*
 * Handles taps on the popular-articles strip. An item with an article opens that article, and an
 * item without one opens the article list. Rows that are not PopularItem are ignored.
 */
package com.naver.plug.ui.article.main.articles;

import android.view.View;
import android.widget.AdapterView;

import com.naver.plug.cafe.ui.articles.PopularArticlesAdapter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;

final class PopularItemClickListener implements AdapterView.OnItemClickListener {
    private final ArticlesMainPresenter presenter;

    private PopularItemClickListener(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static AdapterView.OnItemClickListener create(ArticlesMainPresenter presenter) {
        return new PopularItemClickListener(presenter);
    }

    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {
        // The item is read from presenter.popularList rather than the l argument. This listener is
        // only installed on that strip, so both refer to the same list.
        if (presenter.popularList.getItemAtPosition(position) instanceof PopularArticlesAdapter.PopularItem) {
            PopularArticlesAdapter.PopularItem item = (PopularArticlesAdapter.PopularItem) presenter.popularList.getItemAtPosition(position);

            if (item.article != null) {
                TabNavigator.openArticle(item.article.articleId);
            } else {
                TabNavigator.showArticleList(false);
            }
        }
    }
}
