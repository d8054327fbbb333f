/*
 * Forwards the nickname dialog's result to the presenter, which reloads the profile only when the
 * dialog reports a change; showNicknameDialog creates one instance for each dialog.
 */
package com.naver.plug.ui.profile.presenter;

import com.naver.plug.ui.dialog.ProfileModifyDialogFragmentView;

final class NicknameModifyCallback implements ProfileModifyDialogFragmentView.OnProfileModifyListener {
    private final ProfileMainPresenter presenter;

    private NicknameModifyCallback(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static ProfileModifyDialogFragmentView.OnProfileModifyListener create(ProfileMainPresenter presenter) {
        return new NicknameModifyCallback(presenter);
    }

    @Override
    public void onModified(boolean changed) {
        presenter.onNicknameSaved(changed);
    }
}
