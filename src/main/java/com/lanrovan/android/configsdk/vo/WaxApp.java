/*
 * A Wax standing for the host app, used by ConfigSdk.getWaxInfos.
 */
package com.lanrovan.android.configsdk.vo;

public class WaxApp extends Wax {

    public WaxApp(String name, String version) {
        super(name, version);
    }
}
