package com.naver.plug.cafe.util.storage;

import android.content.Context;

import com.naver.glink.android.sdk.SdkConfig;

/** Where the plug's uploads are kept at SOS: the service code, the app's naver_sos_service_code setting. */
public final class StorageManager {
    private static final StorageManager instance = new StorageManager();
    private String serviceCode;

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        return instance;
    }

    /** Read once through `context` (null: the plug's), or again with `reload`. */
    public synchronized String getServiceCode(Context context, boolean reload) {
        // A missing resource caches "", not null, so it is not looked up again without reload.
        if (serviceCode == null || reload) {
            Context from = context == null ? SdkConfig.getContext() : context;
            int id = from.getResources().getIdentifier("naver_sos_service_code", "string", from.getPackageName());
            serviceCode = id == 0 ? "" : from.getString(id);
        }
        return serviceCode;
    }
}
