/*
 * Implements JsBridge by evaluating script in its web view. callJs calls a global function
 * directly, while callHandler and dispatch go through window.web.onNative with a {name, data}
 * object. Every string is embedded with JSONObject.quote so it lands in the script as a JS string
 * literal.
 */
package com.android.wacai.webview.webview;

import android.webkit.ValueCallback;

import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.BaseWebView;
import com.android.wacai.webview.jsbridge.JsBridge;

import org.json.JSONObject;

/**
 * Native calls into one page, made by evaluating script (see res/raw/bridge.js for the page side).
 */
class DefaultJsBridge implements JsBridge {
    private final BaseWebView webView;

    DefaultJsBridge(BaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public void callJs(String method, String data) {
        // callJs("onResume", "x") evaluates typeof
        // window["onResume"]==='function'&&window["onResume"]("x"), so nothing happens on a page
        // without that function.
        String function = "window[" + JSONObject.quote(method) + "]";
        webView.evaluateJavascript("typeof " + function + "==='function'&&" + function
                + "(" + JSONObject.quote(data) + ")", null);
    }

    /**
     * The page's handler answers with its return value; no handler (or no bridge) answers null.
     */
    @Override
    public void callHandler(final String name, String data, final JsCallback callback) {
        webView.evaluateJavascript(nativeCall(name, data), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // evaluateJavascript reports the script's result as JSON. An undefined or null
                // result, including the case where window.web is missing, arrives as "null", and a
                // string result arrives still quoted.
                if (value == null || "null".equals(value)) {
                    callback.fail(-1, "no page handler " + name);
                } else {
                    callback.success(value);
                }
            }
        });
    }

    @Override
    public void dispatch(String message) {
        // A message is delivered as a call named onMessage with no result callback, so whatever
        // the page returns is ignored.
        webView.evaluateJavascript(nativeCall("onMessage", message), null);
    }

    private static String nativeCall(String name, String data) {
        // The window.web&& guard keeps the script from throwing when the page has no bridge
        // object. data is always sent as a string and never parsed here.
        return "window.web&&window.web.onNative({name:" + JSONObject.quote(name)
                + ",data:" + JSONObject.quote(data) + "})";
    }
}
