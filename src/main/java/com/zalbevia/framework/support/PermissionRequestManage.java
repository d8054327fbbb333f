/*
 * Lazily created shared registry for permission callbacks. It hands out request codes counting up
 * from 1 and forwards each permission result to the callback stored under the matching code.
 * Results for codes that were never registered are ignored. Callbacks stay in the map after they
 * are invoked.
 */
package com.zalbevia.framework.support;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;

public class PermissionRequestManage {
    private static PermissionRequestManage mPermissionRequestManage;
    private HashMap<Integer, ActivityCompat.OnRequestPermissionsResultCallback> mCallbackList = new HashMap<>();
    private int index = 0;

    public static PermissionRequestManage getInstance() {
        if (mPermissionRequestManage == null) {
            mPermissionRequestManage = new PermissionRequestManage();
        }
        return mPermissionRequestManage;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mCallbackList.containsKey(requestCode)) {
            mCallbackList.get(requestCode).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    int addRequest(ActivityCompat.OnRequestPermissionsResultCallback callback) {
        // Incremented before use, so the first code handed out is 1.
        index = index + 1;
        mCallbackList.put(index, callback);
        return index;

    }
}
