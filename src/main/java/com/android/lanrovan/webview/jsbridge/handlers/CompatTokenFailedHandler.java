/*
 * Reports a page's token failure to the app's host info updater and sends the outcome back to the
 * page. With a HostInfoUpdater2, the answer is left to a TokenFailedCallback that fires later.
 * With any other updater, the two-argument call is made and the page gets "{}" at once.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.jsbridge.JsHandler;
import com.lanrovan.lib.common.log.Logger;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.common.sdk.HostInfoUpdater;
import com.lanrovan.lib.common.sdk.HostInfoUpdater2;

import org.json.JSONObject;

final class CompatTokenFailedHandler implements JsHandler {

  private final static CompatTokenFailedHandler INSTANCE = new CompatTokenFailedHandler();

  private CompatTokenFailedHandler() {
  }

  static JsHandler getInstance() {
    return INSTANCE;
  }

  @Override
  public void handle(WebViewContext context, JSONObject params, JsCallback jsCallback) {
    // -1 stays when "code" is missing or not an integer: "" and "abc" both fail parseInt, while
    // "401" gives 401.
    int code = -1;
    try {
      code = Integer.parseInt(params.optString("code"));
    } catch (NumberFormatException ignore) {
    }
    String msg = params.optString("error");
    HostInfoUpdater manager = AppContextProvider.getInstance().getHostInfoUpdater();
    if (manager instanceof HostInfoUpdater2) {
      ((HostInfoUpdater2) manager).onTokenFailed(code, msg, TokenFailedCallback.create(context, jsCallback));
    } else {
      Logger.warn("tokenFailed", "SDK Manager should init by HostInfoUpdater2");
      manager.onTokenFailed(code, msg);
      jsCallback.success("{}");
      return;
    }
  }

}
