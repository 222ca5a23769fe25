/*
 * Generic findViewById wrappers that cast to the caller's view type, plus helpers that show or
 * hide a view.
 */
package com.lanrovan.lib.common.view;

import android.app.Activity;
import android.view.View;

public class ViewUtils {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        // The cast is unchecked, so a wrong type fails with ClassCastException at the caller's
        // assignment. A missing id returns null.
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        // GONE also gives up the view's layout space, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }
}
