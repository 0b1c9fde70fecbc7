/*
 * Exposes KeyModule's true marker as a Dagger factory of Boolean. create hands out one shared
 * instance, and get boxes the boolean that provide obtains by delegating to KeyModule.
 */
package com.lanvitra.app.ui.customerledger;

import dagger.internal.Factory;

public final class CustomerLedgerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CustomerLedgerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CustomerLedgerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM initialises INSTANCE only when create first touches this class, exactly
   * once and thread-safely.
   */
  private static final class InstanceHolder {
    private static final CustomerLedgerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CustomerLedgerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
