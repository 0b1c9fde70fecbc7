/*
 * Holds GstViewModel's fully qualified name as the KeyModule entry's string key.
 */
package com.lanvitra.app.ui.tax;

public final class GstViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GstViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.tax.GstViewModel";
}
