/*
 * Supplies TokenManager: get() reads the Context from its provider, and AppModule constructs the
 * manager with it.
 */
package com.lanvitra.app.di;

import android.content.Context;
import com.lanvitra.app.data.local.TokenManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTokenManagerFactory implements Factory<TokenManager> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideTokenManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TokenManager get() {
    return provideTokenManager(contextProvider.get());
  }

  public static AppModule_ProvideTokenManagerFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideTokenManagerFactory(contextProvider);
  }

  public static TokenManager provideTokenManager(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTokenManager(context));
  }
}
