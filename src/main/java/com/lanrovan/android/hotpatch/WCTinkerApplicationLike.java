/*
 * Passes every Tinker start-up argument unchanged to ApplicationLike and adds no behaviour of its
 * own, so it only fixes the class that subclasses extend. The constructor's parameter list must
 * stay as it is for Tinker to create the delegate.
 */
package com.lanrovan.android.hotpatch;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.entry.ApplicationLike;

/**
 * The application delegate a TinkerApplication shell creates by name; the app's own delegate extends it.
 */
public class WCTinkerApplicationLike extends ApplicationLike {

    public WCTinkerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
            long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }
}
