/*
 * Stateless JS bridge handler that hands every call's WebViewContext, params and callback straight
 * to JsBridgeRegistry.getContentHeader.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;

import org.json.JSONObject;

final class GetContentHeaderHandler implements JsHandler {

    /**
     * Created eagerly at class load; getInstance always returns this one object because the
     * constructor is private and the class is final.
     */
    private static final GetContentHeaderHandler instance = new GetContentHeaderHandler();

    private GetContentHeaderHandler() {
    }

    public static JsHandler getInstance() {
        return instance;
    }

    @Override
    public void handle(WebViewContext webView, JSONObject param, JsCallback callback) {
        JsBridgeRegistry.getContentHeader(webView, param, callback);
    }
}
