package com.soldevel.passport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;

/** The device's OBB directory (Robolectric's storage has none), under the app's data directory. */
@Implements(className = "android.app.ContextImpl")
public class DeviceObbDir extends ShadowContextImpl {

    @Implementation
    protected File[] getObbDirs() {
        // Sits under the parent of the files directory and is created on every call, so callers
        // always get an existing directory.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "Android/obb/tw.txwy.and.snqx");
        dir.mkdirs();
        return new File[]{dir};
    }
}
