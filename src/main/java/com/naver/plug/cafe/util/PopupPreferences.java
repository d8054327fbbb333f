package com.naver.plug.cafe.util;

import android.content.Context;

/** When the player asked not to see a game popup again (by its key; 0: they may see it). */
public final class PopupPreferences {
    private PopupPreferences() {
    }

    public static void save(Context context, String key, long time) {
        // Stored per popup key in naver_popup; apply() writes in the background.
        context.getSharedPreferences("naver_popup", Context.MODE_PRIVATE).edit().putLong(key, time).apply();
    }
}
