/*
 * Records QuotationViewModel's fully qualified name as the lazy key string for the binds entry,
 * next to a static field of that type.
 */
package com.lanvitra.app.ui.quotations;

public final class QuotationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lanvitra.app.ui.quotations.QuotationViewModel";

  static QuotationViewModel keepFieldType;
}
