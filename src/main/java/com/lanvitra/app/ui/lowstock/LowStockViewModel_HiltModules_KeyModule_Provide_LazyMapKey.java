/*
 * Stores LowStockViewModel's class name as a string map key, and keepFieldType records the type.
 */
package com.lanvitra.app.ui.lowstock;

public final class LowStockViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LowStockViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.lowstock.LowStockViewModel";
}
