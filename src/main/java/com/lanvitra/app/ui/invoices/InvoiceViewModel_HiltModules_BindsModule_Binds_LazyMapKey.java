/*
 * Holds the class name that serves as the BindsModule lazy map key for InvoiceViewModel.
 */
package com.lanvitra.app.ui.invoices;

public final class InvoiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static InvoiceViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.invoices.InvoiceViewModel";
}
