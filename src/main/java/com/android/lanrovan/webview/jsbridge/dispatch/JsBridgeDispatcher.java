/*
 * Routes URLs loaded in a WebView to native JS bridge handlers and sends their results back to the
 * page as scripts. dispatch reads the URL's scheme and uses the SchemeHandler registered for that
 * scheme to parse the request. It then looks up a JsHandler by scheme plus request name and hands
 * it the parameters and a callback. The callback asks the JsCallbackProvider registered for the
 * same scheme to build a script for each success, progress or error result, and runs that script
 * in the context's WebView.
 */
package com.android.lanrovan.webview.jsbridge.dispatch;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;
import com.android.lanrovan.webview.jsbridge.handlers.JsBridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsBridgeDispatcher {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile JsBridgeDispatcher instance;
    /**
     * Keyed by the bare URL scheme as Uri.getScheme returns it, which is the same key
     * callbackProviders uses.
     */
    private Map<String, SchemeHandler> handlers = new ConcurrentHashMap<>();
    private Map<String, JsCallbackProvider> callbackProviders = new ConcurrentHashMap<>();

    private JsBridgeDispatcher() {

    }

    public static JsBridgeDispatcher getInstance() {
        if (instance == null) {
            synchronized (JsBridgeDispatcher.class) {
                if (instance == null) {
                    instance = new JsBridgeDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when a JsHandler was found and called; an unparsable URL, no scheme, no
     * SchemeHandler, a null parse result or no JsHandler each return false before any handler
     * runs.
     */
    public boolean dispatch(final WebViewContext context, String url) {
        String scheme = null;
        try {
            scheme = Uri.parse(url).getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        SchemeHandler schemeHandler = handlers.get(scheme);
        if (schemeHandler == null) {
            return false;
        }
        SchemeHandler.ParsedRequest parsedRequest = schemeHandler.parse(url);
        if (parsedRequest == null) {
            return false;
        }
        // The handler key joins scheme and name with nothing between them, e.g. scheme "demo" and
        // name "share" give "demoshare".
        JsHandler jsHandler = JsBridge.getHandler(scheme + parsedRequest.getName());
        if (jsHandler == null) {
            return false;
        }

        final JsCallbackProvider callbackProvider = callbackProviders.get(scheme);
        final String callbackId = parsedRequest.getName();
        // With no provider registered for this scheme, createCallback returns null and the handler
        // receives null as its callback.
        JsCallback jsCallback = createCallback(context, callbackId, callbackProvider);
        jsHandler.handle(context, parsedRequest.getParams(), jsCallback);
        return true;
    }

    private JsCallback createCallback(final WebViewContext context, final String callbackId, final JsCallbackProvider callbackProvider) {
        if (callbackProvider == null) {
            return null;
        }
        return new JsCallback() {
            @Override
            public void onSuccess(String data) {
                String callbackUrl = callbackProvider.buildSuccessScript(callbackId, data);
                // An empty script from the provider means nothing is run, so the page is left
                // untouched.
                if (TextUtils.isEmpty(callbackUrl)) {
                    return;
                }
                context.getWebView().evaluateJavascript(callbackUrl, (ValueCallback) null);
            }

            @Override
            public void onProgress(String data) {
                String callbackUrl = callbackProvider.buildProgressScript(callbackId, data);
                if (TextUtils.isEmpty(callbackUrl)) {
                    return;
                }
                context.getWebView().evaluateJavascript(callbackUrl, (ValueCallback) null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                String errorCallbackUrl = callbackProvider.buildErrorScript(callbackId, errorCode, errorMsg);
                if (TextUtils.isEmpty(errorCallbackUrl)) {
                    return;
                }
                context.getWebView().evaluateJavascript(errorCallbackUrl, (ValueCallback) null);
            }
        };
    }

    public interface JsCallbackProvider {
        String buildErrorScript(String callbackId, int errorCode, String errorMessage);

        String buildSuccessScript(String callbackId, String returnValue);

        String buildProgressScript(String callbackId, String progress);
    }
}
