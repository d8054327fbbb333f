/*
 * Adapts a fixed list of media to MediaSource, answering count and index lookups straight from the
 * list it was given.
 */
package com.naver.plug.cafe.ui.viewer.model;

import com.naver.plug.cafe.api.response.ArticleMedia;

import java.util.List;

public class MediaListSource implements MediaSource {

    private final List<ArticleMedia> mediaList;

    public MediaListSource(List<ArticleMedia> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public ArticleMedia getMedia(int i) {
        // Out-of-range indexes return null instead of throwing; with 3 items, getMedia(3) and
        // getMedia(-1) are both null.
        if (i < 0 || i >= mediaList.size()) {
            return null;
        }
        return mediaList.get(i);
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public void setChangeListener(MediaSource.OnChangeListener listener) {
        // Fixed list can't change
    }
}
