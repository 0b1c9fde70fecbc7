/*
 * Supplies the SyncDao. get() resolves an AppDatabase from databaseProvider and asks
 * AppModule.INSTANCE.provideSyncDao for the DAO, and a null result raises a NullPointerException.
 * Each call goes through the provider again rather than reusing an earlier DAO.
 */
package com.lanvitra.app.di;

import com.lanvitra.app.data.local.AppDatabase;
import com.lanvitra.app.data.local.dao.SyncDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSyncDaoFactory implements Factory<SyncDao> {
  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideSyncDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SyncDao get() {
    return provideSyncDao(databaseProvider.get());
  }

  public static AppModule_ProvideSyncDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideSyncDaoFactory(databaseProvider);
  }

  public static SyncDao provideSyncDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSyncDao(database));
  }
}
