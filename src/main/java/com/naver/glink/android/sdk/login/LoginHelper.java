package com.naver.glink.android.sdk.login;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.cafe.login.LoginPreferences;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

/**
 * The player's Naver login: its access token (and lounge member number), kept by LoginPreferences. The sign-in
 * screen is a plain stand-in for Naver's login: it asks the Naver ID and password and signs in at the API host's
 * /login (the server replacement), which answers the member's token.
 */
public final class LoginHelper {
    /**
     * The single instance that getInstance always returns.
     */
    private static final LoginHelper instance = new LoginHelper();

    /** Posted on the bus when the player signs in or out. */
    public static class LoginEvent {
    }

    static class LoginResponse extends Response {
        String accessToken;
        int userNo;
    }

    /** A login to start: its screen, and whether the player may close it without signing in. */
    public static class Builder {
        private final Context context;
        private final Glink.OnLoggedInListener listener;
        /**
         * By default the player may close the screen without signing in.
         */
        private boolean cancelable = true;

        Builder(Context context, Glink.OnLoggedInListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Shows the sign-in screen; a refused sign-in shows why and the screen again. */
        public void start() {
            // Builds new fields on each call, so a screen shown again after a refusal starts
            // empty.
            LinearLayout fields = new LinearLayout(context);
            fields.setOrientation(LinearLayout.VERTICAL);
            final EditText id = new EditText(context);
            id.setHint(R.string.login_id_hint);
            final EditText password = new EditText(context);
            password.setHint(R.string.login_password_hint);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            fields.addView(id);
            fields.addView(password);
            AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle(R.string.login_title).setView(fields)
                    .setCancelable(cancelable)
                    .setPositiveButton(R.string.login_button, (d, which) -> signIn(id.getText().toString(), password.getText().toString()));
            // Without this button, only a successful sign-in ends a non-cancelable login.
            if (cancelable) dialog.setNegativeButton(android.R.string.cancel, (d, which) -> listener.onLoggedIn(false));
            dialog.show();
        }

        private void signIn(String id, String password) {
            new Request<>("/login", LoginResponse.class).param("id", id).param("password", password)
                    .execute(context, new RequestListener<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse response) {
                            // The token and member number are stored before LoginEvent is posted,
                            // so subscribers already read the new login.
                            LoginPreferences.setToken(context, response.accessToken);
                            LoginPreferences.setUserId(context, response.userNo);
                            EventBus.post(new LoginEvent());
                            listener.onLoggedIn(true);
                        }

                        @Override
                        public void onFailure(PlugError error) {
                            // A refusal does not call the listener; OK on the alert reopens the
                            // sign-in screen.
                            AlertDialogFragmentView.alert(context, error.errorMessage)
                                    .setOnPositiveClickListener((d, which) -> start()).show();
                        }
                    });
        }
    }

    public static LoginHelper getInstance() {
        return instance;
    }

    public String getAccessToken() {
        return LoginPreferences.getToken(SdkConfig.getContext());
    }

    public boolean isLogin(Context context) {
        // Signed in when the stored token is non-empty, so getToken must not return null.
        return !getAccessToken().isEmpty();
    }

    public Builder builder(Context context, Glink.OnLoggedInListener listener) {
        return new Builder(context, listener);
    }

    /** Forgets the login (LogoutNotifier tells the plug). */
    public void logout(Context context) {
        // Posts no LoginEvent; the sign-out is announced elsewhere.
        LoginPreferences.setToken(context, "");
        LoginPreferences.setUserId(context, 0);
    }
}
