/*
 * A timer filter for LoadTimeoutHandler: when the timeout tick arrives, it lets it through only if
 * the handler's latest progress is below the viewport's maxProgress. A load that got far enough
 * shows no error, and the tick value itself is unused.
 */
package com.android.wacai.webview.h.handlers;

import com.android.wacai.webview.ViewportHolder;

import rx.functions.Func1;

final class TimeoutFilter implements Func1<Long, Boolean> {

    private final PageStateHandlers.LoadTimeoutHandler handler;
    private final ViewportHolder.Viewport config;

    private TimeoutFilter(PageStateHandlers.LoadTimeoutHandler handler, ViewportHolder.Viewport config) {
        this.handler = handler;
        this.config = config;
    }

    public static Func1 create(PageStateHandlers.LoadTimeoutHandler handler, ViewportHolder.Viewport config) {
        return new TimeoutFilter(handler, config);
    }

    @Override
    public Boolean call(Long tick) {
        return handler.progress < config.maxProgress;
    }
}
