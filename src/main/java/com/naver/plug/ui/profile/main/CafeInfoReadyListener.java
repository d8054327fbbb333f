/*
 * When the cafe info view reports it is ready, this schedules a reset and reload of the profile on
 * the main thread.
 */
package com.naver.plug.ui.profile.main;

import android.os.Handler;
import android.os.Looper;

import com.naver.plug.cafe.ui.profile.CafeInfoView;

final class CafeInfoReadyListener implements CafeInfoView.OnCafeInfoListener {
    private final ProfileMainPresenterImpl presenter;

    private CafeInfoReadyListener(ProfileMainPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static CafeInfoView.OnCafeInfoListener create(ProfileMainPresenterImpl presenter) {
        return new CafeInfoReadyListener(presenter);
    }

    @Override
    public void onReady() {
        // The handler is bound to the main looper, so the task runs on the UI thread 300 ms after
        // the ready signal.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(ResetAndReloadTask.create(presenter), 300);
    }
}
