/*
 * Runs 300 ms after each presenter refresh. It fetches cafe info and hands it to loadProfile,
 * whose binding steps use it to decide whether counts and visit details are hidden. Request
 * failures go to the fragment's error display.
 */
package com.naver.plug.ui.profile.presenter;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.CafeInfoRequest;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;

final class ProfileLoadRunnable implements Runnable {
    private final ProfileMainPresenter presenter;

    private ProfileLoadRunnable(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ProfileMainPresenter presenter) {
        return new ProfileLoadRunnable(presenter);
    }

    @Override
    public void run() {
        CafeInfoRequest.request(presenter.fragmentView.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response result) {
                // Responses of any other type are dropped, so no profile request is made and the
                // screen keeps its current state.
                if (result instanceof Responses.CafeInfoResponse) {
                    presenter.loadProfile((Responses.CafeInfoResponse) result);
                }
            }

            @Override
            public void onFailure(PlugError error) {
                presenter.fragmentView.showError(error);
            }
        });
    }
}
