/*
 * Dagger-style factory whose get, provide and newInstance each build a new CallbackHandler on
 * every call. Only the factory instance itself is shared.
 */
package com.android.lanrovan.webview.loading;

import dagger.internal.Factory;

public final class CallbackHandlerFactory implements Factory<CallbackHandler> {
  private static final CallbackHandlerFactory INSTANCE = new CallbackHandlerFactory();

  @Override public CallbackHandler get() {
    return provide();
  }

  public CallbackHandler provide() {
    return newInstance();
  }

  public static CallbackHandler newInstance() {
    return new CallbackHandler();
  }

  public static CallbackHandlerFactory getInstance() {
    return INSTANCE;
  }
}
