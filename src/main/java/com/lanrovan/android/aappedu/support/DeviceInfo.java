/*
 * Static helpers for device and app facts. Some delegate: the process check to PatchUtils and
 * status bar styling to StatusBarUtils.
 */
package com.lanrovan.android.aappedu.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.lanrovan.android.hotpatch.util.PatchUtils;
import com.lanrovan.lib.common.app.AppContextProvider;

public class DeviceInfo {

    public static boolean isMainProcess(Context context) {
        return PatchUtils.isMainProcess(context);
    }

    public static void setTranslucentStatus(Activity activity) {
        StatusBarUtils.setTranslucent(activity);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty string.
            return "";
        }
    }

    /**
     * The hardware serial, or null without the permission to read it.
     */
    public static String getDeviceSerial() {
        try {
            // From Android O the serial comes from Build.getSerial(), which needs phone-state
            // permission; older versions read the Build.SERIAL field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static WifiInfo getWifiInfo() {
        // WifiManager is taken from the application context, as the platform needs to avoid
        // holding on to an activity.
        WifiManager wifi = (WifiManager) AppContextProvider.getInstance().getContext()
            .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo();
    }
}
