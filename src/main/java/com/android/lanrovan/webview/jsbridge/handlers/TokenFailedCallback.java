/*
 * Passes the app's token-refresh outcome to the page: success sends "{}", and an error sends its
 * own code and message through fail. CompatTokenFailedHandler creates one per request.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.lanrovan.lib.common.sdk.HostInfoUpdater2;

final class TokenFailedCallback implements HostInfoUpdater2.TokenCallback {

  private final WebViewContext webView;

  private final JsCallback callback;

  private TokenFailedCallback(WebViewContext webView, JsCallback callback) {
    this.webView = webView;
    this.callback = callback;
  }

  static HostInfoUpdater2.TokenCallback create(WebViewContext webView, JsCallback callback) {
    return new TokenFailedCallback(webView, callback);
  }

  @Override
  public void onSuccess() {
    callback.success("{}");
  }

  @Override
  public void onError(int code, String message) {
    callback.fail(code, message);
  }
}
