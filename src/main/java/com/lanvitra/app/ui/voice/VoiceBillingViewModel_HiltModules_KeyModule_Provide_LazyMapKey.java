package com.lanvitra.app.ui.voice;

/**
 * Key name must equal the binds key entry's name so both maps use the same key.
 */
public final class VoiceBillingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // String form of the lazy class key for the view model key entry.
  public static String lazyClassKeyName = "com.lanvitra.app.ui.voice.VoiceBillingViewModel";

  // Keeps a reference to the keyed class type.
  static VoiceBillingViewModel keepFieldType;
}
