package com.naver.plug.ui.profile;

/** The presenter of the profile tab. */
public interface ProfileMainPresenter {
    /**
     * Called once, on the first show; later shows call onShow.
     */
    void init();

    void refresh();

    void onShow();

    void onPause();

    void hideSwipeRefresh();
}
