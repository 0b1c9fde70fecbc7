/*
 * Supplies KeyModule's flag as a Dagger factory: create returns one shared instance from a holder
 * class that loads on first use, and get and provide both delegate to KeyModule.provide, which
 * returns true.
 */
package com.lanvitra.app.ui.settings;

import dagger.internal.Factory;

public final class BusinessSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BusinessSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BusinessSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BusinessSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BusinessSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
