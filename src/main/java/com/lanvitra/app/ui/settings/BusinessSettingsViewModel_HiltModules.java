/*
 * Registers BusinessSettingsViewModel with Hilt's view model map: BindsModule maps its lazy class
 * key to the instance typed as ViewModel, and KeyModule maps the same key to a true flag.
 */
package com.lanvitra.app.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BusinessSettingsViewModel_HiltModules {
  private BusinessSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body; Dagger satisfies it with the view model's own binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BusinessSettingsViewModel.class)
    public abstract ViewModel binds(BusinessSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BusinessSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
