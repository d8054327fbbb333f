/*
 * Holds a typed Kaleido variable under one key, in the same way KaleidoCounter holds a counter.
 * attach picks the ACL and attach call by owner type, set and get write or read the variable, and
 * attach results and remote updates reach subclasses on the main thread. Unlike the counter, set
 * and get check for a missing variable first, and get returns null on failure. onValue carries no
 * value, so subclasses read it through get.
 */
package com.naver.glink.android.sdk.kaleido;

import android.os.Handler;
import android.os.Looper;

import com.naver.kaleido.DataHandler;
import com.naver.kaleido.DataTypeOptions;
import com.naver.kaleido.KaleidoAcl;
import com.naver.kaleido.KaleidoClient;
import com.naver.kaleido.KaleidoVariable;
import com.naver.kaleido.OnRemote;
import com.naver.kaleido.OnState;
import com.naver.kaleido.PublicPermission;
import com.naver.plug.android.core.log.Logger;

public abstract class KaleidoVariableHolder<T> implements DataHandler<KaleidoVariable<T>> {

    /**
     * Pull cap ten times that of the counter.
     */
    private static final int MAX_PULL_SIZE = 100;
    private static Handler handler = new Handler(Looper.getMainLooper());

    private final KaleidoClient client;
    private final String key;
    /**
     * Class token handed to the attach calls, since the generic T is erased at run time.
     */
    private final Class<T> valueType;

    /**
     * False until the first remote runnable has run; read and written only on the main thread.
     */
    private boolean remoteReceived;

    private KaleidoVariable<T> variable;

    public KaleidoVariableHolder(KaleidoClient connectedClient, String key, Class<T> valueType) {
        this.client = connectedClient;
        this.key = key;
        this.valueType = valueType;
    }

    /**
     * Attach KaleidoVariable
     */
    public void attach() {
        try {
            // Anonymous clients use attach with all read and logged-in read-write; master and
            // normal owners use attachOrCreate with read-write for all; any other owner type
            // leaves variable null.
            switch (client.getAuthentication().getOwnerType()) {
                case ANONYMOUS:
                    DataTypeOptions optionsAnonymous = new DataTypeOptions.Builder()
                            .setAcl(KaleidoAcl.create(PublicPermission.ALL_READ_LOGIN_READ_WRITE))
                            .setMaxPullOperationSize(MAX_PULL_SIZE)
                            .build();
                    variable = KaleidoVariable.attach(client, key, optionsAnonymous, valueType, this);
                    break;
                case MASTER:
                case NORMAL:
                    DataTypeOptions optionsNormal = new DataTypeOptions.Builder()
                            .setAcl(KaleidoAcl.create(PublicPermission.ALL_READ_WRITE_LOGIN_READ_WRITE))
                            .setMaxPullOperationSize(MAX_PULL_SIZE)
                            .build();
                    variable = KaleidoVariable.attachOrCreate(client, key, optionsNormal, valueType, this);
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
            variable.detach();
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
    public void onStateChanged(OnState<KaleidoVariable<T>> state) {
        switch (state.getCode()) {
            case OK_ATTACH:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Subclasses must fetch the value themselves with get, which returns null
                        // while variable is unassigned.
                        onValue();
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
    public void onRemoteOperations(final OnRemote<KaleidoVariable<T>> remote) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // The first posted runnable passes true; the flag flips even if the callback
                    // throws.
                    onRemoteValue((T) remote.getData().get(), !remoteReceived);
                } catch (Exception e) {
                    Logger.error(e);
                }
                remoteReceived = true;
            }
        });
    }

    /**
     * 서버에 데이터를 덮어쓴다.
     */
    public void set(T value) {
        // Writes made before attach, or after a failed attach, are dropped without a log.
        if (variable == null) {
            return;
        }
        try {
            variable.set(value);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 서버에 존재하는 값을 가져온다.
     */
    public T get() {
        // Null means not attached, a failure or a stored null; callers cannot tell these apart.
        if (variable == null) {
            return null;
        }
        try {
            return (T) variable.get();
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * 연결이 완료되면 호출된다.
     */
    public abstract void onValue();

    /**
     * 원격 데이터의 변경사항이 있을떄 호출된다.
     *
     * @param changedData   변경된 데이터
     * @param firstReceived 첫번째 수신인지
     */
    public abstract void onRemoteValue(T changedData, boolean firstReceived);

}
