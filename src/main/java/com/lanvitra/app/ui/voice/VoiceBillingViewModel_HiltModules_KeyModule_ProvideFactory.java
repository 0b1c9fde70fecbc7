/*
 * Exposes the KeyModule boolean entry as a Dagger Factory. Its get method boxes the true returned
 * by KeyModule.provide, and one lazily held factory serves every create call.
 */
package com.lanvitra.app.ui.voice;

import dagger.internal.Factory;

public final class VoiceBillingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VoiceBillingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VoiceBillingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final VoiceBillingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoiceBillingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
