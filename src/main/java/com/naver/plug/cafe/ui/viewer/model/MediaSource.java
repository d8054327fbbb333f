/*
 * Index-based access to the media shown by the viewer, plus a hook to hear when that set changes.
 */
package com.naver.plug.cafe.ui.viewer.model;

import com.naver.plug.cafe.api.response.ArticleMedia;

public interface MediaSource {

    interface OnChangeListener {
        void onChanged();
    }

    ArticleMedia getMedia(int i);

    int getCount();

    void setChangeListener(OnChangeListener listener);
}
