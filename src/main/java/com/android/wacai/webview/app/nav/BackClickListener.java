/*
 * Back-arrow click handler: it unwraps the nav bar's context to its Activity and calls
 * onBackPressed there, doing nothing when no Activity is found. NavBarImpl attaches it once at
 * inflation.
 */
package com.android.wacai.webview.app.nav;

import android.app.Activity;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final NavBarImpl navBar;

    private BackClickListener(NavBarImpl navBar) {
        this.navBar = navBar;
    }

    public static View.OnClickListener create(NavBarImpl navBar) {
        return new BackClickListener(navBar);
    }

    @Override
    public void onClick(final View v) {
        Activity activity = navBar.findActivity(navBar.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
