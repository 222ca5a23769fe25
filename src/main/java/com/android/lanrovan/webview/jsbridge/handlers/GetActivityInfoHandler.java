/*
 * Stateless JS bridge handler that passes every call's WebViewContext, params and callback
 * directly to JsBridgeRegistry.getActivityInfo.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;

import org.json.JSONObject;

final class GetActivityInfoHandler implements JsHandler {

    /**
     * Built once at class load and handed out by getInstance; the private constructor keeps it the
     * only instance.
     */
    private static final GetActivityInfoHandler instance = new GetActivityInfoHandler();

    private GetActivityInfoHandler() {
    }

    public static JsHandler getInstance() {
        return instance;
    }

    @Override
    public void handle(WebViewContext webView, JSONObject param, JsCallback callback) {
        JsBridgeRegistry.getActivityInfo(webView, param, callback);
    }
}
