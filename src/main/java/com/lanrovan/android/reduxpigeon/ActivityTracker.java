/*
 * Keeps a weak reference to the most recently resumed activity, so native handlers can still get
 * an activity when React Native has none. register hooks the singleton into the application's
 * lifecycle callbacks. It also adds the three built-in handlers to the registry, once.
 * onActivityResumed sets the reference and onActivityDestroyed clears it.
 */
package com.lanrovan.android.reduxpigeon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityTracker instance = new ActivityTracker();
    /**
     * Weak so a finished activity can still be garbage-collected; null until the first resume, and
     * again after the current activity is destroyed.
     */
    private WeakReference<Activity> currentActivity;
    private boolean initialized = false;

    private ActivityTracker(){

    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * Synchronized together with the flag, so repeated calls register callbacks and handlers only
     * once; a second handler registration would throw on the duplicate name.
     */
    public synchronized void register(Application application){
        if (!initialized) {
            application.registerActivityLifecycleCallbacks(this);
            NativeHandlers.registerNeutronQs();
            NativeHandlers.registerContainerId();
            NativeHandlers.registerIsAuth();
            initialized = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 只在销毁的正是当前页面时才清除
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
    }

    public Activity getCurrentActivity(){
        return currentActivity != null ? currentActivity.get() : null;
    }
}
