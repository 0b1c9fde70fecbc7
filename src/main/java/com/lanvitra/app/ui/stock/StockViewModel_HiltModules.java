/*
 * Registers StockViewModel for Hilt: BindsModule maps its lazy class key to the instance typed as
 * ViewModel, and KeyModule maps the same key to true.
 */
package com.lanvitra.app.ui.stock;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StockViewModel_HiltModules {
  /**
   * Private constructor, since the outer class only groups the two modules.
   */
  private StockViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StockViewModel.class)
    public abstract ViewModel binds(StockViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StockViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
