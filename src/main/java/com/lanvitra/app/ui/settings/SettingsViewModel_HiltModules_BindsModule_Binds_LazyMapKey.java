/*
 * Holds SettingsViewModel's fully qualified name as the BindsModule entry's string key.
 */
package com.lanvitra.app.ui.settings;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SettingsViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.settings.SettingsViewModel";
}
