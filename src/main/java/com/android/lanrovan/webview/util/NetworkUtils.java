/*
 * Static connectivity checks against the application context from AppContextProvider: one reports
 * any usable active network, the other reports a connected Wi-Fi network.
 */
package com.android.lanrovan.webview.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrovan.lib.common.app.AppContextProvider;

public abstract class NetworkUtils {

    public static boolean isNetworkAvailable() {
        return hasActiveConnection(AppContextProvider.getInstance().getContext());
    }

    /**
     * Requires both isAvailable and isConnected on the active network; a missing
     * ConnectivityManager or no active network yields false.
     */
    private static boolean hasActiveConnection(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected());
    }

    public static boolean isWifiConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) AppContextProvider.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Scans every network rather than only the active one, so Wi-Fi counts even when another
        // network is the active one.
        NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
        if (networkInfos != null && networkInfos.length > 0) {
            for (NetworkInfo networkInfo : networkInfos) {
                if (networkInfo.isConnected()
                        && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        }
        return false;
    }

}
