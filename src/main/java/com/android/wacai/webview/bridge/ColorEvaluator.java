/*
 * Interpolates a color animation by splitting both ints into four 8-bit channels, moving each
 * channel the same fraction of the way, and packing them back together.
 */
package com.android.wacai.webview.bridge;

import android.animation.TypeEvaluator;

/**
 * Blends two ARGB colors channel by channel for the nav bar's background animation.
 */
public class ColorEvaluator implements TypeEvaluator<Integer> {

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int start = startValue;
        int end = endValue;
        // >>> keeps alpha unsigned; >> on an opaque color would give a negative value.
        int a = blend(start >>> 24, end >>> 24, fraction);
        int r = blend((start >> 16) & 0xff, (end >> 16) & 0xff, fraction);
        int g = blend((start >> 8) & 0xff, (end >> 8) & 0xff, fraction);
        int b = blend(start & 0xff, end & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int from, int to, float fraction) {
        // Truncates toward zero: from 0x00 to 0xff at 0.5 gives 0 + (int) 127.5 = 127. A fraction
        // of 0 or 1 returns an end value exactly.
        return from + (int) ((to - from) * fraction);
    }
}
