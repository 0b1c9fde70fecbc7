package com.lanvitra.app.ui.auth;

/**
 * Generated keys holder class to avoid referencing the key strings directly elsewhere.
 */
public final class SignupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Holds the type so the key string below keeps resolving after shrinking.
   */
  static SignupViewModel keepFieldType;

  /**
   * Same key as the binds holder; keep them identical.
   */
  public static String lazyClassKeyName = "com.lanvitra.app.ui.auth.SignupViewModel";

}
