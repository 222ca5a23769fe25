/*
 * Closes the page at once and returns its "message" as the RESULT_OK extra "data_js_call". The
 * isFinished check makes a repeat call on a finished page do nothing. A missing message is sent as
 * "" because optString returns that. The callback gets no answer.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import android.app.Activity;
import android.content.Intent;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;

import org.json.JSONObject;

final class CompatCloseWebViewHandler implements JsHandler {

  private static final CompatCloseWebViewHandler INSTANCE = new CompatCloseWebViewHandler();

  private CompatCloseWebViewHandler() {
  }

  public static JsHandler getInstance() {
    return INSTANCE;
  }

  @Override
  public void handle(WebViewContext context, JSONObject params, JsCallback callback) {
    String message = params.optString("message");
    if (!context.getHost().isFinished()) {
      Intent intent = new Intent();
      intent.putExtra("data_js_call", message);
      context.getHost().setHostResult(Activity.RESULT_OK, intent);
      context.getHost().finishPage();
    }
  }
}
