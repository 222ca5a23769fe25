/*
 * Recolours the image with a SRC_IN colour filter: each pixel keeps its own alpha but takes the
 * mask colour. Transparent areas stay clear, and everything else becomes one flat colour.
 */
package com.android.wacai.webview.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image is painted in one mask color, keeping only the image's shape.
 */
public class ColorMaskImageView extends ImageView {

    public ColorMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaskColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
