/*
 * Wrapper that carries the app's own WaxApp and nothing else.
 */
package com.lanrovan.android.configsdk.vo;

public class WaxInfos {
    private WaxApp waxApp;

    public WaxInfos(WaxApp waxApp) {
        this.waxApp = waxApp;
    }

    public WaxApp getWaxApp() {
        return waxApp;
    }
}
