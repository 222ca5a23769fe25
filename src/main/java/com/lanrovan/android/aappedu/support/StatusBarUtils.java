/*
 * Two opposite status bar styles plus the bar's height. setTranslucent lets content run under a
 * clear bar, while setColor puts content back below a coloured one. A screen using setTranslucent
 * must pad its own top, e.g. by getStatusBarHeight.
 */
package com.lanrovan.android.aappedu.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

public class StatusBarUtils {

    /**
     * The content is laid out under a transparent status bar.
     */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * The status bar gets the colour resource colorRes, the content starting below it.
     */
    public static void setColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // SYSTEM_UI_FLAG_VISIBLE clears the layout flags that setTranslucent set, so content
        // starts below the bar again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for a missing resource, so the height falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
