/*
 * Links the cafe info overlay to the presenter. When the overlay reports ready, the swipe layout
 * is shown again and both profile sections are hidden.
 */
package com.naver.plug.ui.profile.presenter;

import android.view.View;

import com.naver.plug.cafe.ui.profile.CafeInfoView;

final class CafeInfoCallback implements CafeInfoView.OnCafeInfoListener {
    private final ProfileMainPresenter presenter;

    private CafeInfoCallback(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static CafeInfoView.OnCafeInfoListener create(ProfileMainPresenter presenter) {
        return new CafeInfoCallback(presenter);
    }

    @Override
    public void onReady() {
        presenter.refreshLayout.setVisibility(View.VISIBLE);
        presenter.profileInfoLayout.setVisibility(View.GONE);
        presenter.articlesLayout.setVisibility(View.GONE);

        // Overlays must be removed before the reload so that a later showCafeInfo can add a fresh
        // one.
        presenter.hideCafeViews();
        presenter.refresh();
    }
}
