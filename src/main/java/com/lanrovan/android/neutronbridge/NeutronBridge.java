/*
 * Wraps a host screen so a caller can send a URL into the router. with() captures the activity
 * (for a fragment, the activity it is attached to at that moment), and route() builds a bundle
 * through BundleFactory and hands it to NeutronManage. The bridge holds that activity for its
 * whole lifetime.
 */
package com.lanrovan.android.neutronbridge;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.INeutronCallBack;

/**
 * Opens nt:// URLs through the router for a screen: the result reaches the callback.
 */
public class NeutronBridge {
    private final Activity host;

    private NeutronBridge(Activity host) {
        this.host = host;
    }

    public static NeutronBridge with(Activity activity) {
        return new NeutronBridge(activity);
    }

    public static NeutronBridge with(Fragment fragment) {
        // A fragment that is not attached gives a null activity, so the bridge then has no host
        // screen.
        return new NeutronBridge(fragment.getActivity());
    }

    /**
     * Routes the URL from the given activity, or from the bridge's own screen when it is null.
     */
    public void route(String url, Activity activity, INeutronCallBack callBack) {
        // If both the given activity and the host are null, the bundle is built with a null
        // activity.
        NeutronManage.getInstance().route(BundleFactory.getInstance()
                .generateBundle(url, activity == null ? host : activity, callBack));
    }
}
