/*
 * Stores SessionViewModel's class name as a string map key; keepFieldType only records the type.
 */
package com.lanvitra.app.ui.navigation;

public final class SessionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SessionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.navigation.SessionViewModel";
}
