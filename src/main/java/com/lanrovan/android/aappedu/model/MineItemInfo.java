/*
 * Immutable: title, icon and target URL are fixed in the constructor and only read afterwards, and
 * nulls are stored as given.
 */
package com.lanrovan.android.aappedu.model;

import android.graphics.drawable.Drawable;

/**
 * A row of the mine tab's menu: its title, icon and the page it opens.
 */
public class MineItemInfo {
    private final String title;
    /**
     * Keeps the Drawable reference that was passed in, not a copy.
     */
    private final Drawable icon;
    private final String targetUrl;

    public MineItemInfo(String title, Drawable icon, String targetUrl) {
        this.title = title;
        this.icon = icon;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
