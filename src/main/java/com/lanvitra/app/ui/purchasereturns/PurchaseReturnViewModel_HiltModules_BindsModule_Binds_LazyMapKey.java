/*
 * Holds the fully qualified PurchaseReturnViewModel name used as the lazy class key of the
 * BindsModule map entry.
 */
package com.lanvitra.app.ui.purchasereturns;

public final class PurchaseReturnViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lanvitra.app.ui.purchasereturns.PurchaseReturnViewModel";

  static PurchaseReturnViewModel keepFieldType;
}
