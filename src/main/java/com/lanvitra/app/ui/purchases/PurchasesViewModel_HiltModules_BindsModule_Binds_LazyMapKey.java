/*
 * Holds the fully qualified PurchasesViewModel name used as the lazy class key of the BindsModule
 * map entry.
 */
package com.lanvitra.app.ui.purchases;

public final class PurchasesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lanvitra.app.ui.purchases.PurchasesViewModel";

  static PurchasesViewModel keepFieldType;
}
