package com.naver.plug.cafe.ui.articles;

import android.view.View;

import com.naver.plug.cafe.ui.article.ArticleActions;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.ViewClickListener;

/** The write button of an article list. */
public final class ArticleWriteButtons {

    public interface OnWriteClickListener {
        void onWriteClick();
    }

    private ArticleWriteButtons() {
    }

    /** The back button of a screen opened over another: shown only then, it goes back. */
    public static void setBackButton(View button, boolean show) {
        // The click listener is set even while hidden, so showing the button later needs no second
        // setup.
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                TabNavigator.goBack();
            }
        });
    }

    /** Shows the button; a tap is told to the listener and opens the writing page of the menu (0: the player picks one). */
    public static void setUp(View button, final int menuId, final OnWriteClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The listener hears of the tap before the writing page opens, and it must not be
                // null.
                listener.onWriteClick();
                // With menuId 0, the player picks the menu on the writing page.
                ArticleActions.openWritingPage(v.getContext(), menuId);
            }
        });
    }
}
