/*
 * Registers GstViewModel for Hilt: BindsModule maps its lazy class key to the instance typed as
 * ViewModel, and KeyModule maps the same key to a true flag.
 */
package com.lanvitra.app.ui.tax;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GstViewModel_HiltModules {
  /**
   * Private constructor, since the outer class only groups the two modules.
   */
  private GstViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GstViewModel.class)
    public abstract ViewModel binds(GstViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GstViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
