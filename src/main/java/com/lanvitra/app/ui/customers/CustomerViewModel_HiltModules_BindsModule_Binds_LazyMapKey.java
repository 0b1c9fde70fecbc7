/*
 * Keeps CustomerViewModel's map key as a class-name string, together with a field typed to that
 * class.
 */
package com.lanvitra.app.ui.customers;

public final class CustomerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lanvitra.app.ui.customers.CustomerViewModel";

  static CustomerViewModel keepFieldType;
}
