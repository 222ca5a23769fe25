/*
 * Stateless JS bridge handler that forwards each call, with its WebViewContext, params and
 * callback unchanged, to JsBridgeRegistry.getAccountIdAndToken.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;

import org.json.JSONObject;

final class GetAccountIdAndTokenHandler implements JsHandler {

    /**
     * One eagerly created instance serves all callers, since the handler keeps no per-call state
     * and its constructor is private.
     */
    private static final GetAccountIdAndTokenHandler instance = new GetAccountIdAndTokenHandler();

    private GetAccountIdAndTokenHandler() {
    }

    public static JsHandler getInstance() {
        return instance;
    }

    @Override
    public void handle(WebViewContext webView, JSONObject param, JsCallback callback) {
        JsBridgeRegistry.getAccountIdAndToken(webView, param, callback);
    }
}
