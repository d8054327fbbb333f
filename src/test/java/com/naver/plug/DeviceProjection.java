package com.naver.plug;

import android.app.ActivityOptions;
import android.content.Intent;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.RemoteException;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The device side of screen capture: the projection the system hands the app when the player allows it
 * (Robolectric has no media projection service), and the display system's side of its virtual displays.
 */
public class DeviceProjection extends IMediaProjection.Stub {
    private IMediaProjectionCallback callback;
    public boolean stopped;

    /** The virtual displays made so far, as the display system knows them (Robolectric keeps them but never calls back). */
    public static List<IVirtualDisplayCallback> virtualDisplays() {
        // Reads the private fields mDm and virtualDisplayIds by reflection, so these names must
        // match the Robolectric in use.
        Object displays = ReflectionHelpers.getField(Shadow.extract(DisplayManagerGlobal.getInstance()), "mDm");
        Map<IVirtualDisplayCallback, Integer> ids = ReflectionHelpers.getField(displays, "virtualDisplayIds");
        // A copy, so later virtual displays do not change a list already returned.
        return new ArrayList<>(ids.keySet());
    }

    /** The capture screen's answer when the player allows it, as the system returns it. */
    public static Intent allowed() {
        Intent data = new Intent();
        // The projection's binder goes under the extra key the system uses for it, as the capture
        // screen's result would.
        data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new DeviceProjection().asBinder());
        return data;
    }

    /**
     * start and registerCallback share one slot; the last callback given replaces the earlier one.
     */
    @Override public void start(IMediaProjectionCallback cb) { callback = cb; }
    @Override public void stop() throws RemoteException {
        stopped = true;
        // Stopping tells the registered callback, as the system would on the device. With none
        // registered, it only sets the flag.
        if (callback != null) callback.onStop();
    }
    @Override public boolean canProjectAudio() { return false; }
    @Override public boolean canProjectVideo() { return true; }
    @Override public boolean canProjectSecureVideo() { return false; }
    /**
     * Flags come back unchanged.
     */
    @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
    @Override public void registerCallback(IMediaProjectionCallback cb) { callback = cb; }
    /**
     * Clears the slot whatever callback is passed.
     */
    @Override public void unregisterCallback(IMediaProjectionCallback cb) { callback = null; }
    @Override public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
    @Override public int getTaskId() { return -1; }
    @Override public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) { }
    @Override public void setTaskId(int taskId) { }
    @Override public boolean isValid() { return true; }
    @Override public void notifyVirtualDisplayCreated(int displayId) { }
}
