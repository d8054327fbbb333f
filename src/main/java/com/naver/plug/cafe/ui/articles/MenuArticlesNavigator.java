/*
 * Fetches the cafe's menus and shows their names in a single-choice dialog with the current menu
 * checked; picking one dismisses the dialog and hands that Menu to the listener. The dialog is
 * built only in onSuccess, so a failed fetch shows no dialog.
 */
package com.naver.plug.cafe.ui.articles;

import android.app.AlertDialog;
import android.content.Context;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleListRequests;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.core.api.request.RequestListener;

/** The cafe's menu list, in a dialog: the player picks a menu to open. */
public final class MenuArticlesNavigator {

    public interface OnMenuSelectedListener {
        void onMenuSelected(Menu menu);
    }

    private MenuArticlesNavigator() {
    }

    public static void open(final Context context, final int currentMenuId, final OnMenuSelectedListener listener) {
        ArticleListRequests.getMenus().execute(context, new RequestListener<Responses.MenusResponse>() {
            @Override
            public void onSuccess(final Responses.MenusResponse response) {
                String[] names = new String[response.menus.size()];
                // -1 leaves no item checked when currentMenuId matches no menu in the list.
                int checked = -1;
                // names is filled in the same order as response.menus, so a dialog index maps
                // straight back to its Menu.
                for (int i = 0; i < names.length; i++) {
                    names[i] = response.menus.get(i).getMenuName();
                    if (response.menus.get(i).getMenuId() == currentMenuId) checked = i;
                }
                new AlertDialog.Builder(context).setTitle(R.string.menu_list_title)
                        .setSingleChoiceItems(names, checked, (dialog, which) -> {
                            dialog.dismiss();
                            listener.onMenuSelected(response.menus.get(which));
                        }).show();
            }
        });
    }
}
