/*
 * Adds AddProductViewModel to two Dagger maps keyed lazily by class name: KeyModule contributes a
 * true flag, and BindsModule contributes the instance typed as ViewModel.
 */
package com.lanvitra.app.ui.products;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddProductViewModel_HiltModules {
  private AddProductViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddProductViewModel.class)
    public static boolean provide() {
      // Always returns true; the entry's meaning lies in its AddProductViewModel key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddProductViewModel.class)
    public abstract ViewModel binds(AddProductViewModel vm);
  }
}
