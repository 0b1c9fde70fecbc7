/*
 * Holds StockViewModel's fully qualified name as the KeyModule entry's string key.
 */
package com.lanvitra.app.ui.stock;

public final class StockViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static StockViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.stock.StockViewModel";
}
