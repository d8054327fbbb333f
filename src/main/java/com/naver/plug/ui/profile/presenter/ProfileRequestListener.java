/*
 * Handles the cafe info response requested by checkLoginAndLoad and picks the next step: start a
 * non-cancelable login, report no network, or clear the overlays and reload. LoggedInCallback also
 * reads its presenter field.
 */
package com.naver.plug.ui.profile.presenter;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.core.network.NetworkUtils;

class ProfileRequestListener extends RequestListener<Response> {
    final ProfileMainPresenter presenter;

    ProfileRequestListener(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Response result) {
        // Responses of any other type do nothing.
        if (result instanceof Responses.CafeInfoResponse) {
            // The login check comes before the network check, and the login result arrives in
            // LoggedInCallback rather than here.
            if (!LoginHelper.getInstance().isLogin(presenter.fragmentView.getContext())) {
                LoginHelper.getInstance().builder(presenter.fragmentView.getContext(), LoggedInCallback.create(this))
                        .setCancelable(false).start();
            } else if (!NetworkUtils.isConnected(presenter.fragmentView.getContext())) {
                presenter.fragmentView.showMessageResource(R.string.network_error);
            } else {
                presenter.hideCafeViews();
                presenter.refresh();
            }
        }
    }

    @Override
    public void onFailure(PlugError error) {
        presenter.fragmentView.showError(error);
    }
}
