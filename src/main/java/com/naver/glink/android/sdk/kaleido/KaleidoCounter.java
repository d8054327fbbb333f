/*
 * Wraps a Kaleido integer counter stored under one key on a connected client. attach chooses the
 * ACL and the attach call from the client's owner type. get, incrementBy and decrement work on the
 * attached counter, while attach results and remote updates reach the subclass through onValue and
 * onRemoteValue on the main thread. Library errors are logged, and reads or changes return 0
 * instead of throwing; this also happens when they run before attach has set the counter.
 */
package com.naver.glink.android.sdk.kaleido;

import android.os.Handler;
import android.os.Looper;

import com.naver.kaleido.DataHandler;
import com.naver.kaleido.DataTypeOptions;
import com.naver.kaleido.KaleidoAcl;
import com.naver.kaleido.KaleidoClient;
import com.naver.kaleido.KaleidoIntCnt;
import com.naver.kaleido.OnRemote;
import com.naver.kaleido.OnState;
import com.naver.kaleido.PublicPermission;
import com.naver.plug.android.core.log.Logger;

/**
 * increase / decrease 숫자만큼 변경된다.
 */
public abstract class KaleidoCounter implements DataHandler<KaleidoIntCnt> {

    /**
     * Caps the operations pulled per sync and is passed into both ACL option sets.
     */
    private static final int MAX_PULL_SIZE = 10;
    /**
     * Shared by all instances; callbacks are posted to the main looper, so subclass hooks run on
     * the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private final KaleidoClient client;
    private final String key;

    /**
     * Stays false until the first remote update has run, so onRemoteValue can tell its first call
     * apart; it is only touched on the main thread.
     */
    private boolean remoteReceived;

    private KaleidoIntCnt counter;

    public KaleidoCounter(KaleidoClient connectedClient, String key) {
        this.client = connectedClient;
        this.key = key;
    }

    /**
     * Attach KaleidoIntCnt
     */
    public void attach() {
        try {
            // Anonymous clients use attach with an ACL of all read and logged-in read-write.
            // Master and normal owners use attachOrCreate with read-write for all. Any other owner
            // type leaves counter unset.
            switch (client.getAuthentication().getOwnerType()) {
                case ANONYMOUS:
                    DataTypeOptions optionsAnonymous = new DataTypeOptions.Builder()
                            .setAcl(KaleidoAcl.create(PublicPermission.ALL_READ_LOGIN_READ_WRITE))
                            .setMaxPullOperationSize(MAX_PULL_SIZE)
                            .build();
                    counter = KaleidoIntCnt.attach(client, key, optionsAnonymous, this);
                    break;
                case MASTER:
                case NORMAL:
                    DataTypeOptions optionsNormal = new DataTypeOptions.Builder()
                            .setAcl(KaleidoAcl.create(PublicPermission.ALL_READ_WRITE_LOGIN_READ_WRITE))
                            .setMaxPullOperationSize(MAX_PULL_SIZE)
                            .build();
                    counter = KaleidoIntCnt.attachOrCreate(client, key, optionsNormal, this);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 사용을 종료한다.
     */
    public void detach() {
        try {
            counter.detach();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 상태가 변경되면 호출된다.
     *
     * @param state 변경된 상태
     */
    @Override
    public void onStateChanged(final OnState<KaleidoIntCnt> state) {
        // State codes other than these two are ignored.
        switch (state.getCode()) {
            case OK_ATTACH:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The value is read when the runnable runs, not when the callback arrived.
                        int value = state.getData().get();
                        onValue(value);
                    }
                });
                break;
            case ERR_MEMORY_ONLY_BY_SYNC_CORRUPTION:
                attach();  // 단말의 이슈로 발생한 에러인 경우 다시 연결해서 최초 상태 복제를 -시도한다.
                break;
        }
    }

    /**
     * 원격 단말로 부터 수신한 데이터가 있으면 호출된다.
     *
     * @param remote 원격 단말로 부터 수신한 데이터
     */
    @Override
    public void onRemoteOperations(final OnRemote<KaleidoIntCnt> remote) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first posted runnable passes true. The flag is set even when the
                    // callback throws, so a failed first call is not repeated as first.
                    onRemoteValue(remote.getData().get(), !remoteReceived);
                } catch (Exception e) {
                    Logger.error(e);
                }
                remoteReceived = true;
            }
        });
    }

    /**
     * 서버에 존재하는 값을 가져온다.
     */
    public int get() {
        try {
            return counter.get();
        } catch (Exception e) {
            Logger.error(e);
            // A 0 result also means failure, for example before attach.
            return 0;
        }
    }

    /**
     * 데이터를 증가시킨다.
     */
    public int increment() {
        return incrementBy(1);
    }

    /**
     * 데이터를 증가시킨다.
     */
    public int incrementBy(int incrementNumber) {
        try {
            return counter.inc(incrementNumber);
        } catch (Exception e) {
            Logger.error(e);
            return 0;
        }
    }

    /**
     * 데이터를 감소시킨다.
     */
    public int decrement() {
        try {
            // As in incrementBy, a failure logs and yields 0, which callers cannot tell from a
            // real zero.
            return counter.dec();
        } catch (Exception e) {
            Logger.error(e);
            return 0;
        }
    }

    /**
     * @param value 저장된 정수값
     */
    public abstract void onValue(int value);

    /**
     * @param value         수신된 정수값
     * @param firstReceived 첫번째 수신인지
     */
    public abstract void onRemoteValue(int value, boolean firstReceived);

}
