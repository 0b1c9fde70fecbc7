/*
 * Stores LowStockViewModel's class name as a string map key; keepFieldType only records the type.
 */
package com.lanvitra.app.ui.lowstock;

public final class LowStockViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LowStockViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.lowstock.LowStockViewModel";
}
