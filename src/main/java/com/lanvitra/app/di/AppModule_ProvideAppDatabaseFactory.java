/*
 * Supplies the AppDatabase to the dependency graph. get() takes a Context and then the key string
 * from the two providers and passes both to AppModule.INSTANCE.provideAppDatabase, rejecting a
 * null result. This class keeps no instance, so every get() call reaches the module method again.
 */
package com.lanvitra.app.di;

import android.content.Context;

import com.lanvitra.app.data.local.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  private final Provider<String> dbKeyProvider;

  public AppModule_ProvideAppDatabaseFactory(Provider<Context> contextProvider,
      Provider<String> dbKeyProvider) {
    this.contextProvider = contextProvider;
    this.dbKeyProvider = dbKeyProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(contextProvider.get(), dbKeyProvider.get());
  }

  public static AppModule_ProvideAppDatabaseFactory create(Provider<Context> contextProvider,
      Provider<String> dbKeyProvider) {
    return new AppModule_ProvideAppDatabaseFactory(contextProvider, dbKeyProvider);
  }

  public static AppDatabase provideAppDatabase(Context context, String dbKey) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null database.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppDatabase(context, dbKey));
  }
}
