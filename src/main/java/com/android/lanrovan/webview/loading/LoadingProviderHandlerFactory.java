/*
 * Dagger-style factory whose get, provide and newInstance each build a new LoadingProviderHandler,
 * so each one starts with an empty registry and CENTER fallback alignment. Only the factory is
 * shared.
 */
package com.android.lanrovan.webview.loading;

import dagger.internal.Factory;

public final class LoadingProviderHandlerFactory implements Factory<LoadingProviderHandler> {
  private static final LoadingProviderHandlerFactory INSTANCE = new LoadingProviderHandlerFactory();

  @Override public LoadingProviderHandler get() {
    return provide();
  }

  public LoadingProviderHandler provide() {
    return newInstance();
  }

  public static LoadingProviderHandler newInstance() {
    return new LoadingProviderHandler();
  }

  public static LoadingProviderHandlerFactory getInstance() {
    return INSTANCE;
  }
}
