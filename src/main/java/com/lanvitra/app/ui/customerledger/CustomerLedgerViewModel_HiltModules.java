/*
 * Registers CustomerLedgerViewModel under its class key in two Dagger maps: KeyModule contributes
 * a true marker entry, and BindsModule contributes the view model itself typed as ViewModel, so
 * the same key finds it in both.
 */
package com.lanvitra.app.ui.customerledger;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CustomerLedgerViewModel_HiltModules {
  private CustomerLedgerViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CustomerLedgerViewModel.class)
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
    @LazyClassKey(CustomerLedgerViewModel.class)
    public abstract ViewModel binds(CustomerLedgerViewModel vm);
  }
}
