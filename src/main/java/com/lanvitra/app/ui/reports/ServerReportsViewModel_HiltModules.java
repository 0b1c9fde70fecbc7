/*
 * Declares two Dagger modules keyed by the ServerReportsViewModel class. BindsModule puts the
 * injected view model into a map of ViewModel bindings, and KeyModule puts a boolean entry under
 * the same class key into a separate map.
 */
package com.lanvitra.app.ui.reports;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ServerReportsViewModel_HiltModules {
  private ServerReportsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ServerReportsViewModel.class)
    public abstract ViewModel binds(ServerReportsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is fixed at true, so this map only records that the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ServerReportsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
