/*
 * Hosts the profile tab: it inflates the layout, creates its presenter, and calls init on the
 * first show, onShow on later ones and onPause on hide. The presenter reads which profile to load
 * from the arguments and reports back through the message, error, content and loading methods.
 */
package com.naver.plug.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.base.PlugFragmentView;

/** The profile tab: the signed-in player's profile, or another member's (argument com.naver.glink.OTHER_USER_ID). */
public class ProfileMainFragmentView extends PlugFragmentView {
    private final ProfileMainPresenter presenter;
    private boolean viewsSetUp;

    public ProfileMainFragmentView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_profile_main, this, true);
        presenter = PresenterFactory.create(this);
    }

    public boolean isOtherMemberProfile() {
        return getOtherMemberUserId() != null;
    }

    public String getOtherMemberUserId() {
        // Null arguments or a missing key both mean the player's own profile.
        return getArguments() == null ? null : getArguments().getString("com.naver.glink.OTHER_USER_ID");
    }

    /** A member's live broadcasts are not part of this plug: no profile is a live one. */
    public boolean isLiveProfile() {
        return false;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public void showError(PlugError plugError) {
        showMessage(plugError.errorMessage);
    }

    public void showMessage(String message) {
        TextView messageView = findViewById(R.id.error_message);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        // Any message also ends loading, so the spinner does not stay under the text.
        hideLoading();
    }

    public void showMessageResource(int message) {
        showMessage(getString(message));
    }

    public void showContent() {
        findViewById(R.id.error_message).setVisibility(View.GONE);
        // Showing content clears an earlier message and the loading indicator together.
        hideLoading();
    }

    public void hideLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        // viewsSetUp limits init to the first show of this instance.
        if (!viewsSetUp) {
            viewsSetUp = true;
            presenter.init();
        } else {
            presenter.onShow();
        }
    }

    @Override
    public void onHide() {
        presenter.onPause();
    }
}
