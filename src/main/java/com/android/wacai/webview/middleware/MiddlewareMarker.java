/*
 * An empty tag type that the middleware interfaces here extend, so different shapes can share one
 * list.
 */
package com.android.wacai.webview.middleware;

public interface MiddlewareMarker {
}
