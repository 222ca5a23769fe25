/*
 * Turns activity lifecycle callbacks into analytics events for SkylineTracker. One lock guards a
 * count of started activities. The count moving up from 0 marks the app coming to the foreground
 * and sends $AppStart; falling back to 0 marks it going to the background and sends $AppEnd. Both
 * events are sent only in the main process. Every resume sends a screen view, and a stored
 * preference records whether this is the first start ever.
 */
package com.lanrovan.android.skyline;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.common.log.Logger;

import org.json.JSONObject;

class SkylineLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "a";

    private final String prefsName = "com.lanrovan.android.skyline";
    private final String firstStartKey = "first_start";
    /**
     * False until the first $AppStart in the main process, so later foreground entries report
     * $resume_from_background as true.
     */
    private boolean appStarted = false;
    /**
     * Number of started but not yet stopped activities; read and changed only under lock.
     */
    private Integer activityCount = 0;
    private final Object lock = new Object();
    private SharedPreferences prefs;
    private String packageName;

    public SkylineLifecycleTracker(){
        packageName = AppContextProvider.getInstance().getContext().getPackageName();
        // Both lookups need the application context to be available when this tracker is
        // constructed.
        prefs = AppContextProvider.getInstance().getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (lock) {
            if (activityCount == 0) {
                // 判断这次启动是否为首次启动
                boolean firstStart = prefs.getBoolean(firstStartKey, true);
                // The flag is read before it is cleared, so only the first foreground entry after
                // install reports $is_first_time as true; apply writes the change asynchronously.
                if (firstStart) {
                    prefs.edit().putBoolean(firstStartKey, false).apply();
                }
                // 判断是否在主进程
                if (SensorsDataUtils.isMainProcess(activity, packageName)) {
                    // A failure while building or sending the event is only logged, and appStarted
                    // is still set afterwards.
                    try {
                        JSONObject properties = new JSONObject();
                        // 是否从后台恢复
                        properties.put("$resume_from_background", appStarted);
                        properties.put("$utm_source", AppContextProvider.getInstance().getMc());
                        properties.put("$is_first_time", firstStart);
                        SensorsDataUtils.getScreenNameAndTitleFromActivity(properties, activity);
                        SkylineTracker.trackEventWithProperties("$AppStart", properties);
                    } catch (Exception e) {
                        Logger.error(TAG, "onActivityStarted", e);
                    }
                    appStarted = true;
                }
            }
            // Counted in every process, even where no event is sent, so that stops stay balanced.
            // Example: A starts (0 to 1, $AppStart), B starts (2), A stops (1), B stops (0,
            // $AppEnd).
            activityCount = activityCount + 1;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The screen name is the canonical class name; the title comes from getActivityTitle.
        SkylineTracker.trackScreen(getActivityClassName(activity), getActivityTitle(activity), null);
    }

    /**
     * A non-empty toolbar title wins over the activity title; if the result is still empty, the
     * manifest label is loaded. Any exception, such as a null title or an unknown component, gives
     * null.
     */
    private String getActivityTitle(Activity activity) {
        if (activity == null) {
            return null;
        } else {
            try {
                String title = activity.getTitle().toString();

                String toolbarTitle = SensorsDataUtils.getToolbarTitle(activity);
                if(!TextUtils.isEmpty(toolbarTitle)) {
                    title = toolbarTitle;
                }

                if(TextUtils.isEmpty(title)) {
                    PackageManager packageManager = activity.getPackageManager();
                    if(packageManager != null) {
                        ActivityInfo activityInfo = packageManager.getActivityInfo(activity.getComponentName(), 0);
                        if(activityInfo != null) {
                            title = activityInfo.loadLabel(packageManager).toString();
                        }
                    }
                }

                return title;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private String getActivityClassName(Activity activity) {
        // getCanonicalName returns null for anonymous classes, so such screens carry no name.
        return activity == null?null:activity.getClass().getCanonicalName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        //do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (lock) {
            // Decremented before the check, so the last stop brings the count to zero.
            activityCount = activityCount - 1;
            if (activityCount == 0) {
                if (SensorsDataUtils.isMainProcess(activity, packageName)) {
                    JSONObject properties = new JSONObject();
                    SensorsDataUtils.getScreenNameAndTitleFromActivity(properties, activity);
                    SkylineTracker.trackEventWithProperties("$AppEnd", properties);
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //do nothing
    }
}
