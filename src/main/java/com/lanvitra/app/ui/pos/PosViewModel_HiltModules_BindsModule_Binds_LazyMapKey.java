/*
 * Holds the class-name string used as PosViewModel's lazy map key.
 */
package com.lanvitra.app.ui.pos;

public final class PosViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PosViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.pos.PosViewModel";
}
