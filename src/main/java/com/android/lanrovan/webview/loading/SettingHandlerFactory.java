/*
 * Dagger-style factory whose get, provide and newInstance each build a new SettingHandler with its
 * own empty registry. Only the factory is shared.
 */
package com.android.lanrovan.webview.loading;

import dagger.internal.Factory;

public final class SettingHandlerFactory implements Factory<SettingHandler> {
  private static final SettingHandlerFactory INSTANCE = new SettingHandlerFactory();

  @Override public SettingHandler get() {
    return provide();
  }

  public SettingHandler provide() {
    return newInstance();
  }

  public static SettingHandler newInstance() {
    return new SettingHandler();
  }

  public static SettingHandlerFactory getInstance() {
    return INSTANCE;
  }
}
