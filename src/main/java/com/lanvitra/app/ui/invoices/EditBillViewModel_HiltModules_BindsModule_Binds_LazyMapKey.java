/*
 * Holds the class name that serves as the BindsModule lazy map key for EditBillViewModel.
 */
package com.lanvitra.app.ui.invoices;

public final class EditBillViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EditBillViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.invoices.EditBillViewModel";
}
