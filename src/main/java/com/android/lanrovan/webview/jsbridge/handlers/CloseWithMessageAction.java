package com.android.lanrovan.webview.jsbridge.handlers;

import android.app.Activity;
import android.content.Intent;

import com.android.lanrovan.webview.WebViewContext;

final class CloseWithMessageAction implements rx.c.a_2 {

  private final String message;

  private final WebViewContext webView;

  private CloseWithMessageAction(String message, WebViewContext webView) {
    this.message = message;
    this.webView = webView;
  }

  static rx.c.a_2 create(String message, WebViewContext webView) {
    return new CloseWithMessageAction(message, webView);
  }

  @Override
  public void a() {
    Intent intent = new Intent();
    intent.putExtra("data_js_call", message);
    webView.getHost()
        .setResult(Activity.RESULT_OK, intent);
    webView.getHost().close();
  }

}
