/*
 * Exposes KeyModule's true marker as a Factory of Boolean. Both get and the static provide
 * delegate to KeyModule.provide. The create method returns one shared instance.
 */
package com.lanvitra.app.ui.notes;

import dagger.internal.Factory;

public final class NotesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NotesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NotesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes the holder on the first create call, so INSTANCE is built once and lazily,
   * without explicit locking.
   */
  private static final class InstanceHolder {
    private static final NotesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
