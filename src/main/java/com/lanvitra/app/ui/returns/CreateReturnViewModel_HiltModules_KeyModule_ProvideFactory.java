/*
 * Wraps KeyModule.provide as a Dagger Factory<Boolean>. get() boxes the constant true returned by
 * provide(), and create() hands out one shared instance because the factory holds no state.
 */
package com.lanvitra.app.ui.returns;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CreateReturnViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateReturnViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateReturnViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class is initialized only when create() first reads INSTANCE. JVM class
  // initialization therefore builds the single factory lazily and once, even under concurrent
  // calls.
  private static final class InstanceHolder {
    private static final CreateReturnViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateReturnViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
