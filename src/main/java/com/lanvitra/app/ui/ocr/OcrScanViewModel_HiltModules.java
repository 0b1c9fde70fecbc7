/*
 * Registers OcrScanViewModel in two Dagger map multibindings keyed lazily by its class. KeyModule
 * puts a true marker under that key, while BindsModule maps the same key to the injected view
 * model as a ViewModel.
 */
package com.lanvitra.app.ui.ocr;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OcrScanViewModel_HiltModules {
  private OcrScanViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OcrScanViewModel.class)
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
    @LazyClassKey(OcrScanViewModel.class)
    public abstract ViewModel binds(OcrScanViewModel vm);
  }
}
