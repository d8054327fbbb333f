// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

/** A shared counter. */
public class KaleidoIntCnt extends KaleidoManager.Attached<KaleidoIntCnt> {

    private KaleidoIntCnt(KaleidoClient client, KaleidoManager.Shared shared, DataHandler<KaleidoIntCnt> handler) {
        super(client, shared, handler);
    }

    public static KaleidoIntCnt attach(KaleidoClient client, String key, DataTypeOptions options, DataHandler<KaleidoIntCnt> handler) {
        return attach(client, key, options, handler, false);
    }

    public static KaleidoIntCnt attachOrCreate(KaleidoClient client, String key, DataTypeOptions options, DataHandler<KaleidoIntCnt> handler) {
        return attach(client, key, options, handler, true);
    }

    private static KaleidoIntCnt attach(KaleidoClient client, String key, DataTypeOptions options, DataHandler<KaleidoIntCnt> handler, boolean create) {
        KaleidoIntCnt counter = new KaleidoIntCnt(client, KaleidoManager.shared(client, key, options, 0, create), handler);
        counter.attached();
        return counter;
    }

    @Override
    KaleidoIntCnt self() {
        return this;
    }

    public int get() {
        synchronized (shared) {
            return (Integer) shared.value;
        }
    }

    public int inc(int by) {
        synchronized (shared) {
            shared.change(this, get() + by);
            return get();
        }
    }

    public int dec() {
        return inc(-1);
    }
}
