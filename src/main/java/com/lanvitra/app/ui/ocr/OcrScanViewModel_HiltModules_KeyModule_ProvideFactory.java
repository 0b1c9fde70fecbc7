/*
 * Exposes KeyModule's true marker as a Factory of Boolean. Both get and the static provide
 * delegate to KeyModule.provide, and create returns one shared instance.
 */
package com.lanvitra.app.ui.ocr;

import dagger.internal.Factory;

public final class OcrScanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OcrScanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OcrScanViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM loads this holder only on the first create call, so INSTANCE is built once and lazily,
   * without explicit locks.
   */
  private static final class InstanceHolder {
    private static final OcrScanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OcrScanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
