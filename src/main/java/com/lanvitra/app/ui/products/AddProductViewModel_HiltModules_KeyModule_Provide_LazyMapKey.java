/*
 * Must equal AddProductViewModel's fully qualified name so the KeyModule entry resolves.
 */
package com.lanvitra.app.ui.products;

public final class AddProductViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AddProductViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.products.AddProductViewModel";
}
