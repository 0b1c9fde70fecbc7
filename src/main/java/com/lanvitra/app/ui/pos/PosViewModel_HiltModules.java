/*
 * Registers PosViewModel in two Dagger maps keyed lazily by class name: KeyModule marks it with
 * true, and BindsModule exposes it as a ViewModel.
 */
package com.lanvitra.app.ui.pos;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PosViewModel_HiltModules {
  private PosViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PosViewModel.class)
    public static boolean provide() {
      // The value is always true; only the map key carries information.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PosViewModel.class)
    public abstract ViewModel binds(PosViewModel vm);
  }
}
