/*
 * Gives Subscriber empty bodies for all three callbacks, so a subclass overrides only what it
 * needs.
 */
package com.android.wacai.webview.bridge;

import rx.Subscriber;

/**
 * A Subscriber that ignores what it is told; subclasses override only the calls they need.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
