package com.naver.plug.ui.search;

import android.app.AlertDialog;
import android.content.Context;

import androidx.core.util.Pair;

import java.util.List;

/** What a search screen shows over itself: its texts and the menus the player picks from (the sort menu). */
public class SearchNavigator {
    private final Context context;

    public SearchNavigator(Context context) {
        this.context = context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    /** A menu of named actions: the player's pick runs. */
    public void showMenu(String title, final List<Pair<String, Runnable>> items) {
        // Names and actions share indexes, so the picked index runs the matching Runnable.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = items.get(i).first;
        // Picking an item dismisses the dialog; with an empty list only the title shows.
        new AlertDialog.Builder(context).setTitle(title).setItems(names, (dialog, which) -> items.get(which).second.run()).show();
    }
}
