/*
 * Gives the KeyModule class key for DailyClosingViewModel as a string, plus a field typed to that
 * class.
 */
package com.lanvitra.app.ui.dailyclosing;

public final class DailyClosingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.lanvitra.app.ui.dailyclosing.DailyClosingViewModel";

  static DailyClosingViewModel keepFieldType;
}
