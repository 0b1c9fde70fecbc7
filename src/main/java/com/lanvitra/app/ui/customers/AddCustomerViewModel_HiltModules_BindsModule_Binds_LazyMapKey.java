/*
 * Stores the map key for AddCustomerViewModel as a class-name string, alongside a field typed to
 * that class.
 */
package com.lanvitra.app.ui.customers;

public final class AddCustomerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lanvitra.app.ui.customers.AddCustomerViewModel";

  static AddCustomerViewModel keepFieldType;
}
