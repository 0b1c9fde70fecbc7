package com.lanvitra.app.ui.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Module containing a key that's provided if the corresponding @HiltViewModel is installed.
 */
public final class LoginViewModel_HiltModules {
  /**
   * Holder only; never instantiated.
   */
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts LoginViewModel in the ViewModel map under its class key, so it can be created by class
     * lookup.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks LoginViewModel as present in the key set; only the key is used, not the boolean.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    public static boolean provide() {
      // Value returned does not matter, but must be unique and a compile time constant.
      return true;
    }
  }
}
