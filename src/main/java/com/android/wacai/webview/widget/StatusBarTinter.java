/*
 * tint switches the window from a translucent status bar to one the window draws itself, then sets
 * it to the colour that darken returns.
 */
package com.android.wacai.webview.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Paints the status bar in a bar color, darkened by a black layer of the given alpha (0-255) so
 * the white status icons stay readable on light colors.
 */
public class StatusBarTinter {

    public static void tint(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and system bar backgrounds enabled, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    /**
     * Blends color toward black by alpha/255 and returns it fully opaque. Example: colour
     * (255,128,64) with alpha 51 gives keep 0.8 and, after +0.5 rounding, (204,102,51); alpha 255
     * gives black; alpha 0 returns color unchanged, its own alpha included.
     */
    static int darken(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float keep = 1 - alpha / 255f;
        return Color.argb(255,
                (int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f),
                (int) (Color.blue(color) * keep + 0.5f));
    }
}
