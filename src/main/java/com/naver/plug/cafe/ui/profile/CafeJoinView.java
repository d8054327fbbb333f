/*
 * A centered panel with a message line and the cafe name, to which setup() adds Join and Log out
 * buttons. setJoinError puts an error's message into the message line. Join POSTs the access token
 * to the members path of the lounge or the cafe, chosen by SdkConfig.isPlugSdk(), with progress
 * shown, and passes the outcome to the CafeJoinListener. Log out only tells that listener. The
 * listener must be set before either button is pressed, because both call it directly.
 */
package com.naver.plug.cafe.ui.profile;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;

/** Over a profile when the signed-in member has not joined: why, the cafe's (or lounge's) name, Join and Log out. */
public class CafeJoinView extends LinearLayout {

    public interface CafeJoinListener {
        void onJoined(Response response);

        void onJoinError(PlugError error);

        void onLogoutRequested();
    }

    private final TextView message;
    private final TextView name;
    private CafeJoinListener listener;

    public CafeJoinView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        setClickable(true);
        message = new TextView(context);
        name = new TextView(context);
        addView(message);
        addView(name);
    }

    public void setJoinError(Context context, PlugError error) {
        message.setText(error.errorMessage);
    }

    /** The buttons of `view` (this one) for the cafe; Join joins the signed-in member where the plug's mode says. */
    public void setup(final Context context, CafeJoinView view, Responses.CafeInfoResponse cafeInfo, boolean attached) {
        // A null cafe info leaves the name blank instead of failing.
        name.setText(cafeInfo == null ? "" : cafeInfo.cafeName);
        Button join = new Button(context);
        join.setText(R.string.join_button);
        // Path example: with the plug SDK and lounge id 7 this posts to /lounges/7/members;
        // otherwise it posts to /cafes/<cafe id>/members.
        join.setOnClickListener(v -> new Request<>(Method.POST, (SdkConfig.isPlugSdk() ? "/lounges/" + SdkConfig.lounge().getLoungeId()
                : "/cafes/" + SdkConfig.getCafeId()) + "/members", Response.class)
                .param("token", LoginHelper.getInstance().getAccessToken()).showProgress(true)
                .execute(context, new RequestListener<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        listener.onJoined(response);
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        listener.onJoinError(error);
                    }
                }));
        // The buttons go into the view that is passed in, after the message and name, so each
        // setup call adds another pair of buttons.
        view.addView(join);
        Button logout = new Button(context);
        logout.setText(R.string.logout_button);
        logout.setOnClickListener(v -> listener.onLogoutRequested());
        view.addView(logout);
    }

    public void setCafeJoinListener(CafeJoinListener listener) {
        this.listener = listener;
    }
}
