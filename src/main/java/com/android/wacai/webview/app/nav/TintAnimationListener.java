package com.android.wacai.webview.app.nav;

import android.animation.ValueAnimator;

/**
 * Applies each animated background frame to the bar. tintColor is passed through as the status bar
 * argument.
 */
final class TintAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final NavBarImpl navBar;
    private final int tintColor;

    private TintAnimationListener(NavBarImpl navBar, int tintColor) {
        this.navBar = navBar;
        this.tintColor = tintColor;
    }

    public static ValueAnimator.AnimatorUpdateListener create(NavBarImpl navBar, int tintColor) {
        return new TintAnimationListener(navBar, tintColor);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is unboxed as an int color.
        int backgroundColor = ((int) animation.getAnimatedValue());
        navBar.setActionBarColor(backgroundColor, tintColor);
    }
}
