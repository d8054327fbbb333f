/*
 * Declares what the cafe home view calls on its presenter: setup on first show, reappearance,
 * resume and pause, and row clicks, plus article loading and menu-click logging.
 */
package com.naver.plug.ui.article.main;

import android.view.View;
import android.widget.ListView;

import com.naver.plug.cafe.ui.articles.ArticlesAdapter;

/** What the cafe home screen asks of its presenter. */
public interface ArticlesMainFragmentPresenter {
    void setUpViews();

    void onResume();

    void onPause();

    void onItemClick(ListView l, View v, int position, long id);

    void loadArticles();

    void onVisible();

    void sendMenuClickLog(ArticlesAdapter.MenuItem menuItem);
}
