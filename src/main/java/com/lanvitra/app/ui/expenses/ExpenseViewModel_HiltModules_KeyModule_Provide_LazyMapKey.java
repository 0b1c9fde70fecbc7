/*
 * Holds the class name that serves as the KeyModule lazy map key for ExpenseViewModel.
 */
package com.lanvitra.app.ui.expenses;

public final class ExpenseViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ExpenseViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.expenses.ExpenseViewModel";
}
