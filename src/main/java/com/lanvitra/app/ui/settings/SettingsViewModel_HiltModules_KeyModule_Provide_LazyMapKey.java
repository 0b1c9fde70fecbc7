/*
 * Holds SettingsViewModel's fully qualified name as the KeyModule entry's string key.
 */
package com.lanvitra.app.ui.settings;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.settings.SettingsViewModel";
}
