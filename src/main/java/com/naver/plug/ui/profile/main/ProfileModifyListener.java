/*
 * Receives the result of the nickname and profile image dialog and reloads the profile from the
 * server only when the dialog reports a change.
 */
package com.naver.plug.ui.profile.main;

import com.naver.plug.ui.dialog.ProfileModifyDialogFragmentView;

final class ProfileModifyListener implements ProfileModifyDialogFragmentView.OnProfileModifyListener {
    private final ProfileMainPresenterImpl presenter;

    private ProfileModifyListener(ProfileMainPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static ProfileModifyDialogFragmentView.OnProfileModifyListener create(ProfileMainPresenterImpl presenter) {
        return new ProfileModifyListener(presenter);
    }

    @Override
    public void onModified(boolean isUpdated) {
        // An unchanged result skips the network request.
        if (isUpdated) {
            presenter.refresh();
        }
    }
}
