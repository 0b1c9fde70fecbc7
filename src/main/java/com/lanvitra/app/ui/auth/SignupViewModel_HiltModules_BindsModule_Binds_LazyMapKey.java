package com.lanvitra.app.ui.auth;

/**
 * Generated keys holder class to avoid referencing the key strings directly elsewhere.
 */
public final class SignupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * The type reference keeps SignupViewModel from being removed or renamed separately from its key
   * string.
   */
  static SignupViewModel keepFieldType;

  /**
   * Must equal SignupViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "com.lanvitra.app.ui.auth.SignupViewModel";

}
