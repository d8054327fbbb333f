/*
 * Builds, in code, a centered vertical panel holding the cafe's name and a login button; the panel
 * is clickable, so it takes clicks aimed at what lies under it. The name is read once from
 * CafeInfoRequest.getCafeInfo() at construction and shows blank when that is null. Tapping the
 * button starts the login flow, and a successful login calls onReady on the OnCafeInfoListener.
 */
package com.naver.plug.cafe.ui.profile;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.CafeInfoRequest;

/** Over a profile when the player is not logged in: the cafe's name and Log in; the listener hears once they are. */
public class CafeInfoView extends LinearLayout {

    public interface OnCafeInfoListener {
        void onReady();
    }

    private OnCafeInfoListener listener;

    public CafeInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        setClickable(true);
        TextView name = new TextView(context);
        Responses.CafeInfoResponse cafe = CafeInfoRequest.getCafeInfo();
        name.setText(cafe == null ? "" : cafe.cafeName);
        addView(name);
        Button login = new Button(context);
        login.setText(R.string.login_button);
        login.setOnClickListener(v -> LoginHelper.getInstance().builder(context, success -> {
            // The listener is read when the login result arrives, so one set after construction
            // still hears it; a failed login calls nothing.
            if (success && listener != null) listener.onReady();
        }).start());
        addView(login);
    }

    public void setOnCafeInfoListener(OnCafeInfoListener listener) {
        this.listener = listener;
    }
}
