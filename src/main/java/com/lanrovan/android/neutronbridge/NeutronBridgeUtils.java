/*
 * Static check whether the router will accept a URL; the answer comes entirely from
 * NeutronManage.canHandle.
 */
package com.lanrovan.android.neutronbridge;

import com.lanrovan.android.neutron.NeutronManage;

public class NeutronBridgeUtils {

    private NeutronBridgeUtils() {
    }

    /**
     * True when the router config maps the URL, after its rewrite, to a target.
     */
    public static boolean isSupported(String url) {
        return NeutronManage.getInstance().canHandle(url);
    }
}
