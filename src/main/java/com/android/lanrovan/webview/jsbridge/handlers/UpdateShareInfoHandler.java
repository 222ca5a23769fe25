/*
 * Stateless JS bridge handler that passes every call's WebViewContext, params and callback
 * directly to JsBridgeRegistry.updateShareInfo.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;

import org.json.JSONObject;

final class UpdateShareInfoHandler implements JsHandler {

    /**
     * A single eagerly created instance is shared by all callers; the private constructor prevents
     * any other.
     */
    private static final UpdateShareInfoHandler instance = new UpdateShareInfoHandler();

    private UpdateShareInfoHandler() {
    }

    public static JsHandler getInstance() {
        return instance;
    }

    @Override
    public void handle(WebViewContext webView, JSONObject param, JsCallback callback) {
        JsBridgeRegistry.updateShareInfo(webView, param, callback);
    }
}
