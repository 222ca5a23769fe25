/*
 * Process-wide holder for one shared Viewport. getViewport returns null until setViewport runs;
 * WebViewSdk.init sets timeout and maxProgress and leaves width and scale at zero.
 */
package com.android.wacai.webview;

/**
 * 保存viewport
 */
public class ViewportHolder {

    private static ViewportHolder instance = new ViewportHolder();
    public static class Viewport {
        public Viewport() {
        }

        public int width;
        public double scale;
        public int timeout;
        public int maxProgress;

    }

    private Viewport viewport;

    public Viewport getViewport() {
        return viewport;
    }

    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }

    private ViewportHolder() {
    }

    public static ViewportHolder getInstance() {
        return instance;
    }
}
