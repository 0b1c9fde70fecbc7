/*
 * Holds StockViewModel's fully qualified name as the BindsModule entry's string key.
 */
package com.lanvitra.app.ui.stock;

public final class StockViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static StockViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.stock.StockViewModel";
}
