/*
 * Reads the page's InterceptBackPress flag and emits it as a one-value Observable.
 */
package com.android.wacai.webview;

import rx.Observable;

/**
 * Tells whether the page asked to handle back presses itself (interceptBackPress).
 */
public class BackPressHandler {
    static final BackPressHandler INSTANCE = new BackPressHandler();

    public Observable<Boolean> handleBackPress(WebViewContext context) {
        // An unset flag emits false, meaning the page did not ask to intercept.
        return Observable.just(context.getSettings().getBoolean("InterceptBackPress", false));
    }
}
