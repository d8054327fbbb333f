/*
 * Click handler for the back control; a single shared stateless instance is handed out, and each
 * click asks the tab navigator to go back.
 */
package com.naver.plug.ui.article.profile.articles;

import android.view.View;

import com.naver.plug.cafe.ui.tabs.TabNavigator;

final class BackClickListener implements View.OnClickListener{
    private static final BackClickListener INSTANCE = new BackClickListener();
    private BackClickListener(){}

    public static View.OnClickListener getInstance(){
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        TabNavigator.goBack();
    }
}
