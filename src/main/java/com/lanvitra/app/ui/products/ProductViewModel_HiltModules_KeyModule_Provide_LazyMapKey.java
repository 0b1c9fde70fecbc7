/*
 * Must equal ProductViewModel's fully qualified name for the KeyModule entry.
 */
package com.lanvitra.app.ui.products;

public final class ProductViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProductViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.products.ProductViewModel";
}
