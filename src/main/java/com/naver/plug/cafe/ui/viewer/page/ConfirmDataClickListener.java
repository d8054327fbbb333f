/*
 * Handles the confirm button of the data-usage alert: it hides the alert and notifies the page's
 * callback with needLoad false, which NetworkCheckCallback answers by loading the video when the
 * device is online.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.view.View;

final class ConfirmDataClickListener implements View.OnClickListener {

    private final VideoPage page;

    private ConfirmDataClickListener(VideoPage page) {
        this.page = page;
    }

    public static View.OnClickListener create(VideoPage page) {
        return new ConfirmDataClickListener(page);
    }

    @Override
    public void onClick(View v) {
        page.dataAlertLayout.setVisibility(View.GONE);
        page.notifyCallback(false);
    }

}
