package com.naver.plug.cafe.ui.articles;

import android.view.View;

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
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                TabNavigator.goBack();
            }
        });
    }

    /** Shows the button and hands its taps to the listener; `menuId` is the menu the player writes in (0: chosen later). */
    public static void setUp(View button, final int menuId, final OnWriteClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setTag(menuId);
        button.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onWriteClick();
            }
        });
    }
}
