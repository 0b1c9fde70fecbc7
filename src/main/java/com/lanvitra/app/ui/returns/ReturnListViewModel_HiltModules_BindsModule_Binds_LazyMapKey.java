/*
 * Records ReturnListViewModel's fully qualified name as the lazy key string for the binds entry,
 * next to a static field of that type.
 */
package com.lanvitra.app.ui.returns;

public final class ReturnListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lanvitra.app.ui.returns.ReturnListViewModel";

  static ReturnListViewModel keepFieldType;
}
