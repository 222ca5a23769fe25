/*
 * Inflates its row layout into itself, then copies the android:src and android:text attributes
 * from the XML into the icon and title views.
 */
package com.lanrovan.android.aappedu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.android.aappedu.R;

/**
 * "我的"页中单独的一行（如设置），图标和标题取自布局里的 android:src 和 android:text
 */
public class MineSingleItem extends FrameLayout {

    public MineSingleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated layout as a child, which the findViewById calls
        // below rely on.
        LayoutInflater.from(context).inflate(R.layout.ll_mine_single_item, this, true);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MineSingleItem);
        ((ImageView) findViewById(R.id.iv_item_icon)).setImageDrawable(
            array.getDrawable(R.styleable.MineSingleItem_android_src));
        ((TextView) findViewById(R.id.tv_item_title)).setText(
            array.getText(R.styleable.MineSingleItem_android_text));
        // The TypedArray must be recycled after its last read; a missing attribute simply leaves a
        // null icon or text.
        array.recycle();
    }
}
