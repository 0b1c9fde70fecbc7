/*
 * Serves KeyModule's true flag as a Dagger factory, sharing one stateless instance.
 */
package com.lanvitra.app.ui.production;

import dagger.internal.Factory;

public final class ProductionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result to satisfy Factory<Boolean>.
    return provide();
  }

  /**
   * InstanceHolder is loaded on the first create call, so the singleton is built lazily and only
   * once.
   */
  public static ProductionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ProductionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
