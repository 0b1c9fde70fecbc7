/*
 * Must equal ProductViewModel's fully qualified name for the BindsModule key.
 */
package com.lanvitra.app.ui.products;

public final class ProductViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProductViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.products.ProductViewModel";
}
