/*
 * Replaces the host's back action with a CloseWithMessageAction, so the next back press closes the
 * page and returns its "message" as "data_js_call". Nothing happens on a finished host, and the
 * page gets no answer.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;

import org.json.JSONObject;

final class CompatTransformBackHandler implements JsHandler {

  private static final CompatTransformBackHandler INSTANCE = new CompatTransformBackHandler();

  private CompatTransformBackHandler() {
  }

  public static JsHandler getInstance() {
    return INSTANCE;
  }

  @Override
  public void handle(WebViewContext context, JSONObject params, JsCallback callback) {
    String message = params.optString("message");
    if (!context.getHost().isFinished()) {
      context.getHost()
          .setBackAction(CloseWithMessageAction.create(message, context));
    }
  }
}
