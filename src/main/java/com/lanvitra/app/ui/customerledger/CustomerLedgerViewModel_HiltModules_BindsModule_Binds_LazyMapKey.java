/*
 * Records the map key for CustomerLedgerViewModel as a class-name string, with a typed field
 * keeping that class referenced.
 */
package com.lanvitra.app.ui.customerledger;

public final class CustomerLedgerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lanvitra.app.ui.customerledger.CustomerLedgerViewModel";

  static CustomerLedgerViewModel keepFieldType;
}
