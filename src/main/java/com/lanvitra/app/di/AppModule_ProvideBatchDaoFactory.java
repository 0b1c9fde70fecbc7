/*
 * Supplies the BatchDao by taking an AppDatabase from databaseProvider and asking
 * AppModule.INSTANCE to derive the DAO from it. A null DAO becomes a NullPointerException. Each
 * get() queries the database provider again, so whether DAOs share one database depends on that
 * provider.
 */
package com.lanvitra.app.di;

import com.lanvitra.app.data.local.AppDatabase;
import com.lanvitra.app.data.local.dao.BatchDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBatchDaoFactory implements Factory<BatchDao> {
  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideBatchDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BatchDao get() {
    return provideBatchDao(databaseProvider.get());
  }

  public static AppModule_ProvideBatchDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideBatchDaoFactory(databaseProvider);
  }

  public static BatchDao provideBatchDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBatchDao(database));
  }
}
