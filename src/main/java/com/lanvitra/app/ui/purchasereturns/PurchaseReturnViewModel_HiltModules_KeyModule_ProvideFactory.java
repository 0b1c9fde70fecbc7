/*
 * Supplies KeyModule's boolean to Dagger through a single shared factory. create returns the one
 * instance held in InstanceHolder, and get and provide both delegate to KeyModule.provide, which
 * returns true.
 */
package com.lanvitra.app.ui.purchasereturns;

import dagger.internal.Factory;

public final class PurchaseReturnViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PurchaseReturnViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PurchaseReturnViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built when this holder class is first initialized, on the first create call.
   */
  private static final class InstanceHolder {
    private static final PurchaseReturnViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchaseReturnViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
