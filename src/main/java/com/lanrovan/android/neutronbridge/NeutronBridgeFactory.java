/*
 * Static entry points that only delegate to NeutronBridge.with, one for each kind of host; every
 * call returns a new bridge.
 */
package com.lanrovan.android.neutronbridge;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class NeutronBridgeFactory {

    private NeutronBridgeFactory() {
    }

    public static NeutronBridge create(Activity activity) {
        return NeutronBridge.with(activity);
    }

    public static NeutronBridge create(Fragment fragment) {
        return NeutronBridge.with(fragment);
    }
}
