/*
 * Holds the KeyModule class key for CustomerViewModel as a string, plus a field of that type.
 */
package com.lanvitra.app.ui.customers;

public final class CustomerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.lanvitra.app.ui.customers.CustomerViewModel";

  static CustomerViewModel keepFieldType;
}
