/*
 * Closes the popup by passing a tap on the close button to the host activity's onBackPressed
 * instead of dismissing the dialog itself.
 */
package com.naver.plug.ui.popup;

import android.view.View;

final class PopupCloseListener implements View.OnClickListener {
    private final GamePopupFragment fragment;

    private PopupCloseListener(GamePopupFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(GamePopupFragment fragment) {
        return new PopupCloseListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // The fragment must still be attached, since getActivity returns null otherwise.
        fragment.getActivity().onBackPressed();
    }
}
