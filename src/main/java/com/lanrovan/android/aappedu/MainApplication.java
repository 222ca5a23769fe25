/*
 * Starts the app through Tinker: the named TinkerLoader loads any patches, then hands the
 * lifecycle to MainApplicationLike, which it names by string.
 */
package com.lanrovan.android.aappedu;

import com.tencent.tinker.loader.app.TinkerApplication;

public class MainApplication extends TinkerApplication {

    public MainApplication() {
        super(7, "com.lanrovan.android.aappedu.MainApplicationLike"
            , "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
