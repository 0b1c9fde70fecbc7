/*
 * Stores OcrScanViewModel's class name as a string map key, and keepFieldType records the type.
 */
package com.lanvitra.app.ui.ocr;

public final class OcrScanViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static OcrScanViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lanvitra.app.ui.ocr.OcrScanViewModel";
}
