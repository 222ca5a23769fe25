/*
 * Static entry for config-side data: a shared CandleInfo, a host hook that does nothing, and the
 * app's own package and version name wrapped as WaxInfos.
 */
package com.lanrovan.android.configsdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanrovan.android.configsdk.vo.CandleInfo;
import com.lanrovan.android.configsdk.vo.WaxApp;
import com.lanrovan.android.configsdk.vo.WaxInfos;
import com.lanrovan.lib.common.app.AppContextProvider;

public class ConfigSdk {
    /**
     * One instance for the process; its ids have no setters, so they stay empty.
     */
    private static final CandleInfo candleInfo = new CandleInfo();

    /**
     * Told the host of each routed URL; no config request here depends on it, so it is not kept.
     */
    public static void updateHost(String newHost) {
    }

    public static CandleInfo getCandleInfo() {
        return candleInfo;
    }

    /**
     * The app itself as a wax: its package name and version name; null before the app context is set.
     */
    public static WaxInfos getWaxInfos() {
        Context context = AppContextProvider.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            // Flag 0 requests the basic PackageInfo, and its versionName may itself be null.
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return new WaxInfos(new WaxApp(context.getPackageName(), version));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
