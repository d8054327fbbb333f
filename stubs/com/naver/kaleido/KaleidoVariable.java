// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

/** A shared value of one type. */
public class KaleidoVariable<T> extends KaleidoManager.Attached<KaleidoVariable<T>> {
    private final Class<T> type;

    private KaleidoVariable(KaleidoClient client, KaleidoManager.Shared shared, Class<T> type, DataHandler<KaleidoVariable<T>> handler) {
        super(client, shared, handler);
        this.type = type;
    }

    public static <T> KaleidoVariable<T> attach(KaleidoClient client, String key, DataTypeOptions options, Class<T> type,
                                                DataHandler<KaleidoVariable<T>> handler) {
        return attach(client, key, options, type, handler, false);
    }

    public static <T> KaleidoVariable<T> attachOrCreate(KaleidoClient client, String key, DataTypeOptions options, Class<T> type,
                                                        DataHandler<KaleidoVariable<T>> handler) {
        return attach(client, key, options, type, handler, true);
    }

    private static <T> KaleidoVariable<T> attach(KaleidoClient client, String key, DataTypeOptions options, Class<T> type,
                                                 DataHandler<KaleidoVariable<T>> handler, boolean create) {
        KaleidoVariable<T> variable = new KaleidoVariable<>(client, KaleidoManager.shared(client, key, options, null, create), type, handler);
        variable.attached();
        return variable;
    }

    @Override
    KaleidoVariable<T> self() {
        return this;
    }

    public T get() {
        synchronized (shared) {
            return type.cast(shared.value);
        }
    }

    public void set(T value) {
        shared.change(this, value);
    }
}
