package com.android.wacai.webview.jsbridge;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;

import org.json.JSONObject;

/**
 * js调用Native接口处理器.
 */
public interface JsHandler {
    /**
     * @param session  当前WebView上下文
     * @param params   js传入的参数
     * @param callback 回调
     */
    void handle(WebViewContext session, JSONObject params, JsCallback callback);

}
