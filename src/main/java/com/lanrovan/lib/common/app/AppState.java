/*
 * Counts activities that have started and not yet stopped, so isActive tells whether any activity
 * of the app is in that state. An instance sees events only once it is registered as the
 * application's activity lifecycle callbacks.
 */
package com.lanrovan.lib.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppState implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts minus stops. It only matches the real count if the instance is registered before any
     * activity starts.
     */
    private int startedActivities;

    public boolean isActive() {
        // For example, after two starts and one stop the count is 1 and this returns true.
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
