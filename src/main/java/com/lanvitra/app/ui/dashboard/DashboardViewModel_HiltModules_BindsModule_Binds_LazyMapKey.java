/*
 * Holds the class name that serves as the BindsModule lazy map key for DashboardViewModel.
 */
package com.lanvitra.app.ui.dashboard;

public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DashboardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.dashboard.DashboardViewModel";
}
