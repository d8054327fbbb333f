/*
 * Read-only indexed access to media response items, with an observer that can be told when the
 * data changes.
 */
package com.naver.plug.moot.ui.adapter;

import com.naver.plug.moot.api.response.MootResponses;

public interface MediaList {

    MootResponses.MootMediaResponse.Data getItem(int index);

    int size();

    void setListener(Observer listener);

    interface Observer {
        void onDataChanged();
    }
}
