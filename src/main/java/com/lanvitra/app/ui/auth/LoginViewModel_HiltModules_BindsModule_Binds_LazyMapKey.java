package com.lanvitra.app.ui.auth;

/**
 * Generated keys holder class to avoid referencing the key strings directly elsewhere.
 */
public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps the class type referenced so shrinking does not remove or rename it apart from the key
   * string.
   */
  static LoginViewModel keepFieldType;

  /**
   * Must match LoginViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "com.lanvitra.app.ui.auth.LoginViewModel";

}
