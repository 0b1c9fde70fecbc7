/*
 * Must match ProductionViewModel's fully qualified name so the KeyModule flag entry resolves.
 */
package com.lanvitra.app.ui.production;

public final class ProductionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProductionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.production.ProductionViewModel";
}
