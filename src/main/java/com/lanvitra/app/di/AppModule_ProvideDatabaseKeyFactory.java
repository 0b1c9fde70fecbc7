/*
 * Produces the String that AppModule derives from a Context. get() takes a Context from
 * contextProvider and returns AppModule.INSTANCE.provideDatabaseKey(context), throwing a
 * NullPointerException if that value is null. The string is recomputed on every get(), because
 * this class keeps no copy.
 */
package com.lanvitra.app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDatabaseKeyFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideDatabaseKeyFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideDatabaseKey(contextProvider.get());
  }

  public static AppModule_ProvideDatabaseKeyFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseKeyFactory(contextProvider);
  }

  public static String provideDatabaseKey(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabaseKey(context));
  }
}
