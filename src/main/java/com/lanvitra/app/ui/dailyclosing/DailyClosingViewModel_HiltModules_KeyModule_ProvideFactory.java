/*
 * Presents KeyModule's true marker for DailyClosingViewModel as a Dagger factory of Boolean;
 * create returns one shared instance and get boxes the delegated value.
 */
package com.lanvitra.app.ui.dailyclosing;

import dagger.internal.Factory;

public final class DailyClosingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DailyClosingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DailyClosingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built lazily and once, the first time create loads this holder class.
   */
  private static final class InstanceHolder {
    private static final DailyClosingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DailyClosingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
