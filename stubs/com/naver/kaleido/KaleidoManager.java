// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Makes the clients and holds the shared data, by workspace, client key and data key. */
public final class KaleidoManager {
    static AndroidContext context;
    private static final List<KaleidoClient> clients = new ArrayList<>();
    private static final Map<String, Shared> data = new HashMap<>();

    private KaleidoManager() {
    }

    public static void init(AndroidContext androidContext) {
        context = androidContext;
    }

    public static synchronized KaleidoClient getClient(Authentication authentication, String workspaceKey, String key) {
        KaleidoClient client = new KaleidoClient(authentication, workspaceKey, key);
        clients.add(client);
        return client;
    }

    public static synchronized void unloadClient(KaleidoClient client) {
        clients.remove(client);
        client.connected = false;
        for (Shared shared : data.values()) shared.attached.removeIf(a -> a.client == client);
    }

    /** The datum of that key for this client: made with `create`, or none. */
    static synchronized Shared shared(KaleidoClient client, String dataKey, DataTypeOptions options, Object initial, boolean create) {
        String id = client.workspaceKey + "/" + client.key + "/" + dataKey;
        if (!data.containsKey(id)) {
            if (!create) throw new IllegalStateException("No such data: " + dataKey);
            data.put(id, new Shared(options.acl, initial));
        }
        return data.get(id);
    }

    /** One datum, the clients attached to it and what they hear. */
    static class Shared {
        final KaleidoAcl acl;
        Object value;
        final List<Attached<?>> attached = new ArrayList<>();

        Shared(KaleidoAcl acl, Object value) {
            this.acl = acl;
            this.value = value;
        }

        /** A client changes the datum: its access is checked, and the other clients hear of it. */
        synchronized void change(Attached<?> by, Object newValue) {
            if (by.client.authentication.getOwnerType() == Authentication.OwnerType.ANONYMOUS
                    && acl.permission == PublicPermission.ALL_READ_LOGIN_READ_WRITE) {
                throw new SecurityException("Only signed-in users may change this data.");
            }
            value = newValue;
            for (Attached<?> other : new ArrayList<>(attached)) {
                if (other != by) other.remote();
            }
        }
    }

    /** A client's handle on a datum. */
    abstract static class Attached<T> {
        final KaleidoClient client;
        final Shared shared;
        final DataHandler<T> handler;

        Attached(KaleidoClient client, Shared shared, DataHandler<T> handler) {
            this.client = client;
            this.shared = shared;
            this.handler = handler;
        }

        abstract T self();

        void attached() {
            synchronized (shared) {
                shared.attached.add(this);
            }
            handler.onStateChanged(new OnState<>(OnState.Code.OK_ATTACH, self()));
        }

        void remote() {
            handler.onRemoteOperations(new OnRemote<>(self()));
        }

        public void detach() {
            synchronized (shared) {
                shared.attached.remove(this);
            }
        }
    }
}
