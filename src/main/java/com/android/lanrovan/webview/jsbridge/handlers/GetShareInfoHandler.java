/*
 * Stateless JS bridge handler that forwards each call, with its WebViewContext, params and
 * callback unchanged, to JsBridgeRegistry.getShareInfo.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;

import org.json.JSONObject;

final class GetShareInfoHandler implements JsHandler {

    /**
     * One instance is built at class load and shared by all callers; the private constructor keeps
     * it unique.
     */
    private static final GetShareInfoHandler instance = new GetShareInfoHandler();

    private GetShareInfoHandler() {
    }

    public static JsHandler getInstance() {
        return instance;
    }

    @Override
    public void handle(WebViewContext webView, JSONObject param, JsCallback callback) {
        JsBridgeRegistry.getShareInfo(webView, param, callback);
    }
}
