package com.lanvitra.app.ui.voice;

/**
 * Both fields are static; the class key name must match the fully qualified view model class name
 * exactly.
 */
public final class VoiceBillingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // String form of the lazy class key for the view model binding.
  public static String lazyClassKeyName = "com.lanvitra.app.ui.voice.VoiceBillingViewModel";

  // Keeps a reference to the keyed class type.
  static VoiceBillingViewModel keepFieldType;
}
