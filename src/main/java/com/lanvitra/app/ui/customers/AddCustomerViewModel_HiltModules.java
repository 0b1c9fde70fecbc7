/*
 * Registers AddCustomerViewModel under its class key in two Dagger maps: KeyModule adds a true
 * marker entry and BindsModule adds the view model bound as a ViewModel, both sharing that single
 * key.
 */
package com.lanvitra.app.ui.customers;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddCustomerViewModel_HiltModules {
  private AddCustomerViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddCustomerViewModel.class)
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
    @LazyClassKey(AddCustomerViewModel.class)
    public abstract ViewModel binds(AddCustomerViewModel vm);
  }
}
