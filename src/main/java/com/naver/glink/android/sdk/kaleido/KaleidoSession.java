/*
 * Base for one Kaleido connection per session object. It holds the client and the key it was
 * opened with, and builds both from subclass hooks for authentication, workspace and key format.
 * After the first connect it registers itself on the event bus so subclasses get login events.
 * connect blocks until the connection finishes, reconnect swaps the client without waiting, and
 * disconnect syncs, unloads and unregisters.
 */
package com.naver.glink.android.sdk.kaleido;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.kaleido.AndroidContext;
import com.naver.kaleido.AndroidSyncAgents;
import com.naver.kaleido.Authentication;
import com.naver.kaleido.KaleidoClient;
import com.naver.kaleido.KaleidoManager;
import com.naver.plug.android.core.log.Logger;
import com.squareup.otto.Subscribe;

import java.util.concurrent.ExecutionException;

abstract class KaleidoSession {
    private KaleidoClient client;
    /**
     * Key of the current client; listeners compare it to a freshly built key to decide whether to
     * reconnect.
     */
    protected String key;

    KaleidoClient connect(@NonNull Activity activity, String userId) {
        // Later calls return the existing client without reinitialising or rebuilding the key.
        if (client == null) {
            KaleidoManager.init(new AndroidContext(activity.getApplication()));
            key = buildKey(userId);
            client = KaleidoManager.getClient(createAuthentication(), getWorkspaceKey(), key);

            try {
                // get() blocks the caller until the connection completes. On failure the stack
                // trace is printed, but the client is still returned and the bus registered.
                client.connect(AndroidSyncAgents.createRealtime(true)).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            registerBus();

            Logger.debug("Kaleido", "connect!!! ");
        } else {
            Logger.debug("Kaleido", "connect. but already connected");

        }
        return client;
    }

    boolean reconnect(String userId) {
        if (null == client) {
            return false;
        }

        // Syncs and unloads the old client first; the bus registration is kept, so login events
        // keep arriving.
        detach();
        key = buildKey(userId);

        client = KaleidoManager.getClient(createAuthentication(), getWorkspaceKey(), key);
        // Unlike connect, the result is not awaited and the no-argument realtime agent is used.
        client.connect(AndroidSyncAgents.createRealtime());

        Logger.debug("Kaleido", "reconnect");

        return true;
    }

    boolean isConnected() {
        return null != client;
    }

    protected KaleidoClient getClient() {
        return client;
    }

    void disconnect() {
        Logger.debug("Kaleido", "disconnect Kaleido");

        // Unregisters only when a client existed, so a repeated disconnect does not unregister
        // again.
        if (detach()) {
            unregisterBus();
        }
    }

    private void syncClient(KaleidoClient kaleidoClient) {
        if (null == kaleidoClient) {
            return;
        }

        try {
            kaleidoClient.sync().get();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private boolean detach() {
        Logger.debug("Kaleido", "detach Kaleido" + client);

        if (null == client) {
            return false;
        }

        syncClient(client);
        KaleidoManager.unloadClient(client);
        client = null;
        return true;
    }

    void sync() {
        syncClient(client);
    }

    private void registerBus() {
        EventBus.register(this);
    }

    private void unregisterBus() {
        EventBus.unregister(this);
    }

    @Subscribe
    abstract void onLogin(LoginHelper.LoginEvent event);

    abstract String getWorkspaceKey();

    abstract String buildKey(String userId);

    abstract Authentication createAuthentication();
}
