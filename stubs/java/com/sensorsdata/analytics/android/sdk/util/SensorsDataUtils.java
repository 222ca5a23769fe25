package com.sensorsdata.analytics.android.sdk.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Part of the stand-in for the SensorsData SDK (see SensorsDataAPI): process and screen helpers.
 */
public final class SensorsDataUtils {
    private SensorsDataUtils() {
    }

    public static boolean isMainProcess(Context context, String mainProcessName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return TextUtils.equals(process.processName, mainProcessName);
                }
            }
        }
        return false;
    }

    /**
     * Puts $screen_name (the activity's class name) and $title (toolbar title, else activity title).
     */
    public static void getScreenNameAndTitleFromActivity(JSONObject properties, Activity activity) {
        try {
            properties.put("$screen_name", activity.getClass().getCanonicalName());
            String title = getToolbarTitle(activity);
            if (TextUtils.isEmpty(title) && activity.getTitle() != null) {
                title = activity.getTitle().toString();
            }
            if (!TextUtils.isEmpty(title)) {
                properties.put("$title", title);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Only the framework ActionBar is read here; the SensorsData SDK also looks at an AppCompat
     * activity's support action bar, so such titles are missed in this stub.
     */
    public static String getToolbarTitle(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null || actionBar.getTitle() == null) {
            return null;
        }
        return actionBar.getTitle().toString();
    }
}
