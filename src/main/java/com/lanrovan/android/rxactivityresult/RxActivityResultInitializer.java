/*
 * Registers RxActivityResult with the application at most once; a class-level lock keeps
 * concurrent callers from both registering.
 */
package com.lanrovan.android.rxactivityresult;

import android.app.Application;

import rx_activity_result.RxActivityResult;

public class RxActivityResultInitializer {
    private static boolean initialized = false;
    public static void init(Application application){
        synchronized (RxActivityResultInitializer.class) {
            if (!initialized) {
                RxActivityResult.register(application);
                initialized = true;
            }
        }
    }

}
