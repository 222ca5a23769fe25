/*
 * The callback a step calls to end its chain; dispatch supplies a NextCallback.
 */
package com.android.wacai.webview.middleware;

public interface StopAction {
    void stop();
}
