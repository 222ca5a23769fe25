package com.android.wacai.webview.jsbridge;

import com.android.lanrovan.webview.jsbridge.JsCallback;

/**
 * The page's side of the bridge, one per web view: native code calling into the page.
 */
public interface JsBridge {
    /**
     * Runs the page's window[method](data) when the page defines it.
     */
    void callJs(String method, String data);

    /**
     * Calls the handler the page registered under name; its answer reaches callback.
     */
    void callHandler(String name, String data, JsCallback callback);

    /**
     * Hands a message left by a closed page (data_js_call) to this page's bridge.
     */
    void dispatch(String message);
}
