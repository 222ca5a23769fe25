/*
 * Singleton that builds NeutronBundle, whose constructor is package-private, for callers outside
 * the router package.
 */
package com.lanrovan.android.neutron.router;

import android.app.Activity;

public class BundleFactory {
    private static final BundleFactory instance = new BundleFactory();

    private BundleFactory() {
    }

    public static BundleFactory getInstance() {
        return instance;
    }

    public IBundle generateBundle(String url, Activity activity) {
        // With no callback, IntentDispatcher starts the target without waiting for a result.
        return generateBundle(url, activity, null);
    }

    public IBundle generateBundle(String url, Activity activity, INeutronCallBack callBack) {
        return new NeutronBundle(url, activity, callBack);
    }
}
