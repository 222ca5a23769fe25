/*
 * Stateless JS bridge handler that forwards each call, with its WebViewContext, params and
 * callback unchanged, to JsBridgeRegistry.callAppForInfo.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;

import org.json.JSONObject;

final class CallAppForInfoHandler implements JsHandler {

    /**
     * One eagerly created instance is shared by all callers; the private constructor prevents any
     * other.
     */
    private static final CallAppForInfoHandler instance = new CallAppForInfoHandler();

    private CallAppForInfoHandler() {
    }

    public static JsHandler getInstance() {
        return instance;
    }

    @Override
    public void handle(WebViewContext webView, JSONObject param, JsCallback callback) {
        JsBridgeRegistry.callAppForInfo(webView, param, callback);
    }
}
