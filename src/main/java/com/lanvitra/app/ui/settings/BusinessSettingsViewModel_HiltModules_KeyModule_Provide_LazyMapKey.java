/*
 * Holds BusinessSettingsViewModel's fully qualified name as the string key for the KeyModule flag
 * entry.
 */
package com.lanvitra.app.ui.settings;

public final class BusinessSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BusinessSettingsViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.settings.BusinessSettingsViewModel";
}
