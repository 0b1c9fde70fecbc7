/*
 * Registers DailyClosingViewModel in two Dagger maps keyed by its class: KeyModule supplies a true
 * marker entry, and BindsModule supplies the view model itself bound to ViewModel.
 */
package com.lanvitra.app.ui.dailyclosing;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DailyClosingViewModel_HiltModules {
  private DailyClosingViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DailyClosingViewModel.class)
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
    @LazyClassKey(DailyClosingViewModel.class)
    public abstract ViewModel binds(DailyClosingViewModel vm);
  }
}
