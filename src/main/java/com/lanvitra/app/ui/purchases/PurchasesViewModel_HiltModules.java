/*
 * Registers PurchasesViewModel with Hilt's view model maps under its class key. BindsModule maps
 * that key to the view model itself as a ViewModel, and KeyModule maps the same key to true.
 */
package com.lanvitra.app.ui.purchases;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PurchasesViewModel_HiltModules {
  /**
   * The private constructor means this holder is never instantiated.
   */
  private PurchasesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PurchasesViewModel.class)
    public abstract ViewModel binds(PurchasesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PurchasesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
