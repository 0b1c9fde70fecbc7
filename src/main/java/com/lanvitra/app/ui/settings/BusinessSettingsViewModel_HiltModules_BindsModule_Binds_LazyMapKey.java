/*
 * Holds BusinessSettingsViewModel's fully qualified name as the string key for the BindsModule map
 * entry.
 */
package com.lanvitra.app.ui.settings;

public final class BusinessSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BusinessSettingsViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.settings.BusinessSettingsViewModel";
}
