package com.naver.plug.ui.article.profile;

import android.view.View;
import android.widget.ListView;

/** The presenter of a member's article list (cafe) or post list (lounge). */
public interface ProfileArticlesContract {
    /**
     * Runs once, on the screen's first show; this screen has no resume or pause.
     */
    void init();

    void refresh();

    void onArticleClick(ListView listView, View view, int position, long id);
}
