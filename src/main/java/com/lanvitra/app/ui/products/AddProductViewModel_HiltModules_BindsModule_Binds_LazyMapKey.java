/*
 * Must change if AddProductViewModel is moved or renamed, or the key no longer matches.
 */
package com.lanvitra.app.ui.products;

public final class AddProductViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddProductViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.products.AddProductViewModel";
}
