/*
 * Stateless JS bridge handler that forwards each call, with its WebViewContext, params and
 * callback unchanged, to JsBridgeRegistry.simulateClick.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;

import org.json.JSONObject;

final class SimulateClickHandler implements JsHandler {

    /**
     * Created once at class load and returned by getInstance; the private constructor keeps it the
     * only instance.
     */
    private static final SimulateClickHandler instance = new SimulateClickHandler();

    private SimulateClickHandler() {
    }

    public static JsHandler getInstance() {
        return instance;
    }

    @Override
    public void handle(WebViewContext webView, JSONObject param, JsCallback callback) {
        JsBridgeRegistry.simulateClick(webView, param, callback);
    }
}
