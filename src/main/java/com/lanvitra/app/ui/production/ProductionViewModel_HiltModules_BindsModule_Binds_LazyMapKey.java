/*
 * lazyClassKeyName must equal ProductionViewModel's fully qualified name, or the BindsModule map
 * key misses.
 */
package com.lanvitra.app.ui.production;

public final class ProductionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProductionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.production.ProductionViewModel";
}
