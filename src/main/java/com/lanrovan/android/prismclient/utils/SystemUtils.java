/*
 * Reads the device's current network through the connectivity system service.
 */
package com.lanrovan.android.prismclient.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemUtils {

    /**
     * The active network, or null when there is none.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null both when the service is unavailable and when no network is active, so callers must
        // check before use.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
