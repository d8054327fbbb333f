/*
 * A tap on the video thumbnail notifies the page's callback with needLoad true, asking for a load
 * that still goes through the network and data-usage checks.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.view.View;

final class ThumbClickListener implements View.OnClickListener {

    private final VideoPage page;

    private ThumbClickListener(VideoPage page) {
        this.page = page;
    }

    public static View.OnClickListener create(VideoPage page) {
        return new ThumbClickListener(page);
    }

    @Override
    public void onClick(View v) {
        page.notifyCallback(true);
    }

}
