package com.naver.plug.ui.article.individual;

import android.view.View;
import android.widget.ListView;

/** What a board screen asks of its presenter, the cafe's (a menu) or the lounge's (a board). */
public interface ArticlesBoardContract {
    /**
     * Runs once, on the screen's first show, and is followed by onResume.
     */
    void init();

    void onResume();

    void onPause();

    void loadMenuSetting();

    /**
     * Called from the list's click listener with the screen's own list view.
     */
    void onItemClick(ListView l, View v, int position, long id);
}
