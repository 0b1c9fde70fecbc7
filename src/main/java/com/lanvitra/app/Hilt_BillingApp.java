/*
 * Bootstraps dependency injection for the application. A component manager builds the singleton
 * Dagger component from a supplier bound to this application. onCreate injects the BillingApp
 * fields through that component before the platform's onCreate runs.
 */
package com.lanvitra.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base of BillingApp: builds the singleton component and injects the application.
 */
public abstract class Hilt_BillingApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The component gets this application as its context module, so bindings needing the
      // application context resolve to it.
      return DaggerBillingApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_BillingApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes first, so fields such as workerFactory are set before Application.onCreate
    // and any subclass code that follows the super call.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag makes injection happen once, however many times this method is called.
    if (!injected) {
      injected = true;
      ((BillingApp_GeneratedInjector) generatedComponent()).injectBillingApp(UnsafeCasts.<BillingApp>unsafeCast(this));
    }
  }
}
