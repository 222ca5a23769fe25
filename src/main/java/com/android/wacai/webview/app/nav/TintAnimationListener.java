package com.android.wacai.webview.app.nav;

import android.animation.ValueAnimator;

/**
 * Applies each animated background frame to the bar. statusBarAlpha is passed through as the
 * status bar tinter's darkening alpha.
 */
final class TintAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final NavBarImpl navBar;
    private final int statusBarAlpha;

    private TintAnimationListener(NavBarImpl navBar, int statusBarAlpha) {
        this.navBar = navBar;
        this.statusBarAlpha = statusBarAlpha;
    }

    public static ValueAnimator.AnimatorUpdateListener create(NavBarImpl navBar, int statusBarAlpha) {
        return new TintAnimationListener(navBar, statusBarAlpha);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is unboxed as an int color.
        int backgroundColor = ((int) animation.getAnimatedValue());
        navBar.setActionBarColor(backgroundColor, statusBarAlpha);
    }
}
