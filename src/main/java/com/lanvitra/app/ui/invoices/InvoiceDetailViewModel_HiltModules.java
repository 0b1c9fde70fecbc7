/*
 * Registers InvoiceDetailViewModel in two Dagger map multibindings under a lazy class key. The
 * outer class only groups the two modules.
 */
package com.lanvitra.app.ui.invoices;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InvoiceDetailViewModel_HiltModules {
  private InvoiceDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model into a ViewModel map, keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(InvoiceDetailViewModel.class)
    public abstract ViewModel binds(InvoiceDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Stores true under the same class key, marking this view model as bound.
     */
    @Provides
    @IntoMap
    @LazyClassKey(InvoiceDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
