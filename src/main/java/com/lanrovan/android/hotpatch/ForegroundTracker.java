/*
 * Counts started activities to tell when the app has gone to the background. When the count drops
 * to zero, a delayed main-thread message is queued. If no activity starts within 5 s, it sets
 * inBackground and asks HotPatchManager to run any pending patch result. Starting any activity
 * clears the pending stop and inBackground at once.
 */
package com.lanrovan.android.hotpatch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public static volatile boolean inBackground = false;
    public int activityCount = 0;

    private volatile boolean stopPending;

    // Fires 5 s after the last activity stopped, unless an activity started again meanwhile
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Checked here because an activity may have started during the delay without removing
            // the queued message.
            if (stopPending) {
                inBackground = true;
                HotPatchManager.getInstance().runPendingResult();
            }
        }
    };

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        stopPending = false;
        inBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        if (activityCount == 0) {
            stopPending = true;
            // Dropping any earlier queued message restarts the 5 s wait from this stop.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
