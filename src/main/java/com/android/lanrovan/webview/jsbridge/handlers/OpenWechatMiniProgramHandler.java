/*
 * Handles a JS bridge request by turning its JSON params into query parameters on a fixed
 * sdk-share route and sending it through the middleware router, with the JS callback passed along
 * so the routed target answers the page.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;
import com.lanrovan.android.neutronbridge.UrlBuilder;
import com.lanrovan.android.util.JsonUtils;

import org.json.JSONObject;

public class OpenWechatMiniProgramHandler implements JsHandler {
    @Override
    public void handle(WebViewContext context, JSONObject params, JsCallback callback) {
        openMiniProgram(context, params, callback);
    }

    private void openMiniProgram(WebViewContext context, JSONObject params, JsCallback callback) {
        context.getHost().getActivity();
        try {
            // The callback is handed to the router, so this method sends no success result itself.
            MiddleWareHelper.routeWithCallback(context,
                    UrlBuilder.build(
                    "nt://sdk-share/jump-wechat-miniprogram",
                    JsonUtils.toParams(params)), callback);
        } catch (Exception e) {
            // Any exception thrown while building or routing the URL reaches the page as an error:
            // a fixed parameter-error prefix plus the exception message.
            callback.error("参数错误:" + e.getMessage());
        }
    }
}
