/*
 * Stores the "not again" choice for one popup item in PopupPreferences under the key "popup" plus
 * the item's id. Checking stores the current time in milliseconds and unchecking stores 0.
 */
package com.naver.plug.ui.popup;

import android.widget.CompoundButton;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.util.PopupPreferences;

final class PopupCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final GamePopupFragment fragment;
    private final Responses.PopupResponse.PopupItem popup;

    private PopupCheckListener(GamePopupFragment fragment, Responses.PopupResponse.PopupItem popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    public static CompoundButton.OnCheckedChangeListener create(GamePopupFragment fragment, Responses.PopupResponse.PopupItem popup) {
        return new PopupCheckListener(fragment, popup);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Example: checking item 12 writes the current epoch milliseconds under "popup12".
            PopupPreferences.save(fragment.getActivity(), "popup" + popup.id, System.currentTimeMillis());
        } else {
            // Unchecking overwrites the saved time with 0 rather than removing the key.
            PopupPreferences.save(fragment.getActivity(), "popup" + popup.id, 0L);
        }
    }
}
