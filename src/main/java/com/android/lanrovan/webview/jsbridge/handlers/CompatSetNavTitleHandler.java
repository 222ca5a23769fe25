/*
 * Sets the host controller's title to the page's "title" value. A missing title becomes "" through
 * optString, and the page gets no answer.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;

import org.json.JSONObject;

final class CompatSetNavTitleHandler implements JsHandler {

  private static final CompatSetNavTitleHandler INSTANCE = new CompatSetNavTitleHandler();

  private CompatSetNavTitleHandler() {
  }

  public static JsHandler getInstance() {
    return INSTANCE;
  }

  @Override
  public void handle(WebViewContext context, JSONObject params, JsCallback callback) {
    String title = params.optString("title");
    context.getHost().getController().setTitle(title);
  }

}
