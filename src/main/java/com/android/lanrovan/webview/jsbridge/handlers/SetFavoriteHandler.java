/*
 * Stateless JS bridge handler that forwards each call, with its WebViewContext, params and
 * callback unchanged, to JsBridgeRegistry.setFavorite.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;

import org.json.JSONObject;

final class SetFavoriteHandler implements JsHandler {

    /**
     * Built once at class load; getInstance always returns this object, and the private
     * constructor blocks others.
     */
    private static final SetFavoriteHandler instance = new SetFavoriteHandler();

    private SetFavoriteHandler() {
    }

    public static JsHandler getInstance() {
        return instance;
    }

    @Override
    public void handle(WebViewContext webView, JSONObject param, JsCallback callback) {
        JsBridgeRegistry.setFavorite(webView, param, callback);
    }
}
