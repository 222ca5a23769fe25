/*
 * Adapts SoftInputAdjuster to a global layout listener. Register the object returned by create on
 * a ViewTreeObserver, and every layout pass then calls adjustLayout.
 */
package com.android.wacai.webview.bridge;

import android.view.ViewTreeObserver;

/**
 * Re-measures the content above the soft keyboard after each layout pass.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final SoftInputAdjuster adjuster;

    private LayoutListener(SoftInputAdjuster adjuster) {
        this.adjuster = adjuster;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(SoftInputAdjuster adjuster) {
        return new LayoutListener(adjuster);
    }

    @Override
    public void onGlobalLayout() {
        // Runs after every layout pass in the tree, not only when the keyboard appears or hides.
        adjuster.adjustLayout();
    }
}
