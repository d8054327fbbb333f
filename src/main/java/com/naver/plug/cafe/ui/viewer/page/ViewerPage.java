/*
 * Contract for one page of the media viewer: getView gives the page's root, show with shouldLoad
 * true starts loading the media while false only adjusts a page already loaded, and release frees
 * its resources.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.content.Context;
import android.view.View;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.ui.dialog.MediaViewerDialog;

public interface ViewerPage {
    View getView();

    void show(Context context,
              MediaViewerDialog.From from,
              ArticleMedia media,
              boolean shouldLoad);

    void release();

    void onHidden();
}
