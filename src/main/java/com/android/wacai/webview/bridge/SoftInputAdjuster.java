/*
 * Resizes an activity's first content child while the soft keyboard covers part of the window. The
 * constructor registers a LayoutListener-built global layout listener on the content frame;
 * adjustLayout compares the visible window height with the root view height and sets the child's
 * height to end at the top of the keyboard, or back to MATCH_PARENT once the keyboard is gone.
 * contentView, its layout params and lastVisibleHeight are shared across passes.
 */
package com.android.wacai.webview.bridge;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.lanrovan.lib.common.view.ViewUtils;

public class SoftInputAdjuster {
    private final Activity activity;
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = LayoutListener.create(this);

    public SoftInputAdjuster(Activity activity) {
        this.activity = activity;
        findContentView();
        ViewUtils.findView(activity, android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Looked up lazily because the content frame may have no child yet; until one exists,
     * contentView stays null and adjustLayout does nothing.
     */
    private void findContentView() {
        if (contentView == null) {
            FrameLayout content = (FrameLayout) ViewUtils.findView(activity, android.R.id.content);
            if (content.getChildCount() > 0) {
                contentView = content.getChildAt(0);
                contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            }
        }
    }

    final void adjustLayout() {
        findContentView();
        if (contentView == null) return;
        int visibleHeight = visibleHeight();

        // Acts only when the visible height changed, so the layout pass that requestLayout
        // triggers finds the same height and stops.
        if (visibleHeight != lastVisibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            int heightDifference = rootHeight - visibleHeight;
            // The keyboard counts as shown when more than a quarter of the root is hidden, e.g.
            // root 2000 and visible 1200 give a difference of 800, which is above 500.
            boolean isKeyboardShown = heightDifference > (rootHeight / 4);

            if (isKeyboardShown) {
                // Continuing the example with the view at y 100: 2000 - 100 - 800 = 1100.
                contentLayoutParams.height = (int) (rootHeight - contentView.getY() - heightDifference);
            } else {
                // MATCH_PARENT restores full height.
                contentLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    private int visibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Visible frame height, e.g. top 50 and bottom 1250 give 1200.
        return r.bottom - r.top;

    }
}
