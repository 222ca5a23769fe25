/*
 * Marker for bridges that report their URL rules. Each bridge here returns only the rule it was
 * built for.
 */
package com.android.lanrovan.webview.loading.bridge;

import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.registry.UrlRule;

public interface JsObjectProvider extends MiddlewareMarker {
    UrlRule[] getJsObjects();
}
