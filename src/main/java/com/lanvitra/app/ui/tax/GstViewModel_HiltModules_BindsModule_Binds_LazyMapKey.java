/*
 * Holds GstViewModel's fully qualified name as the BindsModule entry's string key.
 */
package com.lanvitra.app.ui.tax;

public final class GstViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GstViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.tax.GstViewModel";
}
