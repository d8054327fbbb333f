/*
 * Fetches the signed-in user with the login's stored token and keeps the last successful answer.
 * Before any success the cache is null, which GlinkCore.NeoId turns into a null user key.
 */
package com.naver.glink.android.sdk.api.requests;

import android.content.Context;

import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;

/** The signed-in user (GET /users/me with the login's token); the answer is kept for later calls. */
public class UserRequest {
    /**
     * Replaced only on success; a failed request keeps the previous answer.
     */
    private UserResponse cached;

    public static class UserResponse extends Response {
        public String userId;
    }

    public UserResponse getCachedResponse() {
        return cached;
    }

    public void execute(Context context, final RequestListener<UserResponse> listener) {
        new Request<>("/users/me", UserResponse.class).param("token", LoginHelper.getInstance().getAccessToken())
                .execute(context, new RequestListener<UserResponse>() {
                    @Override
                    public void onSuccess(UserResponse response) {
                        // Stored before the listener runs, so the listener already sees the new
                        // cached answer.
                        cached = response;
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        listener.onFailure(error);
                    }
                });
    }
}
