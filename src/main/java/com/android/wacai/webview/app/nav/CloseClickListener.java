/*
 * Close-button click handler: the nav bar's closeInterceptor is asked first, and a true result
 * consumes the click. Otherwise the Activity found by unwrapping the bar's context is finished. It
 * is attached only when applyCloseButton shows the button.
 */
package com.android.wacai.webview.app.nav;

import android.app.Activity;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final NavBarImpl navBar;

    private CloseClickListener(NavBarImpl navBar) {
        this.navBar = navBar;
    }

    public static View.OnClickListener create(NavBarImpl navBar) {
        return new CloseClickListener(navBar);
    }

    @Override
    public void onClick(final View v) {
        if (navBar.closeInterceptor != null && navBar.closeInterceptor.call()) {
            return;
        }

        Activity activity = navBar.findActivity(navBar.getContext());
        if (activity != null) {
            activity.finish();
        }
    }
}
