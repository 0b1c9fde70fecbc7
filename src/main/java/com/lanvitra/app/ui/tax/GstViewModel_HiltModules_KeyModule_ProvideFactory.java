/*
 * Dagger factory for KeyModule's flag: create returns a single instance held in a nested class
 * that loads on first use, and get delegates through provide to KeyModule.provide, which returns
 * true.
 */
package com.lanvitra.app.ui.tax;

import dagger.internal.Factory;

public final class GstViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GstViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GstViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final GstViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GstViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
