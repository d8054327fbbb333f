/*
 * Navigates back through TabNavigator on click; one stateless instance serves every caller.
 */
package com.naver.plug.ui.article.profile.moot;

import android.view.View;

import com.naver.plug.cafe.ui.tabs.TabNavigator;

final class ProfileBackClickListener implements View.OnClickListener {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final ProfileBackClickListener instance = new ProfileBackClickListener();

    private ProfileBackClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        TabNavigator.goBack();
    }
}
