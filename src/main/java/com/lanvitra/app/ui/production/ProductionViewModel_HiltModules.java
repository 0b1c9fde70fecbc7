/*
 * Adds ProductionViewModel to two Dagger maps keyed lazily by class name: KeyModule contributes a
 * true flag, and BindsModule contributes the instance typed as ViewModel.
 */
package com.lanvitra.app.ui.production;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductionViewModel_HiltModules {
  private ProductionViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds no construction logic; the bound instance comes from ProductionViewModel's own binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProductionViewModel.class)
    public abstract ViewModel binds(ProductionViewModel vm);
  }
}
