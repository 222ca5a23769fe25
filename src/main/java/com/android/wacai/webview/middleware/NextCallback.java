/*
 * The StopAction that MiddlewareManager.dispatch gives every step. stop ends the whole
 * asynchronous chain by emitting one null item and completing the subscriber, so later steps never
 * run.
 */
package com.android.wacai.webview.middleware;

final class NextCallback implements StopAction {
    private final MiddlewareManager manager;
    private final rx.Subscriber subscriber;

    private NextCallback(MiddlewareManager middlewareManager, rx.Subscriber subscriber) {
        this.manager = middlewareManager;
        this.subscriber = subscriber;
    }

    public static StopAction of(MiddlewareManager middlewareManager, rx.Subscriber subscriber) {
        return new NextCallback(middlewareManager, subscriber);
    }

    @Override
    public void stop() {
        // Uses the same finish path as reaching the end of the list.
        this.manager.finish(this.subscriber);
    }
}
