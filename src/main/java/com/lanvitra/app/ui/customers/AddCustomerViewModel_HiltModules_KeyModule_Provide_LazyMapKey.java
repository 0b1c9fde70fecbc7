/*
 * Names the KeyModule map key for AddCustomerViewModel as a string and keeps a field of that class
 * type.
 */
package com.lanvitra.app.ui.customers;

public final class AddCustomerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.lanvitra.app.ui.customers.AddCustomerViewModel";

  static AddCustomerViewModel keepFieldType;
}
