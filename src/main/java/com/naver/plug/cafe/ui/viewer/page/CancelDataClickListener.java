/*
 * Handles the cancel button of a VideoPage's data-usage alert: it only hides the alert, so no
 * callback fires and no video is loaded.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.view.View;

final class CancelDataClickListener implements View.OnClickListener {

    private final VideoPage page;

    private CancelDataClickListener(VideoPage page) {
        this.page = page;
    }

    public static View.OnClickListener create(VideoPage page) {
        return new CancelDataClickListener(page);
    }

    @Override
    public void onClick(View v) {
        page.dataAlertLayout.setVisibility(View.GONE);
    }

}
