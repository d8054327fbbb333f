/*
 * Serves media items from a list given at construction, answering out-of-range lookups with null
 * instead of throwing.
 */
package com.naver.plug.moot.ui.adapter;

import com.naver.plug.moot.api.response.MootResponses;

import java.util.List;

public class MediaListAdapter implements MediaList {

    private final List<MootResponses.MootMediaResponse.Data> items;

    public MediaListAdapter(List<MootResponses.MootMediaResponse.Data> items) {
        this.items = items;
    }

    @Override
    public MootResponses.MootMediaResponse.Data getItem(int index) {
        // Covers both negative and too-large indexes; for example, index 3 on a three-item list
        // returns null.
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void setListener(Observer listener) {

    }
}
