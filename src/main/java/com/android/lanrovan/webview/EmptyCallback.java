/*
 * Shared no-op next action. BridgeFunc2 passes it where handleStatus expects a NextAction, so a
 * proceed call from a progress handler has no effect.
 */
package com.android.lanrovan.webview;

import com.android.wacai.webview.middleware.NextAction;

/**
 * 什么也不做的 {@link NextAction}。
 */
final class EmptyCallback implements NextAction {

    private static final EmptyCallback INSTANCE = new EmptyCallback();

    private EmptyCallback() {
    }

    public static NextAction instance() {
        return INSTANCE;
    }

    @Override
    public void proceed() {

    }
}
