package com.naver.plug.ui.profile.presenter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.PlugResources;
import com.naver.plug.cafe.api.requests.CafeInfoRequest;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;

final class CopyrightRunnable implements Runnable {
    private final ProfileMainPresenter presenter;

    private CopyrightRunnable(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ProfileMainPresenter presenter) {
        return new CopyrightRunnable(presenter);
    }

    @Override
    public void run() {
        final ImageView ivCopyright = (ImageView) presenter.fragmentView.findViewById(R.id.copyright);
        Object copyright;
        // Plug SDK builds use the bundled logo resource and other builds load a remote gray logo;
        // Glide accepts either kind of model.
        copyright = SdkConfig.isPlugSdk() ? PlugResources.COPYRIGHT_LOGO : "https://cdn.example/static/m/plug/default/cafelogo_gray.png";
        Glide.with(presenter.fragmentView.getContext())
                .asBitmap()
                .load(copyright)
                .fitCenter()
                .into(ivCopyright);

        presenter.applyImageSizes(presenter.fragmentView);

        // The response body is ignored here. Success only calls checkLoginAndLoad, which requests
        // cafe info again with its own listener, and failure goes to the fragment's error display.
        CafeInfoRequest.request(presenter.fragmentView.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response result) {
                presenter.checkLoginAndLoad();
            }

            @Override
            public void onFailure(PlugError error) {
                presenter.fragmentView.showError(error);
            }
        });
    }
}
