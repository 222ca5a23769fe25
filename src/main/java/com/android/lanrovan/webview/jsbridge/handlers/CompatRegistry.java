/*
 * Adds the four compat actions to the shared JsBridge table. In debug mode a second call only
 * shows duplicate-name toasts and keeps the first entries.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

public class CompatRegistry {

  public static void registerCompat() {
    JsBridge.register("compatTokenFailed", CompatTokenFailedHandler.getInstance());
    JsBridge.register("compatCloseWebViewWithMessage", CompatCloseWebViewHandler.getInstance());
    JsBridge.register("compatTransformBackToCloseWithMessage", CompatTransformBackHandler.getInstance());
    JsBridge.register("compatSetNavTitle", CompatSetNavTitleHandler.getInstance());
  }

}
