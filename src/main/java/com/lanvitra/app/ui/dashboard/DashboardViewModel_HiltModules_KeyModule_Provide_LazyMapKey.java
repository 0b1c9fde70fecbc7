/*
 * Holds the class name that serves as the KeyModule lazy map key for DashboardViewModel.
 */
package com.lanvitra.app.ui.dashboard;

public final class DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DashboardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.dashboard.DashboardViewModel";
}
