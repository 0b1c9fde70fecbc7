/*
 * Holds the fully qualified ProformaViewModel name used as the lazy class key of the KeyModule map
 * entry.
 */
package com.lanvitra.app.ui.proformas;

public final class ProformaViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.lanvitra.app.ui.proformas.ProformaViewModel";

  static ProformaViewModel keepFieldType;
}
