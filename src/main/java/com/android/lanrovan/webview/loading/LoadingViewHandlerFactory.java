/*
 * Dagger-style factory whose get, provide and newInstance each build a new LoadingViewHandler with
 * its own empty registry. Only the factory instance is shared.
 */
package com.android.lanrovan.webview.loading;

import dagger.internal.Factory;

public final class LoadingViewHandlerFactory implements Factory<LoadingViewHandler> {
  private static final LoadingViewHandlerFactory INSTANCE = new LoadingViewHandlerFactory();

  @Override public LoadingViewHandler get() {
    return provide();
  }

  public LoadingViewHandler provide() {
    return newInstance();
  }

  public static LoadingViewHandler newInstance() {
    return new LoadingViewHandler();
  }

  public static LoadingViewHandlerFactory getInstance() {
    return INSTANCE;
  }
}
