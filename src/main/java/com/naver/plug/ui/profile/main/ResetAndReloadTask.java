/*
 * Task posted once the cafe info view is ready: it removes any cafe info or join views, then
 * reloads the user info.
 */
package com.naver.plug.ui.profile.main;

final class ResetAndReloadTask implements Runnable {
    private final ProfileMainPresenterImpl presenter;

    private ResetAndReloadTask(ProfileMainPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ProfileMainPresenterImpl presenter) {
        return new ResetAndReloadTask(presenter);
    }

    @Override
    public void run() {
        presenter.removeCafeViews();
        presenter.refresh();
    }
}
