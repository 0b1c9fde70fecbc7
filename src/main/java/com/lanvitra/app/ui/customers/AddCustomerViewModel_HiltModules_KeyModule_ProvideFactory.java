/*
 * Wraps KeyModule's true marker for AddCustomerViewModel as a Dagger factory of Boolean; create
 * returns a single shared instance and get boxes the delegated result.
 */
package com.lanvitra.app.ui.customers;

import dagger.internal.Factory;

public final class AddCustomerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddCustomerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddCustomerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder defers building INSTANCE until create first loads it, and class
   * initialisation guarantees one instance.
   */
  private static final class InstanceHolder {
    private static final AddCustomerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddCustomerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
