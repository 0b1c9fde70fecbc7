/*
 * Gives the KeyModule entry's class key for CustomerLedgerViewModel as a string, plus a field
 * typed to that class.
 */
package com.lanvitra.app.ui.customerledger;

public final class CustomerLedgerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.lanvitra.app.ui.customerledger.CustomerLedgerViewModel";

  static CustomerLedgerViewModel keepFieldType;
}
