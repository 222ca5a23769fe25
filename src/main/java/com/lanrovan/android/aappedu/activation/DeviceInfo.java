/*
 * Builds the parameter map sent for device activation. Fixed platform, version and resolution
 * values are combined with mc and the device id from AppContextProvider. Optional identifiers are
 * added only when they are non-empty, so missing values never appear as keys. These are the Build
 * serial, the Android id, the serial from support.DeviceInfo, the Wi-Fi MAC and BSSID, and a text
 * dump of the Build fields.
 */
package com.lanrovan.android.aappedu.activation;

import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanrovan.lib.common.app.AppContextProvider;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    public static Map<String, String> getDeviceParams() {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "226");
        params.put("appVer", "1.1.0");
        params.put("resolution", "4");
        params.put("mc", AppContextProvider.getInstance().getMc());
        params.put("deviceId", AppContextProvider.getInstance().getDeviceId());
        // Build.SERIAL is sent under the key imsi. The serial from support.DeviceInfo goes
        // separately under sid.
        String serial = Build.SERIAL;
        if (!TextUtils.isEmpty(serial)) {
            params.put("imsi", serial);
        }
        String aid = Settings.System.getString(AppContextProvider.getInstance().getContext().getContentResolver(),
            Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(aid)) {
            params.put("aid", aid);
        }
        String serialNumber = com.lanrovan.android.aappedu.support.
            DeviceInfo.getDeviceSerial();
        if (!TextUtils.isEmpty(serialNumber)) {
            params.put("sid", serialNumber);
        }
        WifiInfo wifi = com.lanrovan.android.aappedu.support.DeviceInfo.getWifiInfo();
        String macAddress = wifi.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            params.put("mac", macAddress);
        }
        String bssid = wifi.getBSSID();
        if (!TextUtils.isEmpty(bssid)) {
            params.put("routerMac", bssid);
        }
        String systemInfo = getSystemInfo();
        if (!TextUtils.isEmpty(systemInfo)) {
            params.put("systeminfo", systemInfo);
        }
        return params;
    }

    public static String getSystemInfo() {
        // Reflects over every field declared on Build and writes name:value; pairs, so a field
        // BRAND with value x adds BRAND:x; to the string.
        Field[] fields = Build.class.getDeclaredFields();
        StringBuilder sb = new StringBuilder();
        try {
            for (Field f : fields) {
                // get(null) reads static values. Any exception ends the loop but keeps the pairs
                // already appended, so a partial string, or an empty one, is returned.
                f.setAccessible(true);
                sb.append(f.getName()).append(':').append(f.get(null)).append(';');
            }
        } catch (Exception e) {

        }
        return  sb.toString();
    }
}
