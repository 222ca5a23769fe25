/*
 * Runs a named native JS handler for the page and answers asynchronously. invoke wraps the page's
 * callbackId in a PageCallback, looks up the handler, parses the params and hands both to the
 * handler. The handler, or invoke itself on failure, answers through that callback, which
 * evaluates web.onCallback(callbackId, error, data) in the page. The prompt's own return value is
 * always empty.
 */
package com.android.wacai.webview.jsbridge;

import android.text.TextUtils;

import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.BaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What pages can call through JsBridgeBinder: web.invoke(name, paramsJson, callbackId) runs the
 * JS handler registered under name and answers the page through web.onCallback.
 */
public class JsBridgePipe {

    public static String invoke(BaseWebView webView, String name, String params, String callbackId) {
        JsCallback callback = new PageCallback(webView, callbackId);
        JsHandler handler = com.android.lanrovan.webview.jsbridge.handlers.JsBridge.getHandler(name);
        if (handler == null) {
            // An unknown name is answered as a failure with code -1 before the params are looked
            // at.
            callback.fail(-1, "no handler " + name);
            return "";
        }
        JSONObject json;
        try {
            // Null or empty params become an empty object, so handlers always get a JSONObject.
            json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            // Malformed JSON is reported via error, which reaches the page as fail(-1, message).
            callback.error(e.getMessage());
            return "";
        }
        handler.handle(webView.getWebViewContext(), json, callback);
        // The result reaches the page only through onCallback, and the handler may answer after
        // this call has returned.
        return "";
    }

    private static class PageCallback implements JsCallback {
        private final BaseWebView webView;
        private final String callbackId;

        PageCallback(BaseWebView webView, String callbackId) {
            this.webView = webView;
            this.callbackId = callbackId;
        }

        @Override
        public void success(String data) {
            // Success puts null in the error slot and sends data as a JSON string, so the page
            // gets text, not a parsed object: success("{\"a\":1}") ends as
            // onCallback("id",null,"{\"a\":1}").
            answer("null," + JSONObject.quote(data));
        }

        @Override
        public void error(String message) {
            fail(-1, message);
        }

        @Override
        public void fail(int code, String message) {
            // Failures fill the error slot with a {code, message} object and leave the data slot
            // out.
            answer("{code:" + code + ",message:" + JSONObject.quote(message) + "}");
        }

        private void answer(String args) {
            // The window.web&& guard makes the call do nothing when the page has no web object.
            webView.evaluateJavascript("window.web&&window.web.onCallback(" + JSONObject.quote(callbackId)
                    + "," + args + ")", null);
        }
    }
}
