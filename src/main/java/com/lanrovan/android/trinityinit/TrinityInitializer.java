/*
 * Puts the device id and the manifest "mc" value into TrinityManager's shared headers; run after
 * AppContextProvider.init and before requests, which copy the headers at send.
 */
package com.lanrovan.android.trinityinit;

import com.lanrovan.android.trinitymanage.TrinityManager;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.util.Map;

public class TrinityInitializer {

    public static void init() {
        Map<String, String> headers = TrinityManager.getInstance().getHeaders();
        headers.put("X-Device-Id", AppContextProvider.getInstance().getDeviceId());
        headers.put("X-Mc", AppContextProvider.getInstance().getMc());
    }
}
