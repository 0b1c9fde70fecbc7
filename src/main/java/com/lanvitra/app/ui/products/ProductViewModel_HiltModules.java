/*
 * Adds ProductViewModel to two Dagger maps keyed lazily by class name: KeyModule contributes a
 * true flag, and BindsModule contributes the instance typed as ViewModel.
 */
package com.lanvitra.app.ui.products;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductViewModel_HiltModules {
  private ProductViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductViewModel.class)
    public static boolean provide() {
      // Always true; only the ProductViewModel key carries information.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProductViewModel.class)
    public abstract ViewModel binds(ProductViewModel vm);
  }
}
