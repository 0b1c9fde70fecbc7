/*
 * Holds the class name that serves as the BindsModule lazy map key for ExpenseViewModel.
 */
package com.lanvitra.app.ui.expenses;

public final class ExpenseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ExpenseViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.expenses.ExpenseViewModel";
}
