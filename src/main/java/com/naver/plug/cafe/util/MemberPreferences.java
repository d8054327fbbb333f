package com.naver.plug.cafe.util;

import android.content.Context;

/** The cafe member id of the signed-in player, as their profile last gave it. */
public final class MemberPreferences {
    private MemberPreferences() {
    }

    public static void saveMemberId(Context context, String memberId) {
        // apply() writes in the background; a null id removes the key.
        context.getSharedPreferences("naver_login", Context.MODE_PRIVATE).edit().putString("member_id", memberId).apply();
    }
}
