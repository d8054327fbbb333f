/*
 * Takes the result of the login flow that ProfileRequestListener starts. Success clears any
 * overlays and schedules a reload; failure shows either a network message or the cafe info
 * overlay.
 */
package com.naver.plug.ui.profile.presenter;

import android.view.View;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.R;
import com.naver.plug.core.network.NetworkUtils;

final class LoggedInCallback implements Glink.OnLoggedInListener {
    private final ProfileRequestListener listener;

    private LoggedInCallback(ProfileRequestListener listener) {
        this.listener = listener;
    }

    public static Glink.OnLoggedInListener create(ProfileRequestListener listener) {
        return new LoggedInCallback(listener);
    }

    @Override
    public void onLoggedIn(boolean success) {
        if (success) {
            listener.presenter.hideCafeViews();
            listener.presenter.refresh();
        } else {
            // A failed login while offline only shows the network error. When online, the swipe
            // layout is hidden and the cafe info overlay takes its place.
            if (!NetworkUtils.isConnected(listener.presenter.fragmentView.getContext())) {
                listener.presenter.fragmentView.showMessageResource(R.string.network_error);
            } else {
                listener.presenter.refreshLayout.setVisibility(View.GONE);
                listener.presenter.showCafeInfo();
            }
        }
    }
}
