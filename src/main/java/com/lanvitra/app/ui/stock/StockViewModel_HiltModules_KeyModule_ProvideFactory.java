/*
 * Dagger factory for KeyModule's flag: create returns a single instance held in a nested class
 * that loads on first use, and get delegates through provide to KeyModule.provide, which returns
 * true.
 */
package com.lanvitra.app.ui.stock;

import dagger.internal.Factory;

public final class StockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StockViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StockViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
