/*
 * Registers LowStockViewModel in two Dagger map multibindings keyed lazily by its class. KeyModule
 * puts a true marker under that key. BindsModule maps the same key to the injected view model,
 * upcast to ViewModel.
 */
package com.lanvitra.app.ui.lowstock;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LowStockViewModel_HiltModules {
  private LowStockViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LowStockViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LowStockViewModel.class)
    public abstract ViewModel binds(LowStockViewModel vm);
  }
}
