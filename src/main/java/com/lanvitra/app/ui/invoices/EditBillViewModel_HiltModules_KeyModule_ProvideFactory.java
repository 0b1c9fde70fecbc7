/*
 * Supplies EditBillViewModel's KeyModule flag to Dagger as a Factory<Boolean>. get() boxes the
 * result of provide(), which forwards to KeyModule.provide().
 */
package com.lanvitra.app.ui.invoices;

import dagger.internal.Factory;

public final class EditBillViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * The factory holds no state, so one shared instance serves every caller.
   */
  public static EditBillViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditBillViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class loading initializes the holder only on the first create(), which builds INSTANCE once,
   * lazily and thread-safely.
   */
  private static final class InstanceHolder {
    private static final EditBillViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditBillViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
