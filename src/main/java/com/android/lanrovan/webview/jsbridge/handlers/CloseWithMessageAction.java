/*
 * Deferred close step. When it runs, it returns the stored message as the RESULT_OK extra
 * "data_js_call" and then finishes the page. The result is set first so that it goes out with the
 * close.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import android.app.Activity;
import android.content.Intent;

import com.android.wacai.webview.WebViewContext;

final class CloseWithMessageAction implements rx.functions.Action0 {

  private final String message;

  private final WebViewContext webView;

  private CloseWithMessageAction(String message, WebViewContext webView) {
    this.message = message;
    this.webView = webView;
  }

  static rx.functions.Action0 create(String message, WebViewContext webView) {
    return new CloseWithMessageAction(message, webView);
  }

  @Override
  public void call() {
    Intent intent = new Intent();
    intent.putExtra("data_js_call", message);
    webView.getHost()
        .setHostResult(Activity.RESULT_OK, intent);
    webView.getHost().finishPage();
  }

}
