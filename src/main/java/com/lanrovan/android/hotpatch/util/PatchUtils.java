/*
 * Static helpers for the hot patch SDK: they describe the client as a string map, detect a version
 * change between starts, tell the main process apart from the others and hash a patch file. None
 * of them keeps state in memory. Only isAppUpgraded persists anything, in the preferences file
 * "sharePreferencePatch".
 */
package com.lanrovan.android.hotpatch.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;

import com.lanrovan.lib.common.app.AppContextProvider;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatchUtils {

    /**
     * Every value comes from AppContextProvider except osVersion, which is the SDK_INT number as
     * text; platform is the provider's value turned into a string.
     */
    public static Map<String, String> getClientInfo(Application application) {
        AppContextProvider provider = AppContextProvider.getInstance();
        Map<String, String> info = new HashMap<>();
        info.put("appVersion", provider.getAppVersion());
        info.put("platform", String.valueOf(provider.getPlatform()));
        info.put("deviceId", provider.getDeviceId());
        info.put("mc", provider.getMc());
        info.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        return info;
    }

    /**
     * True when the app version differs from the one recorded at the previous start; records the current one.
     */
    public static boolean isAppUpgraded(Application application) {
        SharedPreferences prefs = application.getSharedPreferences("sharePreferencePatch", Context.MODE_PRIVATE);
        String current = AppContextProvider.getInstance().getAppVersion();
        String previous = prefs.getString("app_version", null);
        // A null version is never recorded and never counts as an upgrade. On the first start
        // previous is null, so any known version counts as upgraded and is saved.
        if (current == null || current.equals(previous)) {
            return false;
        }
        // commit writes synchronously, so the version is on disk before true is returned and the
        // next start compares against it.
        prefs.edit().putString("app_version", current).commit();
        return true;
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The entry with this pid is our own process; it is the main one only when its
                // name equals the package name, since the app's other processes run under a
                // different name.
                if (process.pid == Process.myPid()) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        // A null process list, or a list with no entry for this pid, counts as not the main
        // process.
        return false;
    }

    /**
     * The SHA-1 of the file as lower-case hex, or null when it can't be read.
     */
    public static String computeSha(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each digest byte becomes two hex digits, so the 20-byte SHA-1 gives 40
                // characters; %02x keeps the leading zero, so 0x0a is written as "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
