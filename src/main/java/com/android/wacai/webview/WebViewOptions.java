/*
 * Describes how a page's chrome should look: fullscreen and immersive mode, navigation bar, title
 * texts and colours, margins, padding, side icons and toolbar items. An unset value is marked by
 * null for boxed Booleans and objects, Integer.MIN_VALUE for colours and margins, and -1 for
 * sizes. merge overlays another options object onto this one and relies on those markers.
 */
package com.android.wacai.webview;

import android.text.TextUtils;
import android.view.View;

public class WebViewOptions {

    public enum BarColor {
        RED,
        WHITE,
        BLUE
    }

    public static class Padding {
        public int horizontal;

        public int vertical;

        public int foreground;
        public int background;
    }

    /**
     * visible is boxed, so it can be null as well as true or false.
     */
    public static class IconSpec {
        public String url;
        public int resId;
        public Boolean visible;
    }

    public static class ToolbarItem {
        public String script;

        public String text;

        public int iconRes;

        public String iconUrl;

        public rx.functions.Action1<View> onClick;

        public enum ItemKind {
            IMAGE,
            TEXT,
            NULL
        }

        /**
         * Picks the kind by priority: a non-empty iconUrl, then a non-zero iconRes, then non-empty
         * text. For example, text Share together with an iconRes gives IMAGE, and an item with
         * none of the three gives NULL.
         */
        public ItemKind getKind() {
            if (!TextUtils.isEmpty(iconUrl)) {
                return ItemKind.IMAGE;
            }

            if (iconRes != 0) {
                return ItemKind.IMAGE;
            }

            if (!TextUtils.isEmpty(text)) {
                return ItemKind.TEXT;
            }

            return ItemKind.NULL;
        }
    }

    //全屏
    public Boolean fullscreen;

    //是否使用沉浸式
    public boolean immersive;

    /**
     * Defaults to true, but merge copies the source's value as is, so merging a source holding
     * null leaves null here.
     */
    public Boolean closeable = true;

    public Boolean showBack;

    public Boolean showShare;

    /**
     * Integer.MIN_VALUE means not set; see isSet.
     */
    public int titleColor = Integer.MIN_VALUE;

    public BarColor barColor;

    public String title;

    public String subtitle;

    public int leftMargin = Integer.MIN_VALUE;

    public int rightMargin = Integer.MIN_VALUE;
    public int topMargin = Integer.MIN_VALUE;

    public Padding padding;

    public IconSpec leftIcon;

    public IconSpec rightIcon;

    public ToolbarItem[] items;

    /**
     * -1 means not set; merge takes only positive values.
     */
    public int iconSize = -1;

    public int iconPadding = -1;

    public Boolean showNavBar;
    public boolean animateHide;
    public boolean animateStyle;
    public Boolean animateColor;
    public int backgroundColor = Integer.MIN_VALUE;
    public int iconColor = Integer.MIN_VALUE;
    public int titleSize = -1;
    public int subTitleSize = -1;
    public Boolean showDivider;
    public int dividerColor = Integer.MIN_VALUE;
    public Padding highlight;
    public boolean styled;

    /**
     * Fields that are set in from replace this object's values, and unset ones keep the current
     * value. showNavBar, the animate flags, backgroundColor, title and subtitle sizes, the divider
     * settings, highlight and styled are not touched.
     */
    public void merge(WebViewOptions from) {
        if (from.fullscreen != null) {
            fullscreen = from.fullscreen;
        }

        // Copied unconditionally, unlike most fields.
        this.closeable = from.closeable;

        if (from.showBack != null) {
            showBack = from.showBack;
        }

        if (isSet(from.titleColor)) {
            titleColor = from.titleColor;
        }

        if (from.barColor != null) {
            barColor = from.barColor;
        }

        if (from.title != null) {
            title = from.title;
        }

        if (from.subtitle != null) {
            subtitle = from.subtitle;
        }

        if (isSet(from.leftMargin)) {
            leftMargin = from.leftMargin;
        }

        if (isSet(from.rightMargin)) {
            rightMargin = from.rightMargin;
        }

        if (isSet(from.topMargin)) {
            topMargin = from.topMargin;
        }

        if (from.padding != null) {
            padding = from.padding;
        }

        if (from.leftIcon != null) {
            leftIcon = from.leftIcon;
        }

        if (from.rightIcon != null) {
            rightIcon = from.rightIcon;
        }

        if (from.items != null) {
            items = from.items;
        }

        if (from.items != null) {
            items = from.items;
        }

        // Zero and negative sizes are ignored: a from.iconSize of -1 or 0 keeps the current value,
        // and 24 replaces it.
        if (from.iconSize > 0) {
            iconSize = from.iconSize;
        }

        if (from.iconPadding > 0) {
            iconPadding = from.iconPadding;
        }

        if (from.showShare != null) {
            showShare = from.showShare;
        }

        if (isSet(from.iconColor)) {
            iconColor = from.iconColor;
        }
        // Copied unconditionally: a source with immersive false turns it off here.
        immersive = from.immersive;
    }

    /**
     * Only Integer.MIN_VALUE counts as unset. A colour of 0, or opaque black (a negative int),
     * counts as set and is copied by merge.
     */
    public static boolean isSet(int v) {
        return v != Integer.MIN_VALUE;
    }

}
