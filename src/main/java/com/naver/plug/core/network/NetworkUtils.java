/*
 * Answers connection questions from the active network's capabilities; each check reads false when
 * there is no manager, no active network or no capabilities.
 */
package com.naver.plug.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** The device's connection. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // This capability means the network claims internet access, not that a request will get
        // through.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Whether the connection is Wi-Fi (not the player's mobile data). */
    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkCapabilities gives null for a null network, which both checks read as not
        // connected.
        return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }
}
