/*
 * Records DailyClosingViewModel's map key as a class-name string, with a field typed to that
 * class.
 */
package com.lanvitra.app.ui.dailyclosing;

public final class DailyClosingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lanvitra.app.ui.dailyclosing.DailyClosingViewModel";

  static DailyClosingViewModel keepFieldType;
}
