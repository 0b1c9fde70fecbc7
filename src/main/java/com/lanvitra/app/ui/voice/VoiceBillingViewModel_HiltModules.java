/*
 * Registers VoiceBillingViewModel in two Dagger map multibindings under a lazy class key: one maps
 * the key to the view model, the other maps it to true.
 */
package com.lanvitra.app.ui.voice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VoiceBillingViewModel_HiltModules {
  private VoiceBillingViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(VoiceBillingViewModel.class)
    public abstract ViewModel binds(VoiceBillingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(VoiceBillingViewModel.class)
    public static boolean provide() {
      // The value is constant, so the entry carries no data beyond the presence of its key.
      return true;
    }
  }
}
