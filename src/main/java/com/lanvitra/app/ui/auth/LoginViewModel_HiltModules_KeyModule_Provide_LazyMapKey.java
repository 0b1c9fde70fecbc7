package com.lanvitra.app.ui.auth;

/**
 * Generated keys holder class to avoid referencing the key strings directly elsewhere.
 */
public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Retains a reference to the type so the key below stays linked to a kept class.
   */
  static LoginViewModel keepFieldType;

  /**
   * Same key as the binds holder; both must change together.
   */
  public static String lazyClassKeyName = "com.lanvitra.app.ui.auth.LoginViewModel";

}
