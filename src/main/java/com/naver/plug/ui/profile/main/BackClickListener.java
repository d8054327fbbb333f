/*
 * Shared click handler that steps the tab navigator back; one instance is reused because it holds
 * no state.
 */
package com.naver.plug.ui.profile.main;

import android.view.View;

import com.naver.plug.cafe.ui.tabs.TabNavigator;

final class BackClickListener implements View.OnClickListener {
    private static final BackClickListener instance = new BackClickListener();

    private BackClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        TabNavigator.goBack();
    }
}
