/*
 * Holds the class name that serves as the KeyModule lazy map key for InvoiceViewModel.
 */
package com.lanvitra.app.ui.invoices;

public final class InvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static InvoiceViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.invoices.InvoiceViewModel";
}
