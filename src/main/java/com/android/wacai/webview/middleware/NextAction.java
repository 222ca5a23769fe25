/*
 * The continuation handed to a step; calling proceed moves the chain to the next step.
 */
package com.android.wacai.webview.middleware;

public interface NextAction {
    void proceed();
}
