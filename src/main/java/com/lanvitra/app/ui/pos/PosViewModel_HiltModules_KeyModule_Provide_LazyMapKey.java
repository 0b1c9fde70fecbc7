/*
 * Class-name key for PosViewModel's KeyModule map entry.
 */
package com.lanvitra.app.ui.pos;

public final class PosViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PosViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.pos.PosViewModel";
}
