/*
 * Holds the class name that serves as the BindsModule lazy map key for InvoiceDetailViewModel.
 */
package com.lanvitra.app.ui.invoices;

public final class InvoiceDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static InvoiceDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.invoices.InvoiceDetailViewModel";
}
