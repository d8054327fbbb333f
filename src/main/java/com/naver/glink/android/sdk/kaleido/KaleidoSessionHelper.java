/*
 * Static entry point that picks the glink session in local mode and the plug session otherwise,
 * and routes connect, sync and disconnect to it. connect reports an existing client at once;
 * otherwise it fetches the user and connects with that user's id. fetchUser supplies null when
 * logged out, the cached user when there is one, or the result of a user request.
 */
package com.naver.glink.android.sdk.kaleido;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.naver.glink.android.sdk.GlinkCore;
import com.naver.glink.android.sdk.api.requests.Requests;
import com.naver.glink.android.sdk.api.requests.UserRequest;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.kaleido.KaleidoClient;
import com.naver.kaleido.KaleidoConfig;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.android.core.log.Logger;

public class KaleidoSessionHelper {

    /**
     * Both sessions live for the whole process. A mode switch only changes which one later calls
     * reach and does not disconnect the other.
     */
    private static final KaleidoSession glinkSession = new GlinkSession();
    private static final KaleidoSession plugSession = new PlugSession();

    private static KaleidoSession currentSession() {
        return GlinkCore.isLocal() ? glinkSession : plugSession;
    }

    public static void connect(final Activity activity, final ConnectListener listener) {
        if (activity == null) {
            return;
        }
        if (!GlinkCore.isDevEnvironment()) {
            KaleidoConfig.setEnvironment("real");
        }
        Logger.debug("Kaleido", "connect(). isConnected ? " + currentSession().isConnected());
        if (currentSession().isConnected()) {
            if (listener != null) {
                listener.onConnected(currentSession().getClient());
            }
            return;
        }

        fetchUser(activity, new RequestListener<UserRequest.UserResponse>() {
            @Override
            public void onSuccess(@NonNull UserRequest.UserResponse userResponse) {
                String userId = (userResponse != null) ? userResponse.userId : null;
                // This blocks the thread that delivers the response until the session's connect
                // completes.
                KaleidoClient client = currentSession().connect(activity, userId);
                if (listener != null) {
                    listener.onConnected(client);
                }
            }
        });
    }

    public static void sync() {
        currentSession().sync();
    }

    static void fetchUser(Context context, final RequestListener<UserRequest.UserResponse> listener) {
        if (!LoginHelper.getInstance().isLogin(context)) {
            // Logged-out users resolve at once with a null response, which callers turn into a
            // null user id.
            listener.onSuccess(null);
        } else {
            UserRequest.UserResponse cachedUser = Requests.userRequest.getCachedResponse();
            if (cachedUser == null) {
                Requests.userRequest.execute(context, new RequestListener<UserRequest.UserResponse>() {
                    @Override
                    public void onSuccess(@NonNull UserRequest.UserResponse userResponse) {
                        listener.onSuccess(userResponse);
                    }
                });
            } else {
                listener.onSuccess(cachedUser);
            }
        }
    }

    public static void disconnect() {
        currentSession().disconnect();
    }

    /**
     * Not called when activity is null or when no user response arrives.
     */
    public interface ConnectListener {
        void onConnected(KaleidoClient client);
    }

    /**
     * Posted on the event bus by the session listeners: first connected false with a null client
     * before a reconnect, then true with the new client.
     */
    public static class ConnectionEvent {
        public KaleidoClient client;
        public boolean connected;

        public ConnectionEvent(boolean connected, KaleidoClient client) {
            this.connected = connected;
            this.client = client;
        }
    }

}
